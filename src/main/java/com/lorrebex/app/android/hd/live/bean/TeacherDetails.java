/*
 * Holds a teacher's profile as one introduction string plus five lists of strings, and carries it
 * between Android components as a Parcelable. writeToParcel writes the string and then the five
 * lists in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.lorrebex.app.android.hd.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeacherDetails implements Parcelable {

    private String selfIntroduction;
    /**
     * The list setters store the caller's reference itself, so later changes the caller makes to
     * that list show through the getters.
     */
    private List<String> tags;
    private List<String> teachingAchievement;
    private List<String> otherSpecialties;
    private List<String> lecturerStyle;
    private List<String> teachTags;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTeachingAchievement() {
        return teachingAchievement;
    }

    public void setTeachingAchievement(List<String> teachingAchievement) {
        this.teachingAchievement = teachingAchievement;
    }

    public List<String> getOtherSpecialties() {
        return otherSpecialties;
    }

    public void setOtherSpecialties(List<String> otherSpecialties) {
        this.otherSpecialties = otherSpecialties;
    }

    public List<String> getLecturerStyle() {
        return lecturerStyle;
    }

    public void setLecturerStyle(List<String> lecturerStyle) {
        this.lecturerStyle = lecturerStyle;
    }

    public List<String> getTeachTags() {
        return teachTags;
    }

    public void setTeachTags(List<String> teachTags) {
        this.teachTags = teachTags;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selfIntroduction);
        // writeStringList accepts a null list and records it as such, so the reader can tell a
        // null list from an empty one.
        dest.writeStringList(this.tags);
        dest.writeStringList(this.teachingAchievement);
        dest.writeStringList(this.otherSpecialties);
        dest.writeStringList(this.lecturerStyle);
        dest.writeStringList(this.teachTags);
    }

    public TeacherDetails() {
    }

    protected TeacherDetails(Parcel in) {
        this.selfIntroduction = in.readString();
        // createStringArrayList returns a new ArrayList, or null where a null list was written. A
        // round trip therefore keeps the difference between null and empty, but yields new list
        // objects rather than the ones that were written.
        this.tags = in.createStringArrayList();
        this.teachingAchievement = in.createStringArrayList();
        this.otherSpecialties = in.createStringArrayList();
        this.lecturerStyle = in.createStringArrayList();
        this.teachTags = in.createStringArrayList();
    }

    /**
     * The platform calls createFromParcel to unparcel a TeacherDetails, and newArray for a typed
     * array whose slots start null.
     */
    public static final Parcelable.Creator<TeacherDetails> CREATOR = new Parcelable.Creator<TeacherDetails>() {
        @Override
        public TeacherDetails createFromParcel(Parcel source) {
            return new TeacherDetails(source);
        }

        @Override
        public TeacherDetails[] newArray(int size) {
            return new TeacherDetails[size];
        }
    };
}
