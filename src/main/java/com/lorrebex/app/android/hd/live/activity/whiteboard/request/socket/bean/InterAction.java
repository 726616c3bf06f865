/*
 * Keeps per-session state shared by the teacher and student views: entry flags for both sides, the
 * teacher name, chat records, an input bar height and the class state. It is a plain holder, and
 * nothing here reacts to changes.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师 学生同步属性bean
 */

public class InterAction {
    private boolean isStudentEnterRoom;
    private String teacherName;
    private List<String> chatRecords;
    private boolean isTeacherEnterRoom;
    private int inputBarHeight;
    private ClassStateBean mClassStateBean;

    /**
     * Gives a ready default: an empty chat list, the teacher not yet in the room, an input bar
     * height of 70 and a fresh ClassStateBean in state UNSTARTED. isStudentEnterRoom stays false
     * and teacherName stays null.
     */
    public InterAction() {
        chatRecords = new ArrayList<>();
        isTeacherEnterRoom = false;
        inputBarHeight = 70;
        mClassStateBean = new ClassStateBean();
    }

    /**
     * Stores the given list and ClassStateBean by reference, so later changes to them are seen
     * here. Student entry and teacher name keep their defaults.
     */
    public InterAction(List<String> chatRecords, boolean isTeacherEnterRoom, int inputBarHeight, ClassStateBean classStateBean) {
        this.chatRecords = chatRecords;
        this.isTeacherEnterRoom = isTeacherEnterRoom;
        this.inputBarHeight = inputBarHeight;
        this.mClassStateBean = classStateBean;
    }

    public boolean isStudentEnterRoom() {
        return isStudentEnterRoom;
    }

    public void setStudentEnterRoom(boolean studentEnterRoom) {
        isStudentEnterRoom = studentEnterRoom;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<String> getChatRecords() {
        return chatRecords;
    }

    public void setChatRecords(List<String> chatRecords) {
        this.chatRecords = chatRecords;
    }

    public boolean getTeacherEnterRoom() {
        return isTeacherEnterRoom;
    }

    public void setTeacherEnterRoom(boolean teacherEnterRoom) {
        isTeacherEnterRoom = teacherEnterRoom;
    }

    public int getInputBarHeight() {
        return inputBarHeight;
    }

    public void setInputBarHeight(int inputBarHeight) {
        this.inputBarHeight = inputBarHeight;
    }

    public ClassStateBean getClassStateBean() {
        return mClassStateBean;
    }

    public void setClassStateBean(ClassStateBean classStateBean) {
        mClassStateBean = classStateBean;
    }
}
