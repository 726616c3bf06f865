// Stand-in for the Agora RTC engine's extended entry point: create() makes the stand-in engine (see RtcEngine).
package io.agora.rtc;

import android.content.Context;

public class RtcEngineEx extends RtcEngine {
    private RtcEngineEx(Context context, IRtcEngineEventHandler handler) {
        super(context, handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngineEx(context, handler);
    }
}
