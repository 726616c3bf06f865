/*
 * Describes someone leaving or entering the room: a flag for whether it is the teacher, a name,
 * and a type that the constants give as LEAVE_ROOM 1 or ENTER_ROOM 2. The constructor stores all
 * three without checking them, so type can hold any int.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean;

public class SocketUpdateRole {


    /**
     * Compare getType with these constants; no other values are defined.
     */
    public static final int LEAVE_ROOM = 1;
    public static final int ENTER_ROOM = 2;

    /**
     * 老师离开
     */
    boolean isTeacherLeave;
    String name;


    /**
     * 1-离开教室,2-进入教室
     */
    int type;

    public SocketUpdateRole(boolean isTeacherLeave, String name, int type) {
        this.isTeacherLeave = isTeacherLeave;
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTeacherLeave() {
        return isTeacherLeave;
    }

    public void setTeacherLeave(boolean teacherLeave) {
        isTeacherLeave = teacherLeave;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
