/*
 * Carries no data, so an instance can signal only through its type.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

public class ScreenCaptureEvent {
}
