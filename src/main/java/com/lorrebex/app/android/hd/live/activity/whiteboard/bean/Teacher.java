package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Response bean of a ServerApi call that nothing in the app makes; it has no fields.
 */
public class Teacher {
}
