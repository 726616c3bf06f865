// Stand-in for the Tencent livesdk room option builder.
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomOption;

/**
 * Camera and member listener take effect; the other settings (focus, IM, role, rights, video modes, speaker,
 * mic) shape media and messaging that don't run here.
 */
public class ILVLiveRoomOption extends ILiveRoomOption {
    public ILVLiveRoomOption(String hostId) {
    }

    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        mAutoCamera = autoCamera;
        return this;
    }

    public ILVLiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        mMemberListener = listener;
        return this;
    }

    /** The room never drops here, so the listener is not called. */
    public ILVLiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean autoFocus) {
        return this;
    }

    public ILVLiveRoomOption imsupport(boolean imSupport) {
        return this;
    }

    public ILVLiveRoomOption controlRole(String role) {
        return this;
    }

    public ILVLiveRoomOption authBits(long authBits) {
        return this;
    }

    public ILVLiveRoomOption videoMode(int videoMode) {
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int videoRecvMode) {
        return this;
    }

    public ILVLiveRoomOption autoSpeaker(boolean autoSpeaker) {
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean autoMic) {
        return this;
    }
}
