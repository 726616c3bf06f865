/*
 * Holds a class's timing and state: total and finished time as ints that default to 0, and a state
 * string that starts as UNSTARTED. setState accepts any string, not only the four listed states.
 */
package com.lorrebex.app.android.hd.live.bean.review;

/**
 * Class name: ClassStateBean
 * Description: 课程状态信息
 */

public class ClassStateBean {

    private int total_time = 0;
    private int finish_time = 0;
    //UNSTARTED（未开始）/STARTED（上课中）/PAUSED（暂停中）/STOPED（已结束）
    private String state = "UNSTARTED";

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
