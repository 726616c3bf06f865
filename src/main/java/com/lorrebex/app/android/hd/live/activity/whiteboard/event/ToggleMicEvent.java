package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

/**
 * Result of a microphone switch: whether the microphone is now meant to be open, and whether the
 * switch failed.
 */
public class ToggleMicEvent {

    private boolean open;
    private boolean failed;

    public ToggleMicEvent(boolean open, boolean failed) {
        this.open = open;
        this.failed = failed;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isFailed() {
        return failed;
    }
}
