package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import java.util.List;

/**
 * update.roles: who is in the room. Each list is null while nobody of that role is present; the
 * teacher list holds the id, then the name.
 */
public class UpDateRoles {

    private List<String> teacher;
    private List<String> student;

    public List<String> getTeacher() {
        return teacher;
    }

    public List<String> getStudent() {
        return student;
    }
}
