/*
 * Collects a student's ratings of a lesson (scores for teacher, head teacher and sales, two
 * service flags and a free-text brief) and builds a JSONObject from them in getJson. The
 * constructor fills the rating fields and lessonCategory. createAt, response and responseAt are
 * set only through setters, and neither those three nor lessonCategory appear in the JSON.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentComment {

    private String brief;
    private String createAt;
    private int lessonCategory;
    private String response;
    private String responseAt;
    private int scoreForHeadteacher;
    private int scoreForSales;
    private int scoreForTeacher;
    private boolean serviceHeadteacherMissingConnection;
    private boolean serviceTeacherLate;
    private int version;

    public StudentComment(String brief, int lessonCategory, int scoreForHeadteacher, int scoreForSales, int scoreForTeacher, boolean serviceHeadteacherMissingConnection, boolean serviceTeacherLate) {
        this.brief = brief;
        this.lessonCategory = lessonCategory;
        this.scoreForHeadteacher = scoreForHeadteacher;
        this.scoreForSales = scoreForSales;
        this.scoreForTeacher = scoreForTeacher;
        this.serviceHeadteacherMissingConnection = serviceHeadteacherMissingConnection;
        this.serviceTeacherLate = serviceTeacherLate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getLessonCategory() {
        return lessonCategory;
    }

    public void setLessonCategory(int lessonCategory) {
        this.lessonCategory = lessonCategory;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponseAt() {
        return responseAt;
    }

    public void setResponseAt(String responseAt) {
        this.responseAt = responseAt;
    }

    public int getScoreForHeadteacher() {
        return scoreForHeadteacher;
    }

    public void setScoreForHeadteacher(int scoreForHeadteacher) {
        this.scoreForHeadteacher = scoreForHeadteacher;
    }

    public int getScoreForSales() {
        return scoreForSales;
    }

    public void setScoreForSales(int scoreForSales) {
        this.scoreForSales = scoreForSales;
    }

    public int getScoreForTeacher() {
        return scoreForTeacher;
    }

    public void setScoreForTeacher(int scoreForTeacher) {
        this.scoreForTeacher = scoreForTeacher;
    }

    public boolean isServiceHeadteacherMissingConnection() {
        return serviceHeadteacherMissingConnection;
    }

    public void setServiceHeadteacherMissingConnection(boolean serviceHeadteacherMissingConnection) {
        this.serviceHeadteacherMissingConnection = serviceHeadteacherMissingConnection;
    }

    public boolean isServiceTeacherLate() {
        return serviceTeacherLate;
    }

    public void setServiceTeacherLate(boolean serviceTeacherLate) {
        this.serviceTeacherLate = serviceTeacherLate;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 获取对应json
     *
     * @return json
     */
    public JSONObject getJson() {
        // Builds the object field by field and leaves out what counts as unset: the brief is
        // written only when it is non-null and non-empty, and each score only when it is not 0, so
        // 0 means no rating. The two booleans are always written.
        JSONObject chat = new JSONObject();
        try {
            if (brief != null && !brief.isEmpty()) {
                chat.put("brief", brief);
            }
            chat.put("serviceHeadteacherMissingConnection", serviceHeadteacherMissingConnection);
            chat.put("serviceTeacherLate", serviceTeacherLate);
            // version is written as the constant 1, whatever the version field holds.
            chat.put("version", 1);
            // Example: brief "", scoreForTeacher 4, scoreForHeadteacher 0, scoreForSales 5 and
            // both flags false give serviceHeadteacherMissingConnection false, serviceTeacherLate
            // false, version 1, scoreForTeacher 4 and scoreForSales 5, with no brief or
            // scoreForHeadteacher key.
            if (scoreForTeacher != 0) {
                chat.put("scoreForTeacher", scoreForTeacher);
            }
            if (scoreForHeadteacher != 0) {
                chat.put("scoreForHeadteacher", scoreForHeadteacher);
            }
            if (scoreForSales != 0) {
                chat.put("scoreForSales", scoreForSales);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException discards the partial object, so callers get null rather than a
            // half-built comment.
            chat = null;
        }
        return chat;
    }
}
