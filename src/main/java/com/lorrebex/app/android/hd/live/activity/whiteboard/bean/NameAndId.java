package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * One school entry of SchoolList. Nothing reads its fields, so it has none.
 */
public class NameAndId {
}
