// Stand-in for the Tencent livesdk live manager: room calls go to the iLive room manager stand-in.
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;

/**
 * One room on this device with the local user as its only member; commands and role changes succeed on the
 * main thread.
 */
public class ILVLiveManager {
    private static final ILVLiveManager sInstance = new ILVLiveManager();

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return sInstance;
    }

    public void init(ILVLiveConfig config) {
    }

    /** With no server holding rooms, creating and joining a room both enter it. 0, or 8010 when already in one. */
    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return ILiveRoomManager.getInstance().joinRoom(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return ILiveRoomManager.getInstance().joinRoom(roomId, option, callBack);
    }

    public void quitRoom(ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().quitRoom(callBack);
    }

    /** Sends cmd to its destination; no IM server runs here, so it is reported sent and goes no further. */
    public int sendCustomCmd(ILVCustomCmd cmd, final ILiveCallBack callBack) {
        ILiveSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(null);
            }
        }, 0);
        return 0;
    }

    /** Makes the local user a video member of the room, turning camera and mic on as asked. */
    public void upToVideoMember(String role, final boolean camera, final boolean mic,
                                final ILiveCallBack<ILVChangeRoleRes> callBack) {
        ILiveSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ILiveRoomManager room = ILiveRoomManager.getInstance();
                if (room.enableCamera(room.getCurCameraId(), camera) != 0 || room.enableMic(mic) != 0) {
                    callBack.onError("ILVB", -1, "not in room");
                } else {
                    callBack.onSuccess(new ILVChangeRoleRes());
                }
            }
        }, 0);
    }
}
