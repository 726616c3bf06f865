/*
 * Drives a Tencent live room. enterRoom chooses between quitting, joining or creating from the
 * last error code stored per room in MySelfInfo, and one shared callback then sets the mic by role
 * and reports to the LiveView. Failures, quits and disconnects all reach the view through
 * quiteRoomComplete. A quit flag makes a late enter callback leave the room at once. Quitting
 * clears the video pre-process hook, leaves the room and then calls onDestroy, which drops the
 * view and error sink; reset can reattach them later. It also sends C2C custom commands, raises
 * the user to video and forwards other members' endpoint updates over EventBus.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters;

import com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.bean.MySelfInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.voice.IVoiceError;
import com.lorrebex.app.android.hd.live.eventbus.TeacherCameraEvent;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间相关辅助类
 */
public class LiveHelper extends Presenter implements ILiveRoomOption.onRoomDisconnectListener,
        ILiveMemStatusLisenter {


    /**
     * Key under which MySelfInfo stores the last enter error, so success, failure and quit
     * callbacks all read and write the same room's entry.
     */
    private int mRoomId;
    /**
     * Own id, used in onEndpointsUpdateInfo to skip updates about this user.
     */
    private String mUid;
    private LiveView mLiveView;
    private boolean isBakMicOpen;
    /**
     * Changes only when enableMic returns 0, so it tracks the last mic change that succeeded.
     */
    private boolean isMicOpen = true;
    private ILiveCallBack mILiveCallBack;
    /**
     * Parents enter with camera and mic off; students get both on.
     */
    private boolean mIsParent;
    private IVoiceError mIVoiceError;
    /**
     * Counts enter attempts since the last successful enter; checkEnterReturn adds one per attempt
     * and the success callback puts it back to 1.
     */
    private int mJoinRoomNum = 1;
    /**
     * Set by the owner before calling quitRoom so that an enter callback arriving afterwards
     * leaves the room instead of reporting success.
     */
    private boolean mIsQuit = false; //加入房间是否已经退出
    /**
     * Only appended to log lines; no lookups are made in it.
     */
    private Map<String, String> mErrorMap;

    public LiveHelper(LiveView liveView, IVoiceError iVoiceError, Map<String, String> errorList) {
        mLiveView = liveView;
        mIVoiceError = iVoiceError;
        mErrorMap = errorList;

    }

    /**
     * Built lazily once and shared by createRoom and joinRoom, so both paths use the same success
     * and error handling and read the current mRoomId and mIsQuit when the callback fires.
     */
    private ILiveCallBack getCallBack() {
        if (mILiveCallBack == null) {
            mILiveCallBack = new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // Marks the device as in a room and clears this room's stored error, so the
                    // next enterRoom takes the plain createRoom path.
                    SPUtils.setBoolean("AV_IN_ROOM", true);
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 0);
                    mJoinRoomNum = 1;


                    Utils.myLog("CallBack sucess");
                    if (mIsQuit) {
                        //点击退出房间时加入房间收到回调，直接退出
                        quitRoom();
                        Utils.myLog("收到回调，直接退出");

                    } else {
                        // The mic is set again after entering, matching the autoMic choice made in
                        // the room options.
                        if (mIsParent) {
                            //家长界面默认关闭上麦
                            closeMic();

                        } else {
                            openMic();

                        }


                        if (mLiveView != null) {
                            mLiveView.enterRoomComplete(true, 0, null);

                        }

                    }

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.myLog("CallBack failed:" + module + "|" + errCode + "|" + errMsg);
                    Utils.myLog(errCode + "LiveHelper CallBack onErrorqcloud", "enterRoomComplete" + mErrorMap);
                    if (mIsQuit) {
                        //点击退出房间时加入房间收到回调，直接退出
                        quitRoom();
                        Utils.myLog("收到回调，直接退出");

                    } else {
                        //记录进入房间的 10010/10015/10021/1001/1003
                        if (errCode == 10010 || errCode == 10015 || errCode == 10021
                                || errCode == 1001 || errCode == 1003) {
                            MySelfInfo.getInstance().setLastErrorCode(mRoomId, errCode);

                        }

                        if (mLiveView != null) {
                            // Enter failures are reported as a failed quit, not through
                            // enterRoomComplete.
                            mLiveView.quiteRoomComplete(false, errCode, errMsg);

                        }

                    }


                }
            };

        }
        return mILiveCallBack;

    }


    public void setIsQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }

    /**
     * 设置上下麦
     *
     * @return
     */
    public boolean openMic() {
        boolean isSuc = false;
        // Returns true only when the SDK returns 0; on failure isMicOpen keeps its old value.
        if (ILiveRoomManager.getInstance().enableMic(true) == 0) {
            isSuc = true;
            isMicOpen = true;

        }
        return isSuc;
    }

    /**
     * Reattaches a view and error sink only after onDestroy has cleared them; while a view is set
     * the call is ignored.
     */
    public void reset(LiveView liveView, IVoiceError iVoiceError) {
        if (mLiveView == null) {
            Utils.myLog("重新设置liveView");
            mLiveView = liveView;
            mIVoiceError = iVoiceError;
        }
    }


    /**
     * 进入房间
     *
     * @param uid
     * @param roomId
     */
    public void enterRoom(String uid, int roomId, boolean isParent) {
        //在进入房间前，需要判断上次error，是否有房间间是双开的情况，有则先退出房间，再重新加入
        int lastErrorCode = MySelfInfo.getInstance().getLastErrorCode(roomId);
        Utils.myLog("上次错误码 " + lastErrorCode);

        // After 1001 or 1003 the room is only left, not re-entered; the caller must call enterRoom
        // again once the quit is reported.
        if (lastErrorCode == 1001 || lastErrorCode == 1003) {
            Utils.myLog("在房间中，先退出房间");
            mRoomId = roomId;
            // 9999 marks a quit started for this reason, so the quit callbacks know whether to
            // clear the code or put 1003 back.
            MySelfInfo.getInstance().setLastErrorCode(mRoomId, 9999);
            quitRoom();

        } else if (lastErrorCode == 10021) {
            joinRoom(uid, roomId, isParent);

        } else {
            createRoom(uid, roomId, isParent);

        }


    }


    public void createRoom(String uid, int roomId, boolean isParent) {
        mUid = uid;
        mRoomId = roomId;
        mIsParent = isParent;
        Utils.myLog("createRoom uid: " + uid + " roomId " + roomId);
        ILVLiveRoomOption option = new ILVLiveRoomOption(uid)
                .autoCamera(!mIsParent)
                .autoFocus(true)
                .imsupport(false)
                .setRoomMemberStatusLisenter(this)
                .roomDisconnectListener(this)
                .controlRole("user")
                .authBits(-1L)
                .videoMode(2)
                .videoRecvMode(0)
                .autoSpeaker(true)//自动扬声器

                .autoMic(!isParent);//家长默认禁麦,学生默认上麦

        // The SDK's immediate return code is checked separately from the asynchronous result that
        // later reaches getCallBack.
        int ret = ILVLiveManager.getInstance().createRoom(roomId, option, getCallBack());

        checkEnterReturn(ret);


    }

    public void joinRoom(String uid, int roomId, boolean isParent) {
        mUid = uid;
        mRoomId = roomId;
        mIsParent = isParent;
        Utils.myLog("joinroom uid: " + uid + " roomId " + roomId);

        ILVLiveRoomOption option = new ILVLiveRoomOption(uid)
                .autoCamera(!mIsParent)
                .autoFocus(true)

                .imsupport(false)

                .setRoomMemberStatusLisenter(this)
                .roomDisconnectListener(this)
//角色
                .controlRole("user")
                .authBits(-1L)
                .videoMode(2)
                .videoRecvMode(0)
                .autoSpeaker(true)
//家长禁麦
                .autoMic(!isParent);

        int ret = ILVLiveManager.getInstance().joinRoom(roomId, option, getCallBack());

        checkEnterReturn(ret);

    }

    /**
     * 检测进入返回值
     *
     * @param iRet
     */
    private void checkEnterReturn(final int iRet) {
        Utils.myLog("checkEnterReturn");
        // Example: starting at 1, four attempts with no success between them bring the counter to
        // 5, so the error is reported and the return code is not checked; the ninth brings it to
        // 10 and reports again.
        mJoinRoomNum += 1;
        if (mJoinRoomNum % 5 == 0 && mIVoiceError != null) {
            //如果加入房间重复次数被5整除，上报错误
            mIVoiceError.initVoiceError(-1, "checkEnterReturn repeat", "qcloud", "check_enter_return_repeat");
            return;
        }


        //如果加入房间返回 8010 (已在房间内) 则走退出房间逻辑
        if (iRet != 0) {
            // 8010 is handled by leaving the room through ILiveRoomManager and reporting that
            // quit's result to the view.
            if (8010 == iRet) {
                Utils.myLog("ERR_ALREADY_IN_ROOMqcloud", "checkEnterReturn" + mErrorMap);


                Utils.myLog("checkEnterReturn ERR_ALREADY_IN_ROOM == iRet");

                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Utils.myLog("checkEnterReturn quiteRoom Suc");

                        if (mLiveView != null) {
                            mLiveView.quiteRoomComplete(true, 0, null);
                        }


                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Utils.myLog(errCode + errMsg + "qcloud" + "checkEnterReturn quitRoom" + mErrorMap);
                        Utils.myLog("checkEnterReturn quiteRoom onError " + errMsg + " errCode " + errCode);
                        if (mLiveView != null) {
                            mLiveView.quiteRoomComplete(false, errCode, errMsg);
                        }

                    }
                });

            } else {
                Utils.myLog("ERR_ALREADY_IN_ROOM != iRet" + "qcloud" + "checkEnterReturn" + mErrorMap);
                //其他的错误码退出
                Utils.myLog("checkEnterReturn ERR_ALREADY_IN_ROOM != iRet");

                // Any other nonzero code is reported as a failed quit with code 0 and no message;
                // a 0 return does nothing here.
                if (mLiveView != null) {
                    mLiveView.quiteRoomComplete(false, 0, null);

                }


            }

        }
    }

    /**
     * 关闭上麦
     *
     * @return
     */
    public boolean closeMic() {
        boolean isSuc = false;
        if (ILiveRoomManager.getInstance().enableMic(false) == 0) {
            isSuc = true;
            isMicOpen = false;

        }

        return isSuc;
    }

    /**
     * 暂停直播
     */
    public void pause() {
        ILiveRoomManager roomMgr = ILiveRoomManager.getInstance();
        if (roomMgr != null) {
            roomMgr.onPause();
        }
    }

    /**
     * 恢复直播
     */
    public void resume() {
        ILiveRoomManager roomMgr = ILiveRoomManager.getInstance();
        if (roomMgr != null) {
            // The mic is set from the role rather than from isMicOpen, so a mic changed by openMic
            // or closeMic is reset on every resume.
            if (mIsParent) {
                //家长禁麦
                roomMgr.enableMic(false);
            } else {
                //学生开麦
                roomMgr.enableMic(true);

            }

            //开启扬声器
            roomMgr.enableSpeaker(true);
            roomMgr.onResume();

        }
    }


    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // The view and error sink are cleared first so that later SDK callbacks no longer reach
        // them; the room is then left with no callback and the manager is destroyed.
        mLiveView = null;
        mIVoiceError = null;
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        if (roomManager != null) {
            roomManager.quitRoom(null);
            roomManager.onDestory();
        }

    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        // A disconnect is passed on to the view as a failed quit with the SDK's code and message.
        if (mLiveView != null) {
            mLiveView.quiteRoomComplete(false, errCode, errMsg);

        }

    }


    /**
     * 退出直播
     */
    private void quitLiveRoom() {
        Utils.myLog("start quitRoom");
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                SPUtils.setBoolean("AV_IN_ROOM", false);

                // Only a quit started by enterRoom for 1001 or 1003 carries 9999; a quit that
                // succeeds clears it to 0 so the next enter creates the room.
                if (MySelfInfo.getInstance().getLastErrorCode(mRoomId) == 9999) {
                    Utils.myLog("报1001、1003且已成功退出房间，错误码清零");
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 0);
                }
                Utils.myLog("quitLiveRoom success");


                if (mLiveView != null) {
                    mLiveView.quiteRoomComplete(true, 0, null);
                }
                onDestroy();

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.myLog(errCode + errMsg + "qcloud" + "quitLiveRoom" + mErrorMap);


                if (MySelfInfo.getInstance().getLastErrorCode(mRoomId) == 9999) {
                    Utils.myLog("报1001、1003且退出房间失败，错误码还原");
                    // Putting 1003 back makes the next enterRoom try the quit again.
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 1003);
                }
                Utils.myLog("quitLiveRoom onError" + module + "|" + errCode + "|" + errMsg);

                if (mLiveView != null) {
                    mLiveView.quiteRoomComplete(false, errCode, errMsg);

                }
                // onDestroy runs on both outcomes, so after any quit the helper needs reset before
                // it can report again.
                onDestroy();

            }
        });

    }


    /**
     * 离开学习房间 以及进行其他关闭操作
     */
    public void quitRoom() {
        AVVideoCtrl avVideoCtrl = ILiveSDK.getInstance().getAvVideoCtrl();
        if (avVideoCtrl != null) {
            // The local video pre-process hook is removed before leaving the room.
            avVideoCtrl.setLocalVideoPreProcessCallback(null);
        }

        quitLiveRoom();

    }

    /**
     * 发送C2C消息
     *
     * @param cmd    c2c消息的命令号
     * @param param  c2c消息的参数
     * @param destId c2c消息目标用户
     */
    public int sendC2CCmd(int cmd, String param, final String destId) {
        // Builds a C2C custom command for one user and returns the SDK's immediate result code; a
        // success is logged with the command and its parameter.
        final ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(destId);
        customCmd.setCmd(cmd);
        customCmd.setParam(param);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmd(customCmd);
    }


    /**
     * 发送自定义消息
     *
     * @param cmd c2c消息命令
     */
    private int sendCmd(final ILVCustomCmd cmd) {
        return ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LibUtils.myLog("sendCmd->success:" + cmd.getCmd() + "|" + cmd.getParam());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }


    /**
     * 学生上视频
     */
    public void upMemberVideo() {
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            LibUtils.myLog("upMemberVideo->with not in room");
        }
        // Asks to raise this user to video as "user"; on success MySelfInfo's id status is set to
        // 2, and a failure is only logged.
        ILVLiveManager.getInstance().upToVideoMember("user", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
            @Override
            public void onSuccess(ILVChangeRoleRes data) {
                LibUtils.myLog("upToVideoMember->success");
                MySelfInfo.getInstance().setIdStatus(2);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LibUtils.myLog("upToVideoMember->failed:" + module + "|" + errCode + "|" + errMsg);
            }
        });
    }


    @Override
    public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
        // Only events 3 and 4 are forwarded, and only when the first id in the list is not this
        // user's own.
        if (eventid == 4 && !updateList[0].equals(mUid)) {
            EventBus.getDefault().post(new TeacherCameraEvent(eventid, updateList));


        } else if (eventid == 3 && !updateList[0].equals(mUid)) {
            EventBus.getDefault().post(new TeacherCameraEvent(eventid, updateList));


        }


        // Always returns false, whatever the event.
        return false;
    }
}
