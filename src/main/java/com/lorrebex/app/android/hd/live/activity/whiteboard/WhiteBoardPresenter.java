package com.lorrebex.app.android.hd.live.activity.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ClassTypeBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ExceptionInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NetworkInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NetworkInfoRequest;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.SpecialAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.NetworkStateEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.PresenterEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ScreenCaptureEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentEnterRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.WhiteBoardState;
import com.lorrebex.app.android.hd.live.activity.whiteboard.model.DataCallBack;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.SimpleCallBack;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.SocketEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.SocketIO;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ChatsBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.MouseAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.TargetBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.MyJoinRoomRet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.SocketUpdateRole;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.voice.VoiceController;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.ScreenCapInfo;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.app.android.hd.live.eventbus.ShowAgoraLiveView;
import com.lorrebex.app.android.hd.live.eventbus.ShowTencentVideoView;
import com.lorrebex.app.android.hd.live.utils.AliyunUploadUtils;
import com.lorrebex.app.android.hd.live.utils.PintUtils;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.socket.client.Socket;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Runs one live class for WhiteBoardActivity. It joins the lesson's room on the whiteboard socket,
 * keeps the room state in WhiteBoardModel and draws it through the view, sends the student's
 * strokes and chat, runs the voice line through VoiceController, and posts the class reports.
 * Socket events arrive on the socket thread.
 */
public class WhiteBoardPresenter extends WhiteBoardContract.Presenter implements VoiceController.ReportListener {
    /**
     * Screenshots are taken every 10 minutes of class time, network reports every minute.
     */
    private static final int CAPTURE_SECONDS = 600;
    private static final long NETWORK_PERIOD = 60000;
    /**
     * The name WhiteBoardModel gives the student in role updates.
     */
    private static final String STUDENT_NAME = "学生";

