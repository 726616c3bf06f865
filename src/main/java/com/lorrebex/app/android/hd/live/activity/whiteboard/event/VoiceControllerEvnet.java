package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

/**
 * Event for VoiceController; it carries nothing.
 */
public class VoiceControllerEvnet {
}
