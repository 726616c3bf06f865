// Stand-in for the Tencent iLive SDK room manager: room state on this device, the local user its only member.
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.view.ILiveRootView;

/**
 * Keeps the entered room and camera state; entering, quitting and member changes are reported on the main
 * thread as the SDK does. No audio or video is captured or sent.
 */
public class ILiveRoomManager {
    /** Returned by an enter call while a room is already entered. */
    private static final int ERR_ALREADY_IN_ROOM = 8010;
    /** Returned by device calls made outside a room. */
    private static final int ERR_NOT_IN_ROOM = -1;
    private static final int FRONT_CAMERA = 0;
    private static final int EVENT_HAS_CAMERA_VIDEO = 3;
    private static final int EVENT_NO_CAMERA_VIDEO = 4;

    private static final ILiveRoomManager sInstance = new ILiveRoomManager();
    private boolean mInRoom;
    private boolean mCameraOn;
    private ILiveMemStatusLisenter mMemberListener;
    private AVRoomMulti mAvRoom;

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return sInstance;
    }

    /** Enters room roomId with the devices the option turns on; the result comes to callBack. */
    public int joinRoom(final int roomId, final ILiveRoomOption option, final ILiveCallBack callBack) {
        if (mInRoom) {
            return ERR_ALREADY_IN_ROOM;
        }
        ILiveSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mInRoom = true;
                mAvRoom = new AVRoomMulti();
                mMemberListener = option.mMemberListener;
                callBack.onSuccess(null);
                if (option.mAutoCamera) {
                    enableCamera(FRONT_CAMERA, true);
                }
            }
        }, 0);
        return 0;
    }

    /** Leaves the room; callBack may be null. */
    public int quitRoom(final ILiveCallBack callBack) {
        ILiveSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mInRoom = false;
                mAvRoom = null;
                mMemberListener = null;
                mCameraOn = false;
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        }, 0);
        return 0;
    }

    public boolean isEnterRoom() {
        return mInRoom;
    }

    /** 0 on success; nothing is captured here. */
    public int enableMic(boolean enable) {
        return mInRoom ? 0 : ERR_NOT_IN_ROOM;
    }

    /** 0 on success; nothing is played here. */
    public int enableSpeaker(boolean enable) {
        return mInRoom ? 0 : ERR_NOT_IN_ROOM;
    }

    /** Turns the local camera on or off; the room's members (here only the local user) hear of it. */
    public int enableCamera(int cameraId, boolean enable) {
        if (!mInRoom) {
            return ERR_NOT_IN_ROOM;
        }
        if (mCameraOn != enable) {
            mCameraOn = enable;
            final ILiveMemStatusLisenter listener = mMemberListener;
            final String[] members = {ILiveLoginManager.getInstance().getMyUserId()};
            final int event = enable ? EVENT_HAS_CAMERA_VIDEO : EVENT_NO_CAMERA_VIDEO;
            if (listener != null) {
                ILiveSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndpointsUpdateInfo(event, members);
                    }
                }, 0);
            }
        }
        return 0;
    }

    /** Only the front camera is used. */
    public int getCurCameraId() {
        return FRONT_CAMERA;
    }

    /** The entered room, or null outside a room. */
    public AVRoomMulti getAvRoom() {
        return mAvRoom;
    }

    /** Hands over the views that show the room's videos; no video arrives here to show. */
    public void initRootViewArr(ILiveRootView[] views) {
    }

    /** Pause, resume and release of capture and rendering: none runs here. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
    }
}
