/*
 * Holds a user type and a join-room name, both given at construction, plus a slide count and a
 * teacher-entered flag. The count and flag start at 0 and false and change only through their
 * setters. With no no-argument constructor, every instance gets both strings at creation, though
 * either may be null.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean;

public class MyTeacherJoinRoom {

    String userType;
    String joinRoomName;
    int slidesNumber;
    boolean teacherEnterRoom;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public MyTeacherJoinRoom(String userType,String joinRoomName) {
        this.userType = userType;
        this.joinRoomName = joinRoomName;
    }

    public int getSlidesNumber() {
        return slidesNumber;
    }

    public void setSlidesNumber(int slidesNumber) {
        this.slidesNumber = slidesNumber;
    }

    public boolean isTeacherEnterRoom() {
        return teacherEnterRoom;
    }

    public void setTeacherEnterRoom(boolean teacherEnterRoom) {
        this.teacherEnterRoom = teacherEnterRoom;
    }

    public String getJoinRoomName() {
        return joinRoomName;
    }

    public void setJoinRoomName(String joinRoomName) {
        this.joinRoomName = joinRoomName;
    }

}
