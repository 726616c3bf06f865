/*
 * Holds a student's comment on a lesson, with per-role scores and two yes-or-no service flags, and
 * turns them into a JSONObject through getJson. getJson leaves out createAt, response, responseAt
 * and lessonCategory, which are reachable only through their getters and setters.
 */
package com.lorrebex.app.android.hd.live.bean;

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

    /**
     * Sets the seven values given here. createAt, response, responseAt and version stay null or 0
     * until their setters are called.
     */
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
     * Builds a new object on each call. brief and the three scores are optional keys, while the
     * two flags and version are always present.
     */
    public JSONObject getJson(){
        JSONObject chat = new JSONObject();
        try {

            // A null or empty brief is left out entirely rather than written as an empty string.
            if (brief !=null&& !brief.isEmpty()) {
                chat.put("brief", brief);
            }
            chat.put("serviceHeadteacherMissingConnection",serviceHeadteacherMissingConnection);
            chat.put("serviceTeacherLate",serviceTeacherLate);
            // The version key is written as the constant 1; the version field is not read here.
            chat.put("version",1);
            // A score of 0 counts as not given, and its key is skipped. For example, scores 5, 0
            // and 3 for teacher, headteacher and sales yield only scoreForTeacher=5 and
            // scoreForSales=3.
            if (scoreForTeacher!=0) {
                chat.put("scoreForTeacher",scoreForTeacher);
            }
            if (scoreForHeadteacher!=0) {
                chat.put("scoreForHeadteacher",scoreForHeadteacher);
            }
            if (scoreForSales!=0) {
                chat.put("scoreForSales",scoreForSales);
            }
        } catch (JSONException e) {
            chat = null;
            e.printStackTrace();
        }
        return chat;
    }
}