    private final WhiteBoardActivity mActivity;
    private final CourseInfo mLessonDetail;
    private final boolean mIsParent;
    private final WhiteBoardModel mModel;
    private final TargetBean mTargetBean;
    private final VoiceController mVoiceController;
    private final SocketIO mSocketIO;
    private String mChannel;
    private boolean mIsStartClass, mHasServerResponse, mIsInitWhiteBoard;
    private Timer mCaptureTimer, mNetworkTimer;
    /**
     * Reports are fire and forget.
     */
    private final SimpleCallBack<Object> mReportCallBack = new SimpleCallBack<Object>() {
        @Override
        public void onNext(Object o) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Reads the lesson from the activity's "BUNDLE" extra ({LESSON_DETAIL, IS_PARENT}), asks for
     * the teacher's ids and connects to the lesson's whiteboard host.
     */
    public WhiteBoardPresenter(WhiteBoardActivity activity) {
        super(activity);
        mActivity = activity;
        Bundle bundle = activity.getIntent().getBundleExtra("BUNDLE");
        mLessonDetail = bundle.getParcelable("LESSON_DETAIL");
        mIsParent = bundle.getBoolean("IS_PARENT");
        String token = mLessonDetail.getLesson_token();
        mModel = new WhiteBoardModel(mLessonDetail, mIsParent);
        // The token is the lesson-token header of the reports; the Agora network check pings WB_HOST.
        mModel.saveLessonToken(token);
        SPUtils.setString(SpKeyConstant.getWebHost(), mLessonDetail.getWb_host());
        mTargetBean = new TargetBean(token);

        Map<String, String> courseInfoMap = new HashMap<>();
        courseInfoMap.put("lesson_token", token);
        courseInfoMap.put("lesson_id", mLessonDetail.getLesson_id());
        mVoiceController = new VoiceController(activity, mIsParent, activity, mLessonDetail, mModel.getUserInfo(), courseInfoMap);
        mVoiceController.setReportListener(this);
        EventBus.getDefault().register(this);

        activity.commonRequest(mServerApi.sendCourseInfo(token), new SimpleCallBack<ClassTypeBean>() {
            @Override
            public void onNext(ClassTypeBean classTypeBean) {
                mView.getClassInfoSuc(classTypeBean);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onComplete() {
            }
        });

        mView.setRoomState(new WhiteBoardState(WhiteBoardState.START_CONNECT_SOCKET));
        mSocketIO = new SocketIO(mLessonDetail.getWb_host(), mLessonDetail.getPort());
        listen();
        mSocketIO.getSocket().connect();
    }

    private void listen() {
        // Also fires after every reconnection, which joins the room again and resyncs it.
        mSocketIO.on(Socket.EVENT_CONNECT, args -> {
            mView.setRoomState(new WhiteBoardState(WhiteBoardState.SOCKET_CONNECT_SUC));
            mSocketIO.emit(SocketEvent.CREATE_ROOM, mModel.getCreateRoomJson());
            mSocketIO.emit(SocketEvent.JOIN_ROOM, mModel.getBaseEntityJson());
        });
        mSocketIO.on(Socket.EVENT_CONNECT_ERROR, args ->
                mView.setRoomState(new WhiteBoardState(WhiteBoardState.SHOW_NET_ERROR_TEXT, true)));
        mSocketIO.on(Socket.EVENT_RECONNECT, args -> mVoiceController.socketReconnect());

        on(SocketEvent.JOIN_ROOM_RET, data -> mModel.joinRoomRet(data.toString(), then(this::joinRoomRet)));
        on(SocketEvent.JOIN_ROOM, data -> mModel.teacherJoinRoom(data.toString(), then(join -> {
            if ("teacher".equals(join.getUserType())) {
                mView.setRoomState(new WhiteBoardState(WhiteBoardState.TENCHER_ENTER_ROOM));
                // A teacher who brings slides the room did not have yet: fetch them.
                if (join.getSlidesNumber() == 0) {
                    emitServerRequest();
                }
            }
        })));
        on(SocketEvent.UPDATE_ROLES, data -> mModel.updateRoles(data.toString(), then(this::updateRole)));
        for (String event : new String[]{SocketEvent.SERVER_RESPONSE, SocketEvent.NEW_SERVER_RESPONSE}) {
            on(event, data -> mModel.serverResponse(data, mView.getCanvasInfo(), then(page -> {
                mView.setRoomState(new WhiteBoardState(WhiteBoardState.GET_SOCKET_DATA_SUC));
                // The view sizes its canvases on the first answer and then shows the page itself.
                if (mHasServerResponse) {
                    showPage(page);
                } else {
                    mHasServerResponse = true;
                    mView.serverResponse(page);
                }
            })));
        }
        for (String event : new String[]{SocketEvent.CLASS_START, SocketEvent.CLASS_PAUSE,
                SocketEvent.CLASS_RESUME, SocketEvent.CLASS_STOP, SocketEvent.CLASS_SYNC}) {
            on(event, data -> mModel.classSync(data.toString(), then(this::setClassState)));
        }

        on(SocketEvent.PAGE_CHANGE, data -> mModel.pageChange(data.toString(), then(this::showPage)));
        on(SocketEvent.PAGE_NEW, data -> mModel.pageNew(data.toString()));
        on(SocketEvent.PAGE_REMOVE, data -> mModel.pageRemove(data.toString()));
        on(SocketEvent.SLIDE_NEW, data -> mModel.slideNew(data.toString()));
        on(SocketEvent.SLIDE_CHANGE, data -> mModel.slideChange(data.toString()));
        on(SocketEvent.SLIDE_REMOVE, data -> mModel.slideRemove(data.toString()));
        on(SocketEvent.LOAD_PIC, data -> mModel.loadPic(data.toString(), then(mView::setBgImage)));
        on(SocketEvent.REMOVE_PIC, data -> mModel.removePic(data.toString(), then(mView::setBgImage)));
        // A rotation is moved then turned; a resize is scaled about its new corner.
        on(SocketEvent.ROTATE_PIC, data -> mModel.rotateOrScale(data.toString(), true, then(r -> mView.rotateOrScale(false, r))));
        on(SocketEvent.RESIZE_PIC, data -> mModel.rotateOrScale(data.toString(), false, then(r -> mView.rotateOrScale(true, r))));

        for (final String event : new String[]{SocketEvent.MOUSE_DOWN_CANVAS, SocketEvent.MOUSE_MOVE_DRAW, SocketEvent.MOUSE_UP_CANVAS}) {
            on(event, data -> {
                MouseAction action = Utils.parseJSON(data.toString(), MouseAction.class);
                mModel.saveDrawData(event, action, action.getUserType());
                if (event.equals(SocketEvent.MOUSE_DOWN_CANVAS)) {
                    mView.setPointGone(true);
                }
                mView.mouseAction(event, action.getStyle(), action.getUserType(), true, action.getX(), action.getY(), action.getExdata());
            });
        }
        for (final String event : new String[]{SocketEvent.UNDO_CANVAS, SocketEvent.REDO_CANVAS, SocketEvent.CLEAN_CANVAS}) {
            on(event, data -> mView.onRemoteSpecialDraw(event, data.optString("userType")));
        }
        on(SocketEvent.M_MOVE, data -> {
            final int x = data.optInt("x"), y = data.optInt("y");
            mModel.setPointXY(x, y, then(ratio -> mView.setPointXY(x, y, ratio)));
        });

        on(SocketEvent.CHAT_MESSAGE, data -> postChat(Utils.parseJSON(data.toString(), ChatsBean.class)));
        // The chat history comes as an array of chat lines.
        mSocketIO.on(SocketEvent.CHAT_SYNC, args -> {
            List<ChatsBean> chats = new Gson().fromJson(args[0].toString(), new TypeToken<List<ChatsBean>>() {
            }.getType());
            TencentEnterRoom event = new TencentEnterRoom(Constants.REFRESH_CHAT_MSG_LIST);
            event.setChatList(chats);
            EventBus.getDefault().post(event);
        });
        on(SocketEvent.CHANGE_VOICE_CHANNEL, data -> changeChannel(data.optString("channel")));
    }

    /**
     * Socket events whose payload is one JSON object.
     */
    private void on(String event, final Then<JSONObject> handler) {
        mSocketIO.on(event, args -> handler.run((JSONObject) args[0]));
    }

    private interface Then<T> {
        void run(T t);
    }

    /**
     * Model callbacks here only act on success.
     */
    private static <T> DataCallBack<T> then(final Then<T> action) {
        return new DataCallBack<T>() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(T t) {
                action.run(t);
            }
        };
    }

    /**
     * In the room: set up the board once, follow the class state and voice line, and fetch the
     * pages. A refusal (status false) says why and leaves; a stopped class closes and goes no
     * further (no voice, no screen report).
     */
    private void joinRoomRet(MyJoinRoomRet ret) {
        JoinRoomRet room = ret.getJoinRoomRet();
        if (!room.isStatus()) {
            post(Constants.SHOW_TOAST_THEN_FINISH, room.getReason());
            return;
        }
        if (ret.isTeacherEnterRoom()) {
            mView.setRoomState(new WhiteBoardState(WhiteBoardState.TENCHER_ENTER_ROOM));
        }
        if (!mIsInitWhiteBoard) {
            mIsInitWhiteBoard = true;
            mActivity.runOnUiThread(() -> mView.initWhiteBoard(mIsParent));
        }
        setClassState(room.getClass_state());
        if ("STOPED".equals(room.getClass_state().getState())) {
            return;
        }
        changeChannel(room.getChannel());
        emitServerRequest();
    }

    /**
     * States are UNSTARTED, STARTED, PAUSED and STOPED. The countdown shows the time left.
     */
    private void setClassState(ClassStateBean state) {
        mView.stopTime();
        if ("STARTED".equals(state.getState())) {
            mIsStartClass = true;
            mView.startTime(state.getTotal_time() - state.getFinish_time());
        } else if ("PAUSED".equals(state.getState())) {
            mIsStartClass = true;
        } else if ("STOPED".equals(state.getState())) {
            post(Constants.SHOW_TOAST_THEN_FINISH, "本次课程已结束");
        }
    }

    private void showPage(ModelPageChange page) {
        mView.setCanvasPageUID(page.getPageUID());
        mView.setBgImage(page.getBgImgInfo());
        mView.setCanvasHistory(page.getBgImgInfo().getRatio(), page.getTeacherHistory(), page.getStudengHistory());
    }

    /**
     * Everybody's arrivals and departures are told; only the teacher's change the room state and
     * the teacher's video placeholder.
     */
    private void updateRole(SocketUpdateRole role) {
        boolean leave = role.getType() == SocketUpdateRole.LEAVE_ROOM;
        if (!mView.isQuit()) {
            post(Constants.SHOW_TOAST, role.getName() + (leave ? "离开了教室" : "回到了教室"));
        }
        if (STUDENT_NAME.equals(role.getName())) {
            return;
        }
        if (leave) {
            mView.teacherLeaveRoom();
            postVideoState(-1);
            // Before the class has started, the room shows the teacher is not there.
            if (role.isTeacherLeave()) {
                mView.setRoomState(new WhiteBoardState(WhiteBoardState.TEACHER_LEAVE_ROOM));
            }
        } else {
            postVideoState(1);
            mView.setRoomState(new WhiteBoardState(WhiteBoardState.TENCHER_ENTER_ROOM));
        }
    }

    /**
     * -1 the teacher left, 1 the teacher is back; to the video views of the current line.
     */
    private void postVideoState(int visible) {
        EventBus.getDefault().post(isAgora() ? new ShowAgoraLiveView(visible) : new ShowTencentVideoView(visible));
    }

    private boolean isAgora() {
        return mActivity.getString(R.string.channel_agora).equalsIgnoreCase(mChannel);
    }

    /**
     * Switches the voice line and the video views to channel ("qcloud" or "agora"), unless it is
     * already the current one.
     */
    private void changeChannel(final String channel) {
        mActivity.runOnUiThread(() -> {
            if (channel.equalsIgnoreCase(mChannel)) {
                return;
            }
            mChannel = channel;
            mVoiceController.initVoice(channel);
            if (isAgora()) {
                mView.channelChangeToAgora();
            } else {
                mView.channelChangeToTencent();
            }
        });
    }

    private void postChat(ChatsBean chat) {
        TencentEnterRoom event = new TencentEnterRoom(Constants.REFRESH_CHAT_MSG);
        event.setChatsBean(chat);
        EventBus.getDefault().post(event);
    }

    /**
     * SHOW_TOAST shows msg, SHOW_TOAST_THEN_FINISH shows msg and closes the classroom.
     */
    private void post(int type, String msg) {
        TencentEnterRoom event = new TencentEnterRoom(type);
        event.msg = msg;
        EventBus.getDefault().post(event);
    }

    @Override
    public void emitServerRequest() {
        mSocketIO.emit(SocketEvent.SERVER_REQUEST, mModel.getBaseEntityJson());
    }

    /**
     * Sends a stroke event of the student canvas on the current page. It also goes into the page's
     * history, so it comes back when the page is shown again.
     */
    @Override
    public void emitMouseAction(String event, CanvasPaint action) {
        action.setTarget(mTargetBean);
        action.setSlideUID(mModel.getRoomInfo().getCurrentSlide());
        action.setPageUID(mModel.getRoomInfo().getCurrentPage());
        action.setUid(mModel.getUserUid());
        mModel.saveDrawData(event, new MouseAction((int) action.getX(), (int) action.getY(),
                action.getStyle(), action.getUserType(), action.getExdata()), action.getUserType());
        mSocketIO.emit(event, action.getJson());
    }

    @Override
    public void emitSpecialDraw(String drawtool, SpecialAction action) {
        action.setTarget(mTargetBean);
        action.setSlideUID(mModel.getRoomInfo().getCurrentSlide());
        action.setPageUID(mModel.getRoomInfo().getCurrentPage());
        action.setUid(mModel.getUserUid());
        mSocketIO.emit(drawtool, action.getJson());
    }

    @Override
    public void specialDrawAddHistory(String drawtool, String userType) {
        mModel.AddSpecialDrawToHistory(drawtool, userType);
    }

    @Override
    public void addHistorySuc() {
        // A page change that came while the history was replayed is applied now.
        String pageChange = mModel.getOldPageChangeData();
        if (pageChange != null) {
            mModel.pageChange(pageChange, then(this::showPage));
        }
    }

    /**
     * Sends {target, userType, userName, userId, msg} and shows the line at once; the room
     * passes it on to the others.
     */
    @Override
    public void emitMsg(String msg) {
        JSONObject chat = mModel.getBaseEntityJson();
        try {
            chat.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocketIO.emit(SocketEvent.CHAT_MESSAGE, chat);
        postChat(Utils.parseJSON(chat.toString(), ChatsBean.class));
    }

    @Override
    public void saveImageInfo(ImageInfo imageInfo) {
        mModel.setImageInfo(imageInfo);
    }

    @Override
    public void saveBgImgBeanWidthAndHeight(int[] info) {
        mModel.saveBgImgBeanInfo(info, then(mView::setBgImage));
    }

    @Override
    public void micToggle() {
        mVoiceController.toggleMic();
    }

    @Override
    public boolean isStartClass() {
        return mIsStartClass;
    }

    /**
     * Once the voice line first works, the class screen is captured.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ScreenCaptureEvent event) {
        screenCapture();
    }

    /**
     * Draws the classroom window to a JPEG, uploads it and reports its key with the lesson.
     */
    @Override
    public void screenCapture() {
        mActivity.runOnUiThread(() -> {
            View root = mActivity.getWindow().getDecorView();
            // Nothing to draw before the first layout.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
            root.draw(new Canvas(bitmap));
            File file = new File(mActivity.getCacheDir(), "screen_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } catch (IOException e) {
                Utils.myLog("screen capture " + e);
                return;
            } finally {
                bitmap.recycle();
            }
            AliyunUploadUtils.uploadToAliyun("screen", file.getPath(), 1200, new AliyunUploadUtils.OnUploadToAliyunListener() {
                @Override
                public void onFailed(String errorMsg) {
                    Utils.myLog("screen capture upload failed " + errorMsg);
                    file.delete();
                }

                @Override
                public void onSuccess(String objectKey) {
                    file.delete();
                    ScreenCapInfo info = new ScreenCapInfo();
                    info.setImageUrl(objectKey);
                    info.setLessonId(Integer.parseInt(mLessonDetail.getLesson_id()));
                    info.setLessonToken(mLessonDetail.getLesson_token());
                    report(mReportServerApi.reportScreenCapFile(json(info)));
                }
            });
        });
    }

    @Override
    public void every10MinScreenCaputre(int second) {
        if (second > 0 && second % CAPTURE_SECONDS == 0) {
            screenCapture();
        }
    }

    /**
     * The class time is used up: capture now and every 10 minutes until stopped.
     */
    @Override
    public void startScreenCapture(Context context) {
        stopScreenCapture();
        mCaptureTimer = new Timer(true);
        mCaptureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                screenCapture();
            }
        }, 0, CAPTURE_SECONDS * 1000L);
    }

    @Override
    public void stopScreenCapture() {
        if (mCaptureTimer != null) {
            mCaptureTimer.cancel();
            mCaptureTimer = null;
        }
    }

    @Override
    public void reportDeviceInfo() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        Map<String, Object> device = new HashMap<>();
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("system", Build.VERSION.RELEASE);
        device.put("sdk", Build.VERSION.SDK_INT);
        device.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        report(mReportServerApi.reportDeviceInfo(json(device)));
    }

    @Override
    public void reportException(ExceptionInfo exceptionInfo) {
        report(mReportServerApi.reportExceptionInfo(json(exceptionInfo)));
    }

    @Override
    public void retryTime(int i) {
        report(mReportServerApi.reportCounterInfo(json(Collections.singletonMap("voice_retry", i))));
    }

    /**
     * The Tencent line has no network callbacks of its own, so the whiteboard host is pinged each
     * minute. Agora reports come as NetworkStateEvent.
     */
    @Override
    public void reportNetworkInfo() {
        stopReportNetworkInfo();
        mNetworkTimer = new Timer(true);
        mNetworkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                NetworkInfo info = new NetworkInfo();
                info.setChannel("lorrebex");
                info.setDelay(PintUtils.netPing(mLessonDetail.getWb_host()));
                reportNetwork(Collections.singletonList(info));
            }
        }, 0, NETWORK_PERIOD);
    }

    @Override
    public void stopReportNetworkInfo() {
        if (mNetworkTimer != null) {
            mNetworkTimer.cancel();
            mNetworkTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(NetworkStateEvent event) {
        reportNetwork(event.getNetworkInfos());
    }

    private void reportNetwork(List<NetworkInfo> infos) {
        NetworkInfoRequest request = new NetworkInfoRequest();
        request.setDetails(infos);
        report(mReportServerApi.reportNetworkInfo(json(request)));
    }

    /**
     * The voice line kept failing: change to the other line and ask the room (the teacher) to
     * follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PresenterEvent event) {
        String other = mActivity.getString(isAgora() ? R.string.channel_tencent : R.string.channel_agora);
        changeChannel(other);
        JSONObject change = mModel.getBaseEntityJson();
        try {
            change.put("channel", other);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocketIO.emit(SocketEvent.CHANGE_VOICE_CHANNEL, change);
    }

    private void report(Observable<Object> observable) {
        reportRequest(observable, mReportCallBack);
    }

    private static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Utils.toJson(body));
    }

    @Override
    public void onResume() {
        resume();
        mVoiceController.onResume();
    }

    @Override
    public void onPause() {
        mVoiceController.onPause();
    }

    /**
     * Leaves the room: no more socket callbacks, the socket closed, voice torn down.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        stopReportNetworkInfo();
        stopScreenCapture();
        mSocketIO.getSocket().off();
        mSocketIO.close();
        mVoiceController.destroy();
        onDestroy();
    }
}
