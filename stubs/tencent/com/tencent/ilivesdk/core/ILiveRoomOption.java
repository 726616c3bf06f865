// Stand-in for the Tencent iLive SDK room options (set through the livesdk's ILVLiveRoomOption).
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

/**
 * Whether the camera is on at entry and who hears of member changes.
 */
public class ILiveRoomOption {
    protected boolean mAutoCamera = true;
    protected ILiveMemStatusLisenter mMemberListener;

    /** Told when the room connection drops. */
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
