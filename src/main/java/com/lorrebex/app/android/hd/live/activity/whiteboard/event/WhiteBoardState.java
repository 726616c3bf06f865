/*
 * Carries a whiteboard connection or classroom state code, with an optional message and a flag for
 * showing the enter-room guide text. Four constructors cover the combinations. Fields that are not
 * passed keep Java defaults, so message stays null and showGuideText stays false.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

public class WhiteBoardState {
    public static final int START_CONNECT_SOCKET = 0;//正在连接白板服务器
    public static final int TENCHER_ENTER_ROOM = 1;//老师进入教室
    public static final int TEACHER_LEAVE_ROOM = 2; //老师离开教室
    public static final int SOCKET_CONNECT_SUC = 3; //socket连接成功
    public static final int GET_SOCKET_DATA_SUC = 4;//成功地从服务器拉过一次数据
    /**
     * Codes are not consecutive: 5 has no constant and this one takes 7, out of order with
     * INIT_VOICE_SUC. Receivers must compare against these constants rather than assume a range.
     */
    public static final int SHOW_NET_ERROR_TEXT = 7;
    public static final int INIT_VOICE_SUC = 6;//声音初始化成功
    public static final int INIT_VOICE_FAILED = 8; //声音模块初始化失败

    /**
     * Package-private, so classes in this package can read state and message directly without the
     * getters.
     */
    int state;
    String message;
    //是否显示引导进入教室字样
    boolean showGuideText;


    public WhiteBoardState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public WhiteBoardState(int state, String message, boolean showGuideText) {
        this.state = state;
        this.message = message;
        this.showGuideText = showGuideText;
    }

    public boolean isShowGuideText() {
        return showGuideText;
    }

    public void setShowGuideText(boolean showGuideText) {
        this.showGuideText = showGuideText;
    }

    public WhiteBoardState(int state) {
        this.state = state;
    }

    public WhiteBoardState(int state, boolean showGuideText) {
        this.state = state;
        this.showGuideText = showGuideText;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
