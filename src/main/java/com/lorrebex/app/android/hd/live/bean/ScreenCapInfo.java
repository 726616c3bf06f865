/*
 * Holds an image URL together with an integer lesson id and a lesson token, as plain getters and
 * setters with no checks or serialization; unset fields stay null or 0.
 */
package com.lorrebex.app.android.hd.live.bean;

public class ScreenCapInfo {

    private String imageUrl;

    private int lessonId;

    private String lessonToken;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonToken() {
        return lessonToken;
    }

    public void setLessonToken(String lessonToken) {
        this.lessonToken = lessonToken;
    }
}
