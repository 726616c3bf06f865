package com.lorrebex.app.android.hd.live.bean;

/**
 * Lesson-hour totals of the student: hours left, hours booked and not yet taught, hours used.
 */
public class AllCourseInfo {

    private double balance;
    private double locked;
    private double used;

    public double getBalance() {
        return balance;
    }

    public double getLocked() {
        return locked;
    }

    public double getUsed() {
        return used;
    }
}
