/*
 * Holds the event-name strings for the whiteboard socket: room entry, server and sync replies,
 * device status, pages and slides, background images, pen input and style, undo and redo, chat and
 * class timing. SocketIO.emit and SocketIO.on take such a name as their first argument. socket.io
 * matches handlers by the exact string, so each value must equal the name the other end uses; the
 * constant names never leave the process.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket;

/**
 * IO 常量
 */

public class SocketEvent {
    // 创建房间
    public static final String CREATE_ROOM = "create.room";
    //加入房间
    public static final String JOIN_ROOM = "join.room";
    // 加入房间的反馈
    public static final String JOIN_ROOM_RET = "join.room.ret";
    //老师向服务器请求信息
    public static final String SERVER_REQUEST = "server.request";
    //服务器对老师发出的应答
    public static final String SERVER_RESPONSE = "server.response";
    // M版 服务器对老师发出的应答
    public static final String MANUAL_SERVER_RESPONSE = "manual.response";
    // 新版 服务器对老师发出的应答
    public static final String NEW_SERVER_RESPONSE = "conv.response";
    // 同步请求
    public static final String SYNC_REQUEST = "sync.request";
    // 同步应答
    public static final String SYNC_RESPONSE = "sync.response";
    // 离开房间
    public static final String LEAVE_ROOM = "leave.room";
    // 设备状态
    public static final String DEVICE_CON = "device.con";
    // 设备系统信息
    public static final String DEVICE_SYNC = "device.sync";
    // 新课件创建
    public static final String PAGE_NEW = "page.new";
    // 课件切换
    public static final String PAGE_CHANGE = "page.change";
    // 课件删除
    public static final String PAGE_REMOVE = "page.remove";
    // 新课件创建
    public static final String SLIDE_NEW = "slide.new";
    // 课件切换
    public static final String SLIDE_CHANGE = "slide.change";
    // 课件删除
    public static final String SLIDE_REMOVE = "slide.remove";
    // 模板切换
    public static final String LOAD_PIC = "load.pic";
    // 背景图移除
    public static final String REMOVE_PIC = "remove.background";
    // 鼠标按下
    public static final String MOUSE_DOWN_CANVAS = "mousedown.canvas";
    // 鼠标移动
    public static final String MOUSE_MOVE_DRAW = "mousemove.draw";
    // mouse p1:移动
    public static final String M_MOVE = "m.move";
    // 鼠标抬起
    public static final String MOUSE_UP_CANVAS = "mouseup.canvas";
    // 画笔颜色
    public static final String STROKE_COLOR = "set.stroke.color";
    // 签字笔/橡皮擦
    public static final String STROKE_TOOL = "set.stroke.tool";
    // 画笔粗细
    public static final String STROKE_WIDTH = "set.stroke.width";
    // 画板撤回
    public static final String UNDO_CANVAS = "undo.canvas";
    // 重做
    public static final String REDO_CANVAS = "redo.canvas";
    // 重置画板
    public static final String RESET_CANVAS = "reset.canvas";
    // 老师课中课后同步接口
    public static final String ROOM_INFO = "roominfo";
    // 学生同步数据
    public static final String STUDENT_CANVAS_SIZE = "student.canvas.size";
    // 广播聊天消息
    public static final String CHAT_MESSAGE = "chat";
    //下课 上课 暂停 继续
    public static final String CLASS_START = "class.start";
    /**
     * Pause, resume and stop reuse the class. prefix of CLASS_START, so the four class events
     * differ only after the dot.
     */
    public static final String CLASS_PAUSE = "class.pause";
    public static final String CLASS_RESUME = "class.resume";
    public static final String CLASS_STOP = "class.stop";

    /**
     * Chat and class sync use a .sync suffix, like DEVICE_SYNC, rather than the request and
     * response pair used by SYNC_REQUEST and SYNC_RESPONSE.
     */
    public static final String CHAT_SYNC = "chat.sync";
    public static final String CLASS_SYNC = "class.sync";
    /**
     * This value and ROOM_INFO have no dot separator, unlike most values here.
     */
    public static final String SLIDE_INFO_ALL = "slideinfoall";
    public static final String RESIZE_PIC = "resize.background";

    public static final String UPDATE_ROLES = "update.roles";
    public static final String CHANGE_VOICE_CHANNEL = "change.voice.channel";
    /**
     * Rotate, resize and remove all end in .background, while loading an image uses load.pic.
     */
    public static final String ROTATE_PIC = "rotate.background";
    /**
     * clean.canvas is a value separate from reset.canvas, so a handler for one never receives the
     * other.
     */
    public static final String CLEAN_CANVAS = "clean.canvas";
}
