/*
 * Holds the details of one trial lesson so it can be passed between Android components as a
 * Parcelable. Those details are the student, grade and subject codes, school, teacher, trial time,
 * several assessment and suggestion texts, three plan texts, a parent-cooperation text, lesson and
 * teacher ids, and a head image string. Callers fill and read it through plain getters and
 * setters. writeToParcel flattens all seventeen fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.lorrebex.app.android.hd.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrialLessonGetBean implements Parcelable {

    private String studentName;
    /**
     * Grade and subject are bare int codes; nothing here validates or maps them, and a bean that
     * was never set holds 0 for both.
     */
    private int grade;
    private int subject;
    private String school;
    private String teacherName;
    /**
     * The trial time is kept as text exactly as given; no date parsing or formatting happens in
     * this class.
     */
    private String  trialTime;
    private String studyHabits;
    private String studentPerformance;
    private String testResult;
    private String studySuggest;
    private String learnPlanOne;
    private String learnPlanTwo;
    private String learnPlanThree;
    private String cooperateParents;
    /**
     * Lesson and teacher ids default to 0 until set, and a 0 travels through the parcel like any
     * other value.
     */
    private int lessonId;
    private int teacherId;
    private String headImage;

    /**
     * No-argument constructor for callers that fill the bean through setters; every String starts
     * null and every int starts 0.
     */
    public TrialLessonGetBean() {
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTrialTime() {
        return trialTime;
    }

    public void setTrialTime(String trialTime) {
        this.trialTime = trialTime;
    }

    public String getStudyHabits() {
        return studyHabits;
    }

    public void setStudyHabits(String studyHabits) {
        this.studyHabits = studyHabits;
    }

    public String getStudentPerformance() {
        return studentPerformance;
    }

    public void setStudentPerformance(String studentPerformance) {
        this.studentPerformance = studentPerformance;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getStudySuggest() {
        return studySuggest;
    }

    public void setStudySuggest(String studySuggest) {
        this.studySuggest = studySuggest;
    }

    public String getLearnPlanOne() {
        return learnPlanOne;
    }

    public void setLearnPlanOne(String learnPlanOne) {
        this.learnPlanOne = learnPlanOne;
    }

    public String getLearnPlanTwo() {
        return learnPlanTwo;
    }

    public void setLearnPlanTwo(String learnPlanTwo) {
        this.learnPlanTwo = learnPlanTwo;
    }

    public String getLearnPlanThree() {
        return learnPlanThree;
    }

    public void setLearnPlanThree(String learnPlanThree) {
        this.learnPlanThree = learnPlanThree;
    }

    public String getCooperateParents() {
        return cooperateParents;
    }

    public void setCooperateParents(String cooperateParents) {
        this.cooperateParents = cooperateParents;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor must read the same types
        // in exactly this sequence, so adding, removing or reordering a field here needs the
        // matching change there, or every later field is read shifted and garbled. A null String
        // is written as null and comes back as null.
        dest.writeString(this.studentName);
        dest.writeInt(this.grade);
        dest.writeInt(this.subject);
        dest.writeString(this.school);
        dest.writeString(this.teacherName);
        dest.writeString(this.trialTime);
        dest.writeString(this.studyHabits);
        dest.writeString(this.studentPerformance);
        dest.writeString(this.testResult);
        dest.writeString(this.studySuggest);
        dest.writeString(this.learnPlanOne);
        dest.writeString(this.learnPlanTwo);
        dest.writeString(this.learnPlanThree);
        dest.writeString(this.cooperateParents);
        dest.writeInt(this.lessonId);
        dest.writeInt(this.teacherId);
        dest.writeString(this.headImage);
    }

    /**
     * Mirrors writeToParcel step by step; for example, the third read is subject as an int because
     * the third write was subject as an int. It is protected, so outside code rebuilds instances
     * through CREATOR.
     */
    protected TrialLessonGetBean(Parcel in) {
        this.studentName = in.readString();
        this.grade = in.readInt();
        this.subject = in.readInt();
        this.school = in.readString();
        this.teacherName = in.readString();
        this.trialTime = in.readString();
        this.studyHabits = in.readString();
        this.studentPerformance = in.readString();
        this.testResult = in.readString();
        this.studySuggest = in.readString();
        this.learnPlanOne = in.readString();
        this.learnPlanTwo = in.readString();
        this.learnPlanThree = in.readString();
        this.cooperateParents = in.readString();
        this.lessonId = in.readInt();
        this.teacherId = in.readInt();
        this.headImage = in.readString();
    }

    /**
     * The Android framework finds this field by name when rebuilding the bean, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<TrialLessonGetBean> CREATOR = new Parcelable.Creator<TrialLessonGetBean>() {
        @Override
        public TrialLessonGetBean createFromParcel(Parcel source) {
            return new TrialLessonGetBean(source);
        }

        @Override
        public TrialLessonGetBean[] newArray(int size) {
            // Only allocates an array of the requested size, holding nulls; its elements are
            // filled separately by createFromParcel.
            return new TrialLessonGetBean[size];
        }
    };
}
