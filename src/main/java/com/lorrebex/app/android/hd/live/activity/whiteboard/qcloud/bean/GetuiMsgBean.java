/*
 * Holds one pushed message as two strings, a category and a comment-data payload, with plain
 * getters and setters; the payload stays raw text and is not parsed here.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.bean;

/**
 * 推送过来的数据
 */

public class GetuiMsgBean {

    private String pushCategory;
    private String pushStudentCommentData;

    public String getPushCategory() {
        return pushCategory;
    }

    public void setPushCategory(String pushCategory) {
        this.pushCategory = pushCategory;
    }

    public String getPushStudentCommentData() {
        return pushStudentCommentData;
    }

    public void setPushStudentCommentData(String pushStudentCommentData) {
        this.pushStudentCommentData = pushStudentCommentData;
    }
}
