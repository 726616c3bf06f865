/*
 * Holds a class's total time, elapsed time and state string. These start at 0, 0 and UNSTARTED, so
 * a new instance reads as a class not yet begun. InterAction creates one by default, and
 * JoinRoomRet holds one as class_state.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * 班级属性bean
 * total_time 全部课间时长
 * finish_time 已进行时长
 * state 课堂状态
 */

public class ClassStateBean {
    private int total_time = 0;
    private int finish_time = 0;
    private String state = "UNSTARTED";   //初始状态

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(int finish_time) {
        this.finish_time = finish_time;
    }
}
