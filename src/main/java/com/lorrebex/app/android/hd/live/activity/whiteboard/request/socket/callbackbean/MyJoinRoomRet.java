/*
 * Wraps a JoinRoomRet together with a flag for whether the teacher has entered the room. The
 * one-argument constructor leaves the flag false, so it becomes true only through the two-argument
 * constructor or setTeacherEnterRoom.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.JoinRoomRet;

public class MyJoinRoomRet {

    /**
     * Package-private, so classes in this package can read or replace it without the accessors.
     */
    JoinRoomRet mJoinRoomRet;

    
   boolean mIsTeacherEnterRoom;
    public MyJoinRoomRet(JoinRoomRet joinRoomRet) {
        mJoinRoomRet = joinRoomRet;
    }

    public MyJoinRoomRet(JoinRoomRet joinRoomRet, boolean isTeacherEnterRoom) {
        mJoinRoomRet = joinRoomRet;
        mIsTeacherEnterRoom = isTeacherEnterRoom;
    }

    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    public void setJoinRoomRet(JoinRoomRet joinRoomRet) {
        mJoinRoomRet = joinRoomRet;
    }

    public boolean isTeacherEnterRoom() {
        return mIsTeacherEnterRoom;
    }

    public void setTeacherEnterRoom(boolean teacherEnterRoom) {
        mIsTeacherEnterRoom = teacherEnterRoom;
    }
}
