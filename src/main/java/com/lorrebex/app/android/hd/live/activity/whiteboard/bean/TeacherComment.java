/*
 * Stores a teacher's text feedback (summary, advice and weak) and four integer scores for one
 * lesson. Unlike the student comment beans it has no constructor arguments and no JSON builder, so
 * every field starts null or 0 and is filled through setters.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

public class TeacherComment {
    private String summary;
    private String advice;
    private String weak;
    /**
     * Scores carry no range check here; any int, including negatives, is stored as given.
     */
    private int score_accept;
    private int score_active;
    private int score_driving;
    private int score_attention;

    public int getScore_attention() {
        return score_attention;
    }

    public void setScore_attention(int score_attention) {
        this.score_attention = score_attention;
    }

    public int getScore_active() {
        return score_active;
    }

    public void setScore_active(int score_active) {
        this.score_active = score_active;
    }

    public int getScore_driving() {
        return score_driving;
    }

    public void setScore_driving(int score_driving) {
        this.score_driving = score_driving;
    }

    public int getScore_accept() {
        return score_accept;
    }

    public void setScore_accept(int score_accept) {
        this.score_accept = score_accept;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWeak() {
        return weak;
    }

    public void setWeak(String weak) {
        this.weak = weak;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
