package com.lorrebex.app.android.hd.live.bean;

/**
 * Rating of a service-team member, sent as JSON: roleType 0 teacher, 1 head teacher, 2 course
 * adviser; level 1 to 5 stars.
 */
public class CommentServerBean {

    private String content;
    private int roleId;
    private int level;
    private int roleType;

    public void setContent(String content) {
        this.content = content;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
