/*
 * Holds live-room interaction state: the chat records, whether the teacher and the student have
 * entered, the input bar height, the teacher name and a ClassStateBean. The no-argument form gives
 * an empty mutable list, a height of 70, both entered flags false and a fresh ClassStateBean in
 * the UNSTARTED state. The four-argument form replaces the list, the teacher flag, the height and
 * the class state, and leaves the teacher name null and the student flag false.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import java.util.ArrayList;
import java.util.List;

public class InterAction {

    /**
     * getChatRecords returns this same list object, so a caller that adds to it changes the bean's
     * state directly.
     */
    private List<String> chatRecords = new ArrayList<>();
    private boolean isTeacherEnterRoom = false;
    private int inputBarHeight = 70;
    private String teacherName;
    private boolean isStudentEnterRoom;
    private ClassStateBean mClassStateBean = new ClassStateBean();

    public InterAction() {
    }

    public InterAction(List<String> chatRecords, boolean isTeacherEnterRoom, int inputBarHeight,
                       ClassStateBean classStateBean) {
        this.chatRecords = chatRecords;
        this.isTeacherEnterRoom = isTeacherEnterRoom;
        this.inputBarHeight = inputBarHeight;
        // A null classStateBean replaces the default instance, after which getClassStateBean
        // returns null.
        mClassStateBean = classStateBean;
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
