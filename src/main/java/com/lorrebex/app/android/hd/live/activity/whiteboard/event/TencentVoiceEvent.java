package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

/**
 * Step of the Tencent voice start: 1 IM login, 2 enter the AV room, 3 create the room, 4 join it.
 */
public class TencentVoiceEvent {

    private int event;

    public TencentVoiceEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
