package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Description : 点击底部课程 tab
 */
public class CourseInfoEvent {
}
