/*
 * Collects the string event names used in a live lesson, grouped as whiteboard drawing, slides,
 * pages and background pictures, stroke settings, room membership, chat, class timing and sync.
 * Callers compare against or send these constants instead of literal strings. The string values
 * are what actually gets matched, so changing a value changes behaviour even when the constant
 * name stays the same.
 */
package com.lorrebex.app.android.hd.live.bean.response;

public class SocketEvent {
    // draw
    public static final String MOUSE_DOWN_CANVAS = "mousedown.canvas";
    public static final String MOUSE_MOVE_DRAW   = "mousemove.draw";
    public static final String MOUSE_UP_CANVAS   = "mouseup.canvas";
    public static final String UNDO_CANVAS       = "undo.canvas";
    public static final String REDO_CANVAS       = "redo.canvas";
    public static final String RESET_CANVAS      = "reset.canvas";
    public static final String CLEAN_CANVAS      = "clean.canvas";

    // slide
    public static final String SLIDE_NEW         = "slide.new";
    public static final String SLIDE_CHANGE      = "slide.change";
    public static final String SLIDE_REMOVE      = "slide.remove";
    /**
     * Unlike most values here, slideinfoall and roominfo have no dot separator and must be kept
     * exactly as written.
     */
    public static final String SLIDE_INFO_ALL    = "slideinfoall";

    //page
    public static final String PAGE_NEW          = "page.new";
    public static final String PAGE_CHANGE       = "page.change";
    public static final String PAGE_REMOVE       = "page.remove";
    public static final String LOAD_PIC          = "load.pic";
    /**
     * Three of the _PIC constants have values ending in background, while LOAD_PIC uses load.pic;
     * matching depends on these values, not on the constant names.
     */
    public static final String REMOVE_PIC        = "remove.background";
    public static final String RESIZE_PIC        = "resize.background";
    public static final String ROTATE_PIC        = "rotate.background";

    //stroke
    public static final String STROKE_COLOR      = "set.stroke.color";
    public static final String STROKE_WIDTH      = "set.stroke.width";
    public static final String STROKE_TOOL       = "set.stroke.tool";

    // room
    public static final String ROOM_INFO         = "roominfo";
    public static final String JOIN_ROOM_RET     = "join.room.ret";
    public static final String JOIN_ROOM         = "join.room";
    public static final String LEAVE_ROOM        = "leave.room";
    public static final String CREATE_ROOM       = "create.room";
    public static final String UPDATE_ROLES      = "update.roles";
    /**
     * Names use dots between words even for multi-word events, as in change.voice.channel and
     * student.canvas.size.
     */
    public static final String CHANGE_VOICE_CHANNEL = "change.voice.channel";
    public static final String STUDENT_CANVAS_SIZE = "student.canvas.size";

    // conversation
    public static final String CHAT_MESSAGE      = "chat";
    public static final String CHAT_SYNC         = "chat.sync";

    // class
    public final static String CLASS_START       = "class.start";
    public final static String CLASS_STOP        = "class.stop";
    public final static String CLASS_PAUSE       = "class.pause";
    public final static String CLASS_RESUME      = "class.resume";
    public static final String CLASS_SYNC        = "class.sync";

    // sync
    public static final String SYNC_REQUEST      = "sync.request";
    public static final String SYNC_RESPONSE     = "sync.response";
    public static final String SERVER_REQUEST    = "server.request";  // chat
    public static final String SERVER_RESPONSE   = "server.response"; // chat
    /**
     * The manual and new server responses use their own values, manual.response and conv.response,
     * so each is a separate event from server.response.
     */
    public static final String MANUAL_SERVER_RESPONSE = "manual.response";
    public static final String NEW_SERVER_RESPONSE = "conv.response";
    public static final String M_MOVE            = "m.move";
}
