/*
 * A read-only team member: it has only getters and the implicit default constructor. Until the
 * fields are filled, the Strings are null and the ints are 0.
 */
package com.lorrebex.app.android.hd.live.bean;

/**
 * A member of the student's service team. maintenanceType: -1 teacher, 0 head teacher, 1 course
 * adviser.
 */
public class Teacher {

    private int id;
    private String name;
    private String head_url;
    private String teacherLevel;
    /**
     * The default 0 is itself one of the codes in the class comment, the head teacher. So an unset
     * value cannot be told apart from a real head teacher.
     */
    private int maintenanceType;
    private String phone;
    private String college;
    private String major;
    private String subject;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getTeacherLevel() {
        return teacherLevel;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public String getPhone() {
        return phone;
    }

    public String getCollege() {
        return college;
    }

    public String getMajor() {
        return major;
    }

    public String getSubject() {
        return subject;
    }
}
