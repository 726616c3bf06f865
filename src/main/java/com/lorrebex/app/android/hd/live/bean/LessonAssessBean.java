/*
 * Collects a student's rating of one lesson as integer scores and free-text fields, and turns it
 * into a JSONObject through getJson. The fields are filled one by one through setters, while
 * getJson reads them all at once, so it reflects only what was set before the call.
 */
package com.lorrebex.app.android.hd.live.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonAssessBean {
    private int overviewScore;//总览评分
    private int classContentScore;//课堂内容评分
    private int languageExpresScore;//语言表达评分
    private String tag;
    private String studentFeeling;
    private int serviceSatisfactionScore;//服务满意程度
    private String studentAdvice;
    private String complaintObject;
    private String complaintContent;

    public LessonAssessBean() {
    }

    public int getOverviewScore() {
        return overviewScore;
    }

    public void setOverviewScore(int overviewScore) {
        this.overviewScore = overviewScore;
    }

    public int getClassContentScore() {
        return classContentScore;
    }

    public void setClassContentScore(int classContentScore) {
        this.classContentScore = classContentScore;
    }

    public int getLanguageExpresScore() {
        return languageExpresScore;
    }

    public void setLanguageExpresScore(int languageExpresScore) {
        this.languageExpresScore = languageExpresScore;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStudentFeeling() {
        return studentFeeling;
    }

    public void setStudentFeeling(String studentFeeling) {
        this.studentFeeling = studentFeeling;
    }

    public int getServiceSatisfactionScore() {
        return serviceSatisfactionScore;
    }

    public void setServiceSatisfactionScore(int serviceSatisfactionScore) {
        this.serviceSatisfactionScore = serviceSatisfactionScore;
    }

    public String getStudentAdvice() {
        return studentAdvice;
    }

    public void setStudentAdvice(String studentAdvice) {
        this.studentAdvice = studentAdvice;
    }

    public String getComplaintObject() {
        return complaintObject;
    }

    public void setComplaintObject(String complaintObject) {
        this.complaintObject = complaintObject;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    /**
     * Builds a fresh JSONObject on each call, with one key per field named after that field. The
     * int keys are always present, and unset ones appear as 0. A String left null is put as null,
     * which org.json treats as removing the key, so unset text fields are absent rather than
     * empty.
     */
    public JSONObject getJson(){

        JSONObject chat = new JSONObject();
        try {
            chat.put("overviewScore",overviewScore);
            chat.put("classContentScore",classContentScore);
            chat.put("languageExpresScore",languageExpresScore);
            chat.put("tag",tag);
            chat.put("studentFeeling",studentFeeling);
            chat.put("serviceSatisfactionScore",serviceSatisfactionScore);
            chat.put("studentAdvice",studentAdvice);
            chat.put("complaintObject",complaintObject);
            chat.put("complaintContent",complaintContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return chat;
    }
}
