/*
 * Describes one planned lesson: an id, a used flag, its number, a start time and time span kept as
 * strings, content text and a length as a double; it is storage only.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

public class PlanLessonsBean {
    private int lessonId;
    private boolean isUsed;

    private String startTime;

    private String timeSpace;
    private String lessonContent;

    private int lessonNum;
    /**
     * timeLength is a double, so fractional lengths are kept; no unit or range is enforced here.
     */
    private double timeLength;

    public String getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(String timeSpace) {
        this.timeSpace = timeSpace;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * The accessor pair for isUsed is named isIsUsed and setIsUsed; renaming either changes the
     * bean property name derived from it.
     */
    public boolean isIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getLessonContent() {
        return lessonContent;
    }

    public void setLessonContent(String lessonContent) {
        this.lessonContent = lessonContent;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(double timeLength) {
        this.timeLength = timeLength;
    }
}
