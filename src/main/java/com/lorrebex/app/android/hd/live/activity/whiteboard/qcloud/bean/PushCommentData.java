/*
 * Holds a lesson token and an integer lesson category with plain getters and setters and no
 * checks; a category never set reads as 0.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.bean;

public class PushCommentData {

    private String lessonToken;
    private int lessonCategory;

    public String getLessonToken() {
        return lessonToken;
    }

    public void setLessonToken(String lessonToken) {
        this.lessonToken = lessonToken;
    }

    public int getLessonCategory() {
        return lessonCategory;
    }

    public void setLessonCategory(int lessonCategory) {
        this.lessonCategory = lessonCategory;
    }
}
