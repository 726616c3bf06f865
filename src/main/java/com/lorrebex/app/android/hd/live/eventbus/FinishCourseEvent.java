package com.lorrebex.app.android.hd.live.eventbus;

/**
 * description : 关闭课程中activity的通知
 */

public class FinishCourseEvent {
}
