package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Lesson info from lesson/unfinished: the teacher's Agora uid (id) and Tencent id (hashId).
 */
public class ClassTypeBean {

    private TeacherBean teacher;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public static class TeacherBean {
        private int id;
        private String hashId;

        public int getId() {
            return id;
        }

        public String getHashId() {
            return hashId;
        }
    }
}
