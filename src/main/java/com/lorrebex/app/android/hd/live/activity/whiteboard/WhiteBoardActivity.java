/*
 * Runs the landscape live-class screen: a student canvas and a teacher canvas over a background
 * image, a chat list, a drawing toolbar with slide-up shape and color bars, and teacher and
 * student video through either the Agora RtcEngine surfaces or the Tencent ILiveRootViews.
 * WhiteBoardPresenter drives the screen through the WhiteBoardContract.View callbacks, some of
 * them from worker threads, so most callbacks hop to the UI thread; user input goes back through
 * the presenter or as EventBus events. mChannelText decides which video path the popup switches
 * act on, and the first page change fixes the canvas size in mLayoutParams, newCanvasWidth and
 * newCanvasHeight. Boolean flags and ValueAnimator fields keep toolbar, bar and chat animations
 * from overlapping. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.adapter.ChatAdapter;
import com.lorrebex.app.android.hd.live.activity.whiteboard.base.BaseActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ClassTypeBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ExceptionInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.SpecialAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ServerResponseEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentEnterRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToolbarEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TouchAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.UserIsJoin;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.WhiteBoardState;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ChatsBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.StyleBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.FrescoBuilder;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.ChatView;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.ColorBar;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.DrawCavans;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.MyFresco;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.MyToolBar;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.ScrollFrameLayout;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.ShapeToolbar;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.WhiteBoardStateView;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.eventbus.LiveEvent;
import com.lorrebex.app.android.hd.live.eventbus.LiveUserManager;
import com.lorrebex.app.android.hd.live.eventbus.RtcStatsEvent;
import com.lorrebex.app.android.hd.live.eventbus.ShowAgoraLiveView;
import com.lorrebex.app.android.hd.live.eventbus.ShowTencentVideoView;
import com.lorrebex.app.android.hd.live.eventbus.TeacherCameraEvent;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.popwindow.BasePopupWindow;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.BaseVideoView;
import com.tencent.ilivesdk.view.ILiveRootView;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of the contract and is the click listener for the zoom-out, message,
 * mic, video, fit-screen, send and back buttons; onClick routes each click by view id.
 */
public class WhiteBoardActivity extends BaseActivity implements View.OnClickListener, WhiteBoardContract.View {
    /**
     * Sentinel size of 1. getCanvasInfo treats a canvas width of 1, the SPUtils default, as "no
     * cached size yet". removeBgSdv and the unsized background path use it as a 1x1 layout size.
     * Once measured, mCanvasWidth holds the longer side and mCanvasHeight the shorter one.
     */
    private static final int DEFAULT_WIDTH = 1;
    private int mCanvasWidth, mCanvasHeight;

    /**
     * Message codes for mHandler: 1 redraws the countdown clock, 2 copies mChannelText into the
     * channel label, and 3 opens the permission-setup dialog (dialog type 3).
     */
    private static final int UPDATE_WALL_TIME_TIMER_TASK = 1;
    private static final int UPDATE_CHANNEL_TEXT = 2;

    private static final int PERMISSION_TIPS = 3;

    private ILiveRootView mTeacherLiveRootView, mStudentILiveRootView;
    private ILiveRootView[] rootViews;
    private View mZoomout, mMsgBtn;
    private FrameLayout mLocalFrameLayout, mromoteFrameLayout;
    private MyToolBar mToolbar;
    private RecyclerView mShowMsgRy;
    private EditText mMsgInputEt;
    private ImageView mSendMsg, mVideoBtn, mMicBtn, mFitScreen;
    private DrawCavans mDrawCanvasTeacher, mDrawCanvasStudent;
    private MyFresco mBgSdv;
    private WhiteBoardStateView mStateView;
    private BasePopupWindow mLivePop;
    /**
     * Seconds left on the class countdown; -1 means no timer is running. VideoTimerTask decrements
     * it on the timer thread.
     */
    private int mSecond = -1;
    /**
     * Teacher's video-enabled value from LiveUserManager. The code treats 1 as enabled and any
     * other value as disabled.
     */
    private int mRemoteEnable;
    private ChatAdapter mAdapter;
    private WhiteBoardContract.Presenter mPresenter;
    /**
     * The remote and local frames host the Agora surfaces; mLiveTencent and mLiveTencent2 host the
     * Tencent root views. Channel switches show one pair and hide the other.
     */
    private ScrollFrameLayout mLiveFrameLayoutRemote, mLiveFrameLayoutLocal, mLiveTencent, mLiveTencent2;
    private ChatView mSendMsgView;
    /**
     * mIsQuit is true while paused and from the moment quitting is confirmed; the presenter reads
     * it through isQuit. mIsTooSmall selects the separate little color bar layout.
     */
    private boolean isPaused = false, mIsQuit = false, mIsDebug, mIsMsgRyShowing, mIsTooSmall, mIsPad;
    private TextView mTvTime, mTvDebug, mInternetState;
    private ImageView mLocalView, mRemoteView, mBackBtn, mPointView;
    private Animator.AnimatorListener mShapeBarListener, mColorBarListener;
    private OnSoftKeyboardStateChangedListener mKeyboardStateListener, mSoftKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private Rect mRect = new Rect();
    private int screenHeight = 0, screenWidth;
    /**
     * These flags record the target state of the last started animation, not whether it has
     * finished. mIsSoftKeyboardShowing changes only when the layout listener sees a transition.
     */
    private boolean mIsSoftKeyboardShowing, mIsShapeBarShowing, mIsColorBarShowing, mIsToolbarShowing, mIsParent;
    private ShapeToolbar mShapeBar;
    private ColorBar mLittleColorBar;
    private ValueAnimator mMsgRyValueAnimator, mToolbarValueAnimator, mShapeBarValueAnimator, mColorBarValueAnimator;
    private TextView mChannelTv;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private int mQuitImgMoveX;
    /**
     * Cached lazily on the first show or hide call; 0 means not yet measured.
     */
    private int mColorBarTop, mColorBarHeight, mShapeBarTop, mShapeBarHeight;
    private String mChannelText, mTeacherUid, mStudentUid;
    private LiveEvent mLiveEvent;
    private SurfaceView mLocalSurfaceView, mRemoteSurfaceView;
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout mRlMousePoint;
    private Runnable mHideMsgRyRunnable;
    private SwitchCompat mCameraSwitchCompat, mRemoteSwitchCompat, mViewSwitchCompat;
    private int newCanvasWidth, newCanvasHeight;
    /**
     * The chat list hides itself 10000 ms after being shown; every slide and fade animation here
     * lasts 300 ms.
     */
    private long mAutoHideMsgRyTime = 10000, mAnimTime = 300;
    /**
     * mTeacherLeavRoom is set by ShowTencentVideoView codes -1 and 1, mTeacherHasVedioStream by
     * TeacherCameraEvent, and mOpenRemoteTeacherVedio mirrors the remote switch. When mClassOver
     * is true, setRemoteView does nothing.
     */
    private boolean mTeacherLeavRoom, mTeacherHasVedioStream = true, mClassOver, mOpenRemoteTeacherVedio = true;
    /**
     * mUserjoin is the teacher's join state from UserIsJoin. mShowNoPermission keeps the
     * no-permission dialog to at most one showing.
     */
    private boolean mUserjoin, mShowNoPermission;
    /**
     * The teacher's numeric id, used as the Agora uid for the teacher's stream.
     */
    private int mTeacherId;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; messages sent from the timer thread or worker callbacks run on the UI thread.
     * Returning false lets Handler also call its own handleMessage, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                case UPDATE_CHANNEL_TEXT:
                    mChannelTv.setText(mChannelText);
                    break;
                case PERMISSION_TIPS:
                    // Reached from the positive button of dialog type 2 after a 200 ms delay.
                    showMyDialog(3);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected boolean initStatusbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null background drops the window's default drawable beneath the full-screen layout;
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registration comes before the presenter is created, so any event posted after this point
        // reaches this activity's @Subscribe methods.
        EventBus.getDefault().register(this);
        mIsPad = Utils.isPad(this);
        // Display size in pixels at startup. screenHeight is also the baseline for soft-keyboard
        // detection and the fallback canvas size in getCanvasInfo.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Passes the longer side, which is the landscape width.
        mIsTooSmall = isTooSmall(Math.max(screenHeight, screenWidth));
        Utils.myLog("\n\n\n\n---- enter room 屏幕高度 " + screenHeight + "---屏幕宽度 " + screenWidth + "---- isPad " + mIsPad + " --- isTooSmall " + mIsTooSmall + " ---");
        // The view fields dereferenced just below must be bound by the time this returns; initView
        // does the binding.
        setContentView(R.layout.activity_white_board_pad);
        // IS_PARENT is read only when the bundle also holds LESSON_DETAIL; otherwise mIsParent
        // stays false and the screen runs in student mode.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("LESSON_DETAIL")) {
            mIsParent = bundle.getBoolean("IS_PARENT");
        }

        // Parent mode hides every local camera view and the video and fit-screen buttons.
        if (mIsParent) {
            mLocalView.setVisibility(View.GONE);
            mLocalFrameLayout.setVisibility(View.GONE);
            mLiveFrameLayoutLocal.setVisibility(View.GONE);
            mVideoBtn.setVisibility(View.GONE);
            mFitScreen.setVisibility(View.GONE);
            mStudentILiveRootView.setVisibility(View.GONE);
        }

        // The presenter gets this activity as its view, and reportDeviceInfo sends device details
        // right away.
        mPresenter = new WhiteBoardPresenter(this);

        mPresenter.reportDeviceInfo();
    }

    @Override
    public void setPointXY(int x, int y, float radio) {
        // Scales a remote pointer position into local pixels by dividing by radio. Example: x 300,
        // y 150 and radio 1.5 give a left margin of 200 and a top margin of 100.
        setLayout(mPointView, x / radio, y / radio);
    }

    /**
     * Runs on the UI thread, so the presenter may call it from any thread. Fresh params are built
     * from the view's current size, keeping its width and height.
     */
    public void setLayout(final View view, final float left, final float top) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any move through this method also makes mPointView visible; setPointGone hides
                // it again.
                if (mPointView.getVisibility() == View.GONE) {
                    mPointView.setVisibility(View.VISIBLE);
                }
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                // Left and top margins position the view; the right and bottom margins are set to
                // the far edges.
                margin.setMargins((int) left, (int) top, (int) (left + margin.width), (int) (top + margin.height));
                // The RelativeLayout params are created from plain margin params, so no layout
                // rules carry over and the view is placed only by its margins from the parent's
                // top-left corner.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void setPointGone(final boolean isGone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isGone) {
                    mPointView.setVisibility(View.GONE);
                } else {
                    mPointView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the video popup once and reuses it; a tap while it is already showing does nothing.
     * The three switches exist only after this first build, which is why setVedioOpration
     * null-checks them.
     */
    private void showLiveDialog() {
        if (mLivePop != null) {
            if (mLivePop.isShowing()) {
                return;
            }
        } else {
            mLivePop = new BasePopupWindow.Builder(this).setLayoutResId(R.layout.pop_whiteboard_video)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnClickPopWindowListener(new BasePopupWindow.OnClickPopWindowListener() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            mCameraSwitchCompat = (SwitchCompat) view.findViewById(R.id.camera_manager);
                            mViewSwitchCompat = (SwitchCompat) view.findViewById(R.id.view_manager);
                            mRemoteSwitchCompat = (SwitchCompat) view.findViewById(R.id.remote_manager);
                            mCameraSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // The camera can't turn on while the master switch is off.
                                    // Forcing it back to false fires this listener once more with
                                    // false, which changes nothing, so the bounce stops there.
                                    if (!mViewSwitchCompat.isChecked()) {
                                        mCameraSwitchCompat.setChecked(false);
                                    } else {
                                        if (isChecked) {
                                            mVideoBtn.setImageResource(R.drawable.selector_video_enable);
                                        } else {
                                            mVideoBtn.setImageResource(R.drawable.selector_video_disenable);
                                        }
                                        // The Agora path is taken when the channel label equals
                                        // the Agora display string; any other label takes the
                                        // Tencent path. mChannelText is set by initVoiceState and
                                        // must be set before any switch changes.
                                        if (mChannelText.equals(getResources().getString(R.string.channel_agora_text))) {
                                            if (mLiveEvent != null) {
                                                // Agora returns 0 on success, and only then is the
                                                // placeholder swapped: shown when the camera is off,
                                                // hidden when it is on.
                                                int i = mLiveEvent.getRtcEngine().enableLocalVideo(isChecked);
                                                if (i == 0) {
                                                    setLocalView(isChecked ? false : true);
                                                }
                                            }
                                        } else {
                                            // Tencent path: toggles the current camera, then
                                            // renders the student view, or closes it and shows the
                                            // student avatar.
                                            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), isChecked); // 打开/关闭摄像头
                                            if (isChecked) {
                                                if (mStudentILiveRootView != null) {
                                                    mStudentILiveRootView.render(mStudentUid, 1);
                                                }
                                            } else {
                                                if (mStudentILiveRootView != null) {
                                                    mStudentILiveRootView.closeVideo();
                                                    mStudentILiveRootView.setBackground(R.mipmap.head_student_on);
                                                }
                                            }
                                        }
                                    }
                                }
                            });

                            mRemoteSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Remembered so that when the teacher's stream comes back,
                                    // the video stays closed if the user turned it off.
                                    mOpenRemoteTeacherVedio = isChecked;
                                    // The preference is stored before this check, so a switch
                                    // bounced off by the master still leaves
                                    // mOpenRemoteTeacherVedio false.
                                    if (!mViewSwitchCompat.isChecked()) {
                                        mRemoteSwitchCompat.setChecked(false);
                                    } else {
                                        if (mChannelText.equals(getResources().getString(R.string.channel_agora_text))) {
                                            if (mLiveEvent != null) {
                                                // Mutes by the teacher's Agora uid, with the mute
                                                // flag the inverse of the switch. On success the
                                                // teacher avatar shows while muted.
                                                int result = mLiveEvent.getRtcEngine().muteRemoteVideoStream(mTeacherId, !isChecked);
                                                if (result == 0) {
                                                    setRemoteView(isChecked ? false : true);
                                                }
                                            }
                                        } else {
                                            // Tencent path: an absent teacher keeps the offline
                                            // avatar. Otherwise the online avatar is set first,
                                            // and video is drawn over it only if the switch is on
                                            // and TeacherCameraEvent reported a stream.
                                            if (mTeacherLeavRoom) {
                                                mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_off);

                                            } else {
                                                mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_on);
                                                if (isChecked) {
                                                    if (mTeacherLiveRootView != null && mTeacherHasVedioStream) {
                                                        mTeacherLiveRootView.setBackgroundResource(R.color.transparent);
                                                        mTeacherLiveRootView.render(mTeacherUid, 1);
                                                    }
                                                } else {
                                                    if (mTeacherLiveRootView != null) {
                                                        mTeacherLiveRootView.closeVideo();
                                                        mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_on);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            });


                            // Master switch. Turning it on checks both child switches; their
                            // listeners then see the master already on and make their own SDK
                            // calls. Turning it off unchecks them, but their listeners see the
                            // master off and only bounce, so this listener does the teardown
                            // itself.
                            mViewSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        mRemoteSwitchCompat.setChecked(true);
                                        mCameraSwitchCompat.setChecked(true);
                                        mVideoBtn.setImageResource(R.drawable.selector_video_enable);
                                    } else {
                                        mRemoteSwitchCompat.setChecked(false);
                                        mCameraSwitchCompat.setChecked(false);
                                        mVideoBtn.setImageResource(R.drawable.selector_video_disenable);
                                    }
                                    // Agora path: shows or hides both frames and turns video on or
                                    // off for the whole engine.
                                    if (mChannelText.equals(getResources().getString(R.string.channel_agora_text))) {

                                        if (mLiveEvent != null) {
                                            mLiveFrameLayoutRemote.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                                            mLiveFrameLayoutLocal.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                                            if (!isChecked) {
                                                mLiveEvent.getRtcEngine().disableVideo();
                                            } else {
                                                mLiveEvent.getRtcEngine().enableVideo();
                                            }
                                        }
                                    } else {
                                        // Tencent path: the camera follows the master. When on,
                                        // the teacher view renders or shows an avatar based on
                                        // presence and stream, and both containers are shown; when
                                        // off, both views are closed and hidden.
                                        if (mTeacherLeavRoom) {
                                            mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_off);
                                        }
                                        ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), isChecked); // 打开/关闭摄像头

                                        if (isChecked) {
                                            if (mTeacherLiveRootView != null && mStudentILiveRootView != null) {
                                                if (!mTeacherLeavRoom) {
                                                    if (mTeacherHasVedioStream) {
                                                        mTeacherLiveRootView.render(mTeacherUid, 1);
                                                    } else {
                                                        mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_on);
                                                    }
                                                } else {
                                                    mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_off);
                                                }
                                                if (mTeacherLiveRootView != null && mTeacherHasVedioStream) {
                                                    mStudentILiveRootView.render(mStudentUid, 1);
                                                }

                                                mLiveTencent.setVisibility(View.VISIBLE);
                                                mLiveTencent2.setVisibility(View.VISIBLE);
                                                // Parent mode never shows the student's own view.
                                                if (mIsParent) {
                                                    mStudentILiveRootView.setVisibility(View.GONE);
                                                } else {
                                                    mStudentILiveRootView.setVisibility(View.VISIBLE);
                                                }
                                                mTeacherLiveRootView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (mTeacherLiveRootView != null && mStudentILiveRootView != null) {
                                                mTeacherLiveRootView.closeVideo();
                                                mStudentILiveRootView.closeVideo();
                                                mLiveTencent.setVisibility(View.GONE);
                                                mLiveTencent2.setVisibility(View.GONE);
                                                mStudentILiveRootView.setVisibility(View.GONE);
                                                mTeacherLiveRootView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }).build();
        }

        // Anchored at the bottom-left, 10 dp in from the left, and raised by the toolbar height
        // plus the difference between the two virtual-key window measures from Utils, so the popup
        // sits above the toolbar.
        mLivePop.showAtLocation(mToolbar,
                Gravity.LEFT | Gravity.BOTTOM,
                ViewUtils.dip2px(getContext(), 10),
                mToolbar.getHeight() + (Utils.getHasVirtualKey(getWindow()) - Utils.getNoHasVirtualKey(getWindow())));
    }

    @Override
    public void getClassInfoSuc(ClassTypeBean classTypeBean) {
        mTeacherId = classTypeBean.getTeacher().getId();
        mTeacherUid = classTypeBean.getTeacher().getHashId();
        LibUtils.myLog("classTypeBean teacherId: " + mTeacherId + " ; teacherHashId: " + mTeacherUid);
    }

    @Override
    public void channelChangeToAgora() {
        mLiveTencent.setVisibility(View.GONE);
        mLiveTencent2.setVisibility(View.GONE);
        mStudentILiveRootView.setVisibility(View.GONE);
        mStudentILiveRootView.closeVideo();
        mTeacherLiveRootView.setVisibility(View.GONE);
        mTeacherLiveRootView.closeVideo();
        if (mIsParent) {
            mLiveFrameLayoutLocal.setVisibility(View.GONE);
            mLocalView.setVisibility(View.GONE);
        } else {
            mLiveFrameLayoutLocal.setVisibility(View.VISIBLE);
            mLocalView.setVisibility(View.VISIBLE);
        }
        mLiveFrameLayoutRemote.setVisibility(View.VISIBLE);
        mRemoteView.setVisibility(View.VISIBLE);
        mRemoteView.setImageResource(R.mipmap.head_teacher_on);
        setVedioOpration();
    }

    /**
     * The master switch goes last. If it was off, the two child switches bounce back off first,
     * and then the master's own listener checks both of them again.
     */
    public void setVedioOpration() {
        if (mRemoteSwitchCompat != null)
            mRemoteSwitchCompat.setChecked(true);
        if (mCameraSwitchCompat != null)
            mCameraSwitchCompat.setChecked(true);
        if (mViewSwitchCompat != null)
            mViewSwitchCompat.setChecked(true);
    }

    @Override
    public void channelChangeToTencent() {
        if (mLocalSurfaceView != null) {
            mLocalSurfaceView.setVisibility(View.GONE);
        }
        if (mRemoteSurfaceView != null) {
            mRemoteSurfaceView.setVisibility(View.GONE);
        }
        mLiveTencent.setVisibility(View.VISIBLE);
        mLiveTencent2.setVisibility(View.VISIBLE);
        mLiveFrameLayoutRemote.clearAnimation();
        mLiveFrameLayoutLocal.clearAnimation();
        mLiveFrameLayoutRemote.setVisibility(View.GONE);
        mLiveFrameLayoutLocal.setVisibility(View.GONE);
        setVedioOpration();
        if (mIsParent) {
            mStudentILiveRootView.setVisibility(View.GONE);
        } else {
            if (LibUtils.notNullNorEmpty(mStudentUid)) {
                mStudentILiveRootView.setVisibility(View.VISIBLE);
                mStudentILiveRootView.render(mStudentUid, 1);
            }
        }
        if (!mTeacherLeavRoom) {
            if (mRemoteEnable == 1) {
                mTeacherLiveRootView.setVisibility(View.VISIBLE);
                mTeacherLiveRootView.render(mTeacherUid, 1);
            } else {
                mTeacherLiveRootView.closeVideo();
                mTeacherLiveRootView.setVisibility(View.VISIBLE);
                mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_on);
            }
        }
    }

    @Override
    public void teacherLeaveRoom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mChannelText.equals(getResources().getString(R.string.channel_tencent_text))) {
                    if (mTeacherLiveRootView != null) {
                        mTeacherLiveRootView.closeVideo();
                        mTeacherLiveRootView.setBackgroundResource(R.mipmap.head_teacher_off);
                    }
                } else {
                    if (mTeacherLiveRootView != null) {
                        mTeacherLiveRootView.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteState(LiveUserManager liveUserManager) {
        if (mTeacherId == liveUserManager.getUid()) {
            mRemoteEnable = liveUserManager.isEnabled();
            if (liveUserManager.isEnabled() == 1) {
                mRemoteView.setVisibility(View.GONE);
            } else {
                mRemoteView.setVisibility(View.VISIBLE);
                if (mUserjoin) {
                    mRemoteView.setImageResource(R.mipmap.head_teacher_on);
                } else {
                    mRemoteView.setImageResource(R.mipmap.head_teacher_off);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userIsJoin(UserIsJoin userIsJoin) {
        if (mTeacherId == userIsJoin.getId()) {
            mUserjoin = userIsJoin.isUserjoin();
        }
    }

    /**
     * true shows the local placeholder, used while the camera is off; parents never see it.
     */
    public void setLocalView(boolean b) {
        if (!mIsParent) {
            if (b) {
                mLocalView.setVisibility(View.VISIBLE);
            } else {
                mLocalView.setVisibility(View.GONE);
            }
        } else {
            mLocalView.setVisibility(View.GONE);
        }

    }

    /**
     * Once the class is over, nothing changes here. Example: b false with mRemoteEnable 1 hides
     * the avatar; b false with mRemoteEnable 0, or b true, shows it, online or offline depending
     * on mUserjoin.
     */
    public void setRemoteView(boolean b) {
        if (!mClassOver) {
            if (b == false && mRemoteEnable == 1) {
                mRemoteView.setVisibility(View.GONE);
            } else {
                if (mUserjoin) {
                    mRemoteView.setImageResource(R.mipmap.head_teacher_on);
                } else {
                    mRemoteView.setImageResource(R.mipmap.head_teacher_off);
                }
                mRemoteView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void live(LiveEvent event) {
        if (event != null) {
            mLiveEvent = event;
            mLocalSurfaceView = event.getSurfaceViewLocal();
            mRemoteSurfaceView = event.getSurfaceViewRemote();
            // Clearing both containers first lets the same SurfaceView be added again on a
            // repeated event, since a view that still has a parent can't be added again.
            mLocalFrameLayout.removeAllViews();
            mromoteFrameLayout.removeAllViews();

            if (!mIsParent) {
                mLocalFrameLayout.addView(mLocalSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            mromoteFrameLayout.addView(mRemoteSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (!mIsParent) {
                // RENDER_MODE_HIDDEN fills the container and crops overflow. Remote video is bound
                // to mTeacherId, so getClassInfoSuc must already have run for the teacher's stream
                // to land here.
                mLiveEvent.getRtcEngine().setupLocalVideo(new VideoCanvas(mLocalSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, mLiveEvent.getUid()));
            }
            mLiveEvent.getRtcEngine().setupRemoteVideo(new VideoCanvas(mRemoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, mTeacherId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agoraStates(final RtcStatsEvent event) {
        if (mUserjoin) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event.getRxVideoKBitRate() <= 0) {
                        if (mRemoteView.getVisibility() == View.GONE) {
                            mRemoteView.setVisibility(View.VISIBLE);
                        }
                        if (mUserjoin) {
                            mRemoteView.setImageResource(R.mipmap.head_teacher_on);
                        } else {
                            mRemoteView.setImageResource(R.mipmap.head_teacher_off);
                        }
                    } else {
                        if (mRemoteEnable == 1 && mRemoteView.getVisibility() == View.VISIBLE) {
                            mRemoteView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agora(ShowAgoraLiveView event) {
        if (event.getVisible() == View.VISIBLE) {
            if (!mIsParent) {
                mLiveFrameLayoutLocal.setVisibility(View.VISIBLE);
            }
            mLocalView.setVisibility(View.GONE);
            mLiveFrameLayoutRemote.setVisibility(View.VISIBLE);
        } else if (event.getVisible() == View.GONE) {
            mLiveFrameLayoutRemote.setVisibility(View.GONE);
            mLiveFrameLayoutLocal.setVisibility(View.GONE);
            mLocalView.setVisibility(View.GONE);
            mRemoteView.setVisibility(View.GONE);
        } else if (event.getVisible() == -1) {
            mRemoteView.setImageResource(R.mipmap.head_teacher_off);
            mRemoteView.setVisibility(View.VISIBLE);
        } else if (event.getVisible() == 1) {
        }
    }

    /**
     * Read-only layout for parents. The student canvas gets the parent flag; the input, toolbar,
     * mic, zoom-out and message buttons are hidden; and the chat list moves to the bottom-right
     * with a 10 px bottom gap.
     */
    private void initParent() {

        mDrawCanvasStudent.setIsParent(true);
        mMsgInputEt.setVisibility(View.GONE);
        mSendMsgView.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        mMicBtn.setVisibility(View.GONE);
        mZoomout.setVisibility(View.GONE);
        mMsgBtn.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShowMsgRy.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, 0, 10);
        mShowMsgRy.setLayoutParams(layoutParams);

        if (mAdapter != null) {
            mAdapter.setParent(true);
        }
    }

    @Override
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void initView() {
        mRlMousePoint = (RelativeLayout) findViewById(R.id.rl_point);
        mPointView = (ImageView) findViewById(R.id.iv_circle);
        mLocalView = (ImageView) findViewById(R.id.default_local_view);
        mRemoteView = (ImageView) findViewById(R.id.default_remote_view);
        mLocalFrameLayout = (FrameLayout) findViewById(R.id.local_video_view_container);
        mromoteFrameLayout = (FrameLayout) findViewById(R.id.remote_video_view_container);
        mLiveFrameLayoutRemote = (ScrollFrameLayout) findViewById(R.id.fr_live_romote);
        mLiveFrameLayoutLocal = (ScrollFrameLayout) findViewById(R.id.fr_live_local);
        mLiveTencent = (ScrollFrameLayout) findViewById(R.id.sfl_video);
        mLiveTencent2 = (ScrollFrameLayout) findViewById(R.id.sfl_video2);
        // Debug flag read from SPUtils under the whiteboard debug key, default false.
        mIsDebug = SPUtils.getBoolean(SpKeyConstants.getIsDebugInWb(), false);

        mFitScreen = (ImageView) findViewById(R.id.img_fit_srceen);
        mFitScreen.setOnClickListener(this);

        mTeacherLiveRootView = (ILiveRootView) findViewById(R.id.ilrv_teacher);
        mStudentILiveRootView = (ILiveRootView) findViewById(R.id.ilrv_student);

        mSendMsgView = (ChatView) findViewById(R.id.layout_msg);
        mTvTime = (TextView) findViewById(R.id.time_tv);
        // The clock starts at zero, with seconds in a smaller font through HTML.
        mTvTime.setText(Html.fromHtml("00:00<small>:00</small>"));

        mMsgInputEt = (EditText) findViewById(R.id.editmsg_et_whiteboard_activity);
        mSendMsg = (ImageView) findViewById(R.id.sendmsg_tv_whiteboard_activity);
        mDrawCanvasTeacher = (DrawCavans) findViewById(R.id.drawcanvas_teacher);
        mDrawCanvasTeacher.setIsTeacher(true);
        // The teacher canvas gets both the teacher and parent flags; the student canvas gets the
        // parent flag only in initParent.
        mDrawCanvasTeacher.setIsParent(true);
        mDrawCanvasStudent = (DrawCavans) findViewById(R.id.drawcanvas_student);
        mShowMsgRy = (RecyclerView) findViewById(R.id.showmsg_ry_whiteboard_activity);
        mBgSdv = (MyFresco) findViewById(R.id.sdv_whiteboard_activity);
        // Runs after the first layout pass, so sizes are real. mCanvasWidth starts at 0, so the
        // block runs only if getCanvasInfo already loaded the default of 1; it then caches the
        // view's long and short sides. Example: a 1920x1080 view stores width 1920 and height
        // 1080.
        mBgSdv.post(new Runnable() {
            @Override
            public void run() {
                if (mCanvasWidth == DEFAULT_WIDTH) {
                    int  screenWidth1 = mBgSdv.getWidth();
                    int screenHeight1 = mBgSdv.getHeight();
                    mCanvasWidth = Math.max(screenWidth1, screenHeight1);
                    mCanvasHeight = Math.min(screenWidth1, screenHeight1);
                    Utils.myLog("原始画布宽高---mCanvasWidth "+mCanvasWidth+"---mCanvasHeight "+mCanvasHeight);
                    //缓存画布宽高
                    SPUtils.setInt("SCREEN_WIDTH", mCanvasWidth);
                    SPUtils.setInt("SCREEN_HEIGHT", mCanvasHeight);
                }
            }
        });
        mStateView = (WhiteBoardStateView) findViewById(R.id.whiteboard_stateview);

        mBackBtn = (ImageView) findViewById(R.id.exit_iv_whiteboard_activity);
        mChannelTv = (TextView) findViewById(R.id.channel_tv);
        mInternetState = (TextView) findViewById(R.id.internet_state);
        // Any student stroke closes both bars and the chat input. Non-null actions become
        // TouchAction events, handled on an EventBus background thread that forwards them to the
        // presenter.
        mDrawCanvasStudent.setOnTouchActionListener(new DrawCavans.TouchActionListener() {
            @Override
            public void touchAction(String event, CanvasPaint action) {
                showShapeBar(false);
                showColorBar(false);
                if (mSendMsgView.getVisibility() == View.VISIBLE) {
                    mSendMsgView.setVisibility(View.GONE);
                }
                if (action != null) {
                    EventBus.getDefault().post(new TouchAction(event, action));
                }
            }

            @Override
            public void addAllHistroyDone() {
                mDrawCanvasStudent.setCanPaint(true);
                mPresenter.addHistorySuc();
            }

            @Override
            public void undoRedoState(boolean canUndo, boolean canRedo) {
                // Wrapping the state in an event lets the toolbar icons change on the main thread,
                // whichever thread the canvas calls from.
                TencentEnterRoom event = new TencentEnterRoom(Constants.UNDO_REDO_STATE);
                event.setCanUndo(canUndo);
                event.setCanRedo(canRedo);
                EventBus.getDefault().post(event);
            }
        });
        mToolbar = (MyToolBar) findViewById(R.id.toolbar);

        mZoomout = findViewById(R.id.img_zoomout);
        mZoomout.setOnClickListener(this);
        fitToScreen(false);

        mMsgBtn = findViewById(R.id.img_msg);
        mMsgBtn.setOnClickListener(this);

        // Small phones use the separate little color bar, positioned once it has been measured.
        // Larger screens give the toolbar the fragment manager instead.
        if (mIsTooSmall) {
            mLittleColorBar = (ColorBar) findViewById(R.id.littleColorBar);
            mLittleColorBar.post(new Runnable() {
                @Override
                public void run() {
                    adjustColorBarLocation();
                }
            });

            mToolbar.initLittleColorBar();
        } else {
            mToolbar.setSupportManager(getSupportFragmentManager());
        }

        // Keyboard detection: the part of the screen not covered by the visible frame counts as
        // keyboard when it exceeds a third of screenHeight. Example: screenHeight 1080 and a
        // visible height of 600 leave 480, which is above 360, so the keyboard counts as shown.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);
                int heightDifference = screenHeight - (mRect.bottom - mRect.top);
                boolean isShown = heightDifference > screenHeight / 3;
                // Only a change between shown and hidden goes on to the listener; repeated layouts
                // in the same state return here.
                if (!((mIsSoftKeyboardShowing && !isShown) || (!mIsSoftKeyboardShowing && isShown))) {
                    return;
                }
                mIsSoftKeyboardShowing = isShown;
                if (null != mKeyboardStateListener) {
                    mKeyboardStateListener.OnSoftKeyboardStateChanged(mIsSoftKeyboardShowing, heightDifference);
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);

        // Handles only closing: the toolbar and buttons slide back up from one toolbar height
        // below, the input hides, and the chat list's 10 s auto-hide restarts. Opening is driven
        // by the message button.
        mSoftKeyboardListener = new OnSoftKeyboardStateChangedListener() {
            @Override
            public void OnSoftKeyboardStateChanged(boolean isKeyBoardShow, int keyboardHeight) {
                if (!isKeyBoardShow) {
                    ViewUtils.translate(0, 0, mToolbar.getHeight(), 0, mAnimTime, mToolbar, mMsgBtn, mMicBtn);
                    mSendMsgView.setVisibility(View.GONE);
                    autoHideMsgRy(true);
                }
            }
        };

        addSoftKeyboardChangedListener(mSoftKeyboardListener);


        mShapeBar = (ShapeToolbar) findViewById(R.id.shapeToolBar);
        // Placed once measured, then hidden.
        mShapeBar.post(new Runnable() {
            @Override
            public void run() {
                adjustShapeBarLocation();
            }
        });

        // The first call always starts the slide-in, because mIsMsgRyShowing starts false, and it
        // schedules the auto-hide. It also creates mMsgRyValueAnimator, which refreshChat relies
        // on.
        showMsgRy(true);

        // Right edge of the back button in window pixels. fitToScreen slides the back button,
        // clock and channel label left by this much to move them off-screen. Example: x 20 and
        // width 80 give 100.
        mBackBtn.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mBackBtn.getLocationInWindow(location);
                int x = location[0];
                int width = mBackBtn.getWidth();
                mQuitImgMoveX = x + width;
            }
        });

        mMicBtn = (ImageView) findViewById(R.id.img_mic);
        mVideoBtn = (ImageView) findViewById(R.id.img_video);
        mMicBtn.setOnClickListener(this);
        mVideoBtn.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(TouchAction event) {
        mPresenter.emitMouseAction(event.getEvent(), event.getAction());
    }

    /**
     * The parameter is the longer side. 581 dp is converted to pixels and compared. Example: at
     * density 2 that is 1162 px, so a 1280 px side is not too small while a 1024 px side is. Zero
     * sizes and tablets never count as too small.
     */
    private boolean isTooSmall(int screenHeight) {
        int allWidth = (int) LibCalcUtil.dp2px(this, 581);
        return allWidth >= screenHeight
                && allWidth != 0
                && screenHeight != 0
                && !mIsPad;
    }

    /**
     * Centres the shape bar over the toolbar's shape button and raises it by the toolbar height.
     * Example: a button at x 400 and a bar 200 wide give a left margin of 300. The closing call
     * also caches the bar's top and height.
     */
    private void adjustShapeBarLocation() {
        int shapeBtnLocation = mToolbar.getShapeBtnLocation();
        int width1 = mShapeBar.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShapeBar.getLayoutParams();
        int height = mToolbar.getHeight();
        layoutParams.setMargins(shapeBtnLocation - width1 / 2, 0, 0, height);
        showShapeBar(false);
    }

    /**
     * Same placement for the little color bar; does nothing when that bar isn't bound.
     */
    private void adjustColorBarLocation() {
        if (mLittleColorBar != null) {
            int colorBtnLocation = mToolbar.getColorBtnLocation();
            int width1 = mLittleColorBar.getWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLittleColorBar.getLayoutParams();
            int height = mToolbar.getHeight();
            layoutParams.setMargins(colorBtnLocation - width1 / 2, 0, 0, height);
            showColorBar(false);
        }
    }

    @Override
    public void bindEvent() {
        mSendMsg.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        mShowMsgRy.setLayoutManager(linearLayoutManager);
        String userName = null;
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userName = userInfo.userName;
        }

        if (mIsPad) {
            mAdapter = new ChatAdapter(R.layout.layout_chat_pad, userName);
        } else {
            mAdapter = new ChatAdapter(R.layout.layout_chat, userName);
        }
        mAdapter.setEnableLoadMore(false);
        mShowMsgRy.setAdapter(mAdapter);
        mShowMsgRy.setItemAnimator(new DefaultItemAnimator());

        mMsgInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon shows as normal for non-empty input and as disabled for empty
                // input, in pad or phone artwork.
                if (s.length() > 0) {
                    if (mIsPad) {
                        mSendMsg.setImageResource(R.mipmap.pad_send_normal);
                    } else {
                        mSendMsg.setImageResource(R.mipmap.send_normal);
                    }
                } else {
                    if (mIsPad) {
                        mSendMsg.setImageResource(R.mipmap.pad_send_disable);
                    } else {
                        mSendMsg.setImageResource(R.mipmap.send_disable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the chat list first. If its slide is still running, the append and scroll wait for the
     * animation to end so they act on the settled list; otherwise they happen now. The scroll
     * target is a position equal to the new item count.
     */
    private void refreshChat(final ChatsBean data) {
        showMsgRy(true);
        if (mMsgRyValueAnimator.isRunning()) {
            mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAdapter.appendData(data);
                    List<ChatsBean> datas = mAdapter.getDatas();
                    int size = mAdapter.getDatas().size();
                    mShowMsgRy.smoothScrollToPosition(size);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            mAdapter.appendData(data);
            List<ChatsBean> datas = mAdapter.getDatas();
            int size = mAdapter.getDatas().size();
            mShowMsgRy.smoothScrollToPosition(size);
        }


    }

    /**
     * Same as refreshChat but for a batch of messages, with a null check on the chat animator.
     */
    private void refreshChats(final List<ChatsBean> datas) {
        showMsgRy(true);
        if (mMsgRyValueAnimator != null && mMsgRyValueAnimator.isRunning()) {
            mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAdapter.appendDatas(datas);
                    int size = mAdapter.getDatas().size();
                    mShowMsgRy.smoothScrollToPosition(size);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            mAdapter.appendDatas(datas);
            int size = mAdapter.getDatas().size();
            mShowMsgRy.smoothScrollToPosition(size);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_zoomout:
                fitToScreen(false);
                break;
            case R.id.img_mic:
                mPresenter.micToggle();
                break;
            // Hides both bars first. A hide request is ignored while that bar is animating, so a
            // flag that is still true afterwards means an animation is running and the click is
            // dropped. A running toolbar animation drops it too.
            case R.id.img_msg:
                showColorBar(false);
                if (mIsColorBarShowing) {
                    if (mColorBarValueAnimator != null && mColorBarValueAnimator.isRunning()) {
                        break;
                    }
                    showColorBar(false);
                }

                showShapeBar(false);
                if (mIsShapeBarShowing) {
                    if (mShapeBarValueAnimator != null && mShapeBarValueAnimator.isRunning()) {
                        break;
                    }
                    showShapeBar(false);
                }

                if (mToolbarValueAnimator != null && mToolbarValueAnimator.isRunning()) {
                    break;
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Shows the input, slides the toolbar and buttons down by the toolbar height,
                // focuses the field and raises the keyboard. The keyboard listener undoes the
                // slide when the keyboard closes.
                mSendMsgView.setVisibility(View.VISIBLE);

                int height = mToolbar.getHeight();
                ViewUtils.translate(0, 0, 0, height, mAnimTime, mToolbar, mMsgBtn, mMicBtn);

                mMsgInputEt.requestFocus();

                imm.showSoftInput(mMsgInputEt, 0);

                // Keeps the chat list open and cancels its auto-hide while typing; if the list is
                // still sliding, this waits for the slide to end.
                if (mIsMsgRyShowing && mMsgRyValueAnimator.isRunning()) {
                    mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showMsgRy(true);
                            autoHideMsgRy(false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                } else {
                    showMsgRy(true);
                    autoHideMsgRy(false);
                }
                break;
            case R.id.exit_iv_whiteboard_activity:
                showMyDialog(0);
                break;
            case R.id.img_video:
                showLiveDialog();
                break;
            case R.id.img_fit_srceen:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.FIT_TO_SCREEN));
                break;
            case R.id.sendmsg_tv_whiteboard_activity:
                String msg = mMsgInputEt.getText().toString();
                // Empty text sends nothing; sent text is cleared from the field.
                if (!msg.isEmpty()) {
                    mPresenter.emitMsg(msg);
                    mMsgInputEt.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * One dialog is reused for every prompt. mDialogType is read when a button is pressed, so the
     * most recently requested type decides the action.
     */
    private AlertDialog mAlertDialog;
    private int mDialogType;

    /**
     * Types: 0 quit, 1 clean the student canvas, 2 possible missing permission, 3 permission-setup
     * help.
     */
    private void showMyDialog(int type) {
            mDialogType = type;
        if (mAlertDialog == null) {
            mAlertDialog = getDialog("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialogType == 0) {
                        mIsQuit = true;
                        // Quitting goes ahead only while the stored qclod_waiting_callback flag is
                        // true (default true); otherwise a toast says the room is still being
                        // entered. mIsQuit is set first either way.
                        boolean canQuit = SPUtils.getBoolean("qclod_waiting_callback", true);
                        Utils.myLog("can Quit " + canQuit);
                        if (canQuit) {
                            // Takes the screen capture, which quiteWBScreenCapture does only if
                            // the class started, before finishing.
                            quiteWBScreenCapture();
                            finish();
                        } else {
                            showToast(getString(R.string.entering_room));
                        }

                    } else if (mDialogType == 1) {
                        // Sends the clear to the server, then clears locally and records it in
                        // history, then resets the toolbar pen.
                        onSpecialDraw("clean.canvas", "student");
                        onRemoteSpecialDraw("clean.canvas", "student");
                        mToolbar.resetPen();
                    } else if (mDialogType == 2) {
                        // The positive button on type 2 leads to type 3 after 200 ms. The delay
                        // lets the cancel just below close this same dialog before it is shown
                        // again.
                        mHandler.sendEmptyMessageDelayed(PERMISSION_TIPS, 200);
                    }
                    // Cancels only while the dialog is showing and the activity isn't finishing.
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                        mAlertDialog.cancel();
                    }

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                        mAlertDialog.cancel();
                    }
                }
            });
        }

        if (type == 0) {
            mAlertDialog.setMessage(getString(R.string.exit_class));
        } else if (type == 1) {
            mAlertDialog.setMessage(getString(R.string.clean));
        } else if (type == 2) {
            mAlertDialog.setMessage(getString(R.string.maybe_no_permission));
        } else if (type == 3) {
            // Picks a manufacturer-specific instruction string by matching a fixed list of names
            // against the lowercase device brand, with a generic string for anything else.
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("xiaomi")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_xiaomi));
            } else if (brand.contains("oppo")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_oppo));
            } else if (brand.contains("vivo")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_vivo));
            } else if (brand.contains("huawei")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_huawei));
            } else if (brand.contains("samsung")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_samsung));
            } else if (brand.contains("honor")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_honor));
            } else if (brand.contains("meizu")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_meizu));
            } else {
                mAlertDialog.setMessage(getString(R.string.set_permission));
            }
        }
        // Dialog buttons exist only after show(), so labels and visibility are set afterwards. The
        // negative button is restored on every call because type 3 hides it.
        mAlertDialog.show();
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));

        if(type == 2) {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("怎么设置");
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("我知道了");
        }else if (type == 3){
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("我知道了");
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
        else {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("取消");
        }
    }

    private void quiteWBScreenCapture() {
        // The capture is skipped if the class never started.
        if (mPresenter.isStartClass()) {
            mPresenter.screenCapture();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the quit confirmation instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMyDialog(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void uselesToken() {
        // Marks the stored user as quit and saves the change; does nothing when no user row
        // exists.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
            userInfo.save();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initWhiteBoard(boolean isParent) {
        // Parents get the read-only layout. Students see the guide overlay while the GUIDE_209
        // flag is unset or true.
        if (isParent) {
            initParent();
        } else {
            boolean guide_whiteboard = SPUtils.getBoolean("GUIDE_209", true);
            if (guide_whiteboard) {
                ViewStub stub = (ViewStub) findViewById(R.id.guideview_viewstub);
                stub.inflate();
            }
        }
    }

    @Override
    public void micToggle(final boolean enable, boolean failed) {
        // On failure, logs and shows a toast, which showMyToast moves to the UI thread. On
        // success, updates the mic icon on the UI thread.
        if (failed) {
            Utils.myLog(getResources().getString(R.string.toggle_mic_failed));
            showMyToast(getResources().getString(R.string.toggle_mic_failed));
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMicState(enable);
                }
            });
        }
    }

    public void setMicState(boolean enable) {
        if (enable) {
            mMicBtn.setImageResource(R.drawable.selector_mic_enable);
        } else {
            mMicBtn.setImageResource(R.drawable.selector_mic_disable);
        }
    }

    @Override
    public void initVoiceState(String channelState) {
        // Maps the raw channel name, ignoring case, to the label string that the video switches
        // compare against; any other name is kept as is. The label view is set through mHandler,
        // so this can run on any thread.
        if (channelState.equalsIgnoreCase(getResources().getString(R.string.channel_tencent))) {
            mChannelText = getResources().getString(R.string.channel_tencent_text);
        } else if (channelState.equalsIgnoreCase(getResources().getString(R.string.channel_agora))) {
            mChannelText = getResources().getString(R.string.channel_agora_text);
        } else {
            mChannelText = channelState;
        }
        mHandler.sendEmptyMessage(UPDATE_CHANNEL_TEXT);
    }

    @Override
    public void startTime(int second) {
        // Zero or negative seconds start nothing. The daemon Timer first ticks after one second
        // and then every second.
        if (second > 0) {
            mSecond = second;
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
        }
    }

    @Override
    public void stopTime() {
        // Cancels the timer and the task and resets mSecond to -1; does nothing when no timer
        // exists.
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            if (mVideoTimerTask != null) {
                mVideoTimerTask.cancel();
            }
            mSecond = -1;
            mVideoTimer = null;
            mVideoTimerTask = null;
        }
    }

    /**
     * Splits mSecond into zero-padded hours, minutes and seconds, with seconds in small HTML.
     * Example: 3725 gives 01:02:05. Hours are not capped, so 100 or more show three digits.
     */
    private void updateWallTime() {
        long hour, minute, second;
        hour = mSecond / 3600;
        minute = (mSecond % 3600) / 60;
        second = (mSecond % 3600) % 60;
        String hourS, minuteS, secondS, videoTime;
        hourS = hour < 10 ? "0" + hour : hour + "";
        minuteS = minute < 10 ? "0" + minute : minute + "";
        secondS = second < 10 ? "0" + second : second + "";
        videoTime = hourS + ":" + minuteS + "<small>:" + secondS + "</small>";
        if (mTvTime != null) {
            mTvTime.setText(Html.fromHtml(videoTime));
        }
    }

    @Override
    public int[] getCanvasInfo() {
        // Reads the cached size first. A width of 1 means nothing is cached, so the teacher canvas
        // is measured (long side, short side), falling back to the screen when the view reports
        // width 0. Example: an unmeasured view on a 1080x1920 display returns {1920, 1080}. With
        // no teacher canvas, {1, 1} is returned.
        mCanvasWidth = SPUtils.getInt("SCREEN_WIDTH", DEFAULT_WIDTH);
        mCanvasHeight = SPUtils.getInt("SCREEN_HEIGHT", DEFAULT_WIDTH);

        Utils.myLog("从 sputils 获取屏幕宽高 w： " + mCanvasWidth + " h: " + mCanvasHeight);
        int[] canvas;
        if (mCanvasWidth == DEFAULT_WIDTH && mDrawCanvasTeacher != null) {
            //获取画布宽高 逻辑 :获取有效控件宽度高度 若控件宽度为0 获取屏幕宽高
            int w = Math.max(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            int h = Math.min(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            Utils.myLog("从 sputils 获取屏幕宽高=1 获取控件w： " + w + " h: " + h);
            if (w == 0) {
                w = Math.max(screenHeight, screenWidth);
                h = Math.min(screenHeight, screenWidth);
                Utils.myLog("获取控件宽高=0 屏幕w： " + w + " h: " + h);
            }
            canvas = new int[]{w, h};
        } else {
            canvas = new int[]{mCanvasWidth, mCanvasHeight};
        }
        return canvas;
    }

    @Override
    public void setCanvasHistory(float ratio, List<HistoryBean> teacherHistorys, List<HistoryBean> studentHistorys) {
        // Student painting stays disabled while history is replayed. addAllHistroyDone turns it
        // back on and notifies the presenter.
        mDrawCanvasStudent.setRatio(ratio);
        // The ratio reaches both canvases before replay starts; the student history is added
        // first, then the teacher's.
        mDrawCanvasTeacher.setRatio(ratio);
        mDrawCanvasStudent.setCanPaint(false);
        addAllHistory(studentHistorys, "student");
        addAllHistory(teacherHistorys, "teacher");
    }

    @Override
    public void setBgImage(final BgImgInfo info) {
        // Three cases: remove the background, leave it, or load it. Width and height both -1 means
        // the size is unknown, so the image is downloaded first to work it out; otherwise the
        // stored size and position are converted to local pixels. This may run on an EventBus
        // background thread, so view work goes through runOnUiThread.
        if (info.isRemoveBg()) {
            removeBgSdv();
        } else if (!info.isDoNothing()) {
            final SlidesBean.PagesBean.BgImgBean bgImgBean = info.getBgImgBean();
            if (bgImgBean.getWidth() == -1 && bgImgBean.getHeight() == -1) {
                ImageInfo imageInfo = info.getImageInfo();
                String imageUri = imageInfo.getImageUri();

                // Only this path rewrites the URL for the course proxy.
                final String finalSrc = selectImageUrl(imageUri);
                Utils.myLog("fresco begin no size");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBgSdv.setVisibility(View.VISIBLE);
                        // The view stays 1x1 and centred while its size is unknown.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DEFAULT_WIDTH, DEFAULT_WIDTH);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mBgSdv.setLayoutParams(layoutParams);
                        new FrescoBuilder(mBgSdv, finalSrc)
                                .setControllerListener(new FrescoBuilder.MyListener() {
                                    @Override
                                    public void complete(com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                                        Utils.myLog("fresco 下载图片成功 宽高-1 ");
                                        int imageWidth = imageInfo.getWidth();
                                        int imageHeight = imageInfo.getHeight();
                                        // Scales the image down to fit within the remote size,
                                        // never up. Example: an image of 2000x1000 with a remote
                                        // size of 1000x800 gives ratios 2 and 1.25, so 2, and
                                        // 1000x500 is saved. Sizes below 1 px are clamped to 1.
                                        float ratio = Math.max(1.0f * imageWidth / info.getRemoteWidth(), 1.0f * imageHeight / info.getRemoteHeight());
                                        if (ratio < 1) ratio = 1;
                                        int realx = (int) (imageWidth / ratio);
                                        int realy = (int) (imageHeight / ratio);
                                        if (realx <= 0) realx = 1;
                                        if (realy <= 0) realy = 1;
                                        int[] ints = {realx, realy};
                                        mPresenter.saveBgImgBeanWidthAndHeight(ints);

                                        String debugInfo = "setBgImage 宽高-1 下载图片成功 图片宽高：" + imageWidth + " - " + imageHeight + " ratio："+ratio+" 最终计算后的图片宽高："+realx+ " - "+realy;

                                        Utils.myLog(debugInfo);
                                        Utils.sendDebusMsg(debugInfo);
                                    }

                                    @Override
                                    public void retry() {
                                        showToast(getResources().getString(R.string.retry_load_img));
                                    }

                                    @Override
                                    public void failed(String failMsg, ExceptionInfo info) {
                                        showToast(failMsg);
                                    }

                                    @Override
                                    public void retryTime(int num) {
                                        Map<String, Long> map = new HashMap<String, Long>();
                                        map.put("doc_upload_fail", (long) num);
                                    }
                                }).build();
                    }
                });
            } else {
                // Converts the server size and position to local pixels by dividing by the page
                // ratio. Example: width 1500 and x 300 with ratio 1.5 become 1000 and 200. The
                // result is saved through the presenter before loading.
                ImageInfo imageInfo = info.getImageInfo();
                imageInfo.setImageRotate(bgImgBean.getRotate());
                imageInfo.setImageHeight((int) (bgImgBean.getHeight() / info.getRatio()));
                imageInfo.setImageWidth((int) (bgImgBean.getWidth() / info.getRatio()));
                Utils.myLog("旋转 " + bgImgBean.getRotate() + " 移动 x " + bgImgBean.getX() + " y " + bgImgBean.getY());
                imageInfo.setX((int) (bgImgBean.getX() / info.getRatio()));
                imageInfo.setY((int) (bgImgBean.getY() / info.getRatio()));
                mPresenter.saveImageInfo(imageInfo);
                final String imageUri = imageInfo.getImageUri();
                final ImageInfo finalImageInfo = imageInfo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBgSdv.setVisibility(View.VISIBLE);
                        if (mDrawCanvasStudent != null) {
                            // Matches the canvas size once serverResponse has built mLayoutParams.
                            if (mLayoutParams != null) {
                                mBgSdv.setLayoutParams(mLayoutParams);
                            }
                            new FrescoBuilder(mBgSdv, imageUri)
                                    .setControllerListener(new FrescoBuilder.MyListener() {
                                        @Override
                                        public void complete(com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                                            // After loading, the view's state is reset and the
                                            // intrinsic image size recorded.
                                            mBgSdv.reset();
                                            int imageRealWidth = imageInfo.getWidth();
                                            int imageRealHeight = imageInfo.getHeight();
                                            mBgSdv.setViewInfo(imageRealWidth, imageRealHeight);
                                            if (mDrawCanvasStudent != null) {
                                                int viewWidth = mDrawCanvasStudent.getViewWidth();
                                                int viewHeight = mDrawCanvasStudent.getViewHeight();

                                                // If the canvas still has the originally cached
                                                // height, the server-given canvas size is used
                                                // instead of the view's size.
                                                if(viewHeight == mCanvasHeight){
                                                    viewWidth = newCanvasWidth;
                                                    viewHeight = newCanvasHeight;
                                                }
                                                // Scale factors are the displayed image size over
                                                // the canvas size. Example: an image 1000 wide on a
                                                // canvas 1600 wide gives 0.625. rotateOrScale then
                                                // applies rotation, scale and the x and y offsets.
                                                float realRatoWidth = 1.0f * finalImageInfo.getImageWidth() / viewWidth;
                                                float realRatoHeight = 1.0f * finalImageInfo.getImageHeight() / viewHeight;

                                                Utils.myLog("fresco 下载图片成功 图片宽高 " + finalImageInfo.getImageWidth() + " " + finalImageInfo.getImageHeight() +" 屏幕宽高 "+mDrawCanvasStudent.getViewWidth() +" " + mDrawCanvasStudent.getViewHeight());
                                                mBgSdv.setRealWidthAndHeight(finalImageInfo.getImageWidth(), finalImageInfo.getImageHeight());
                                                rotateOrScale(false, new RotateOrScale(finalImageInfo.getImageRotate(), realRatoWidth, realRatoHeight, finalImageInfo.getX(), finalImageInfo.getY()));

                                                String debugInfo = "setBgImage 下载图片成功 图片宽高：" + imageRealWidth + " - " + imageRealHeight + " mDrawCanvasStudent宽高："+ viewWidth + " - "+viewHeight
                                                        +" imageInfo1(图片在手机上显示的真实宽高)宽高："+ finalImageInfo.getImageWidth() + " - "+ finalImageInfo.getImageHeight()
                                                +" 缩放比例："+ realRatoWidth + " - "+realRatoHeight;

                                                Utils.myLog(debugInfo);
                                                Utils.sendDebusMsg(debugInfo);

                                            }

                                        }

                                        @Override
                                        public void retry() {
                                            showToast(getResources().getString(R.string.retry_load_img));
                                        }

                                        @Override
                                        public void failed(String failMsg, ExceptionInfo info) {
                                            showToast(failMsg);
                                        }

                                        @Override
                                        public void retryTime(int num) {
                                            Map<String, Long> map = new HashMap<String, Long>();
                                            map.put("doc_upload_fail", (long) num);
                                        }
                                    }).build();
                        }
                    }
                });
            }
        }
    }

    private String selectImageUrl(String imageUri) {
        // Rewrites the URL through FrescoBuilder.getChangeIpUrl only when the proxy key for the
        // stored user's token is true. Without a user or the flag, the URL is returned unchanged.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            boolean courseProxy = SPUtils.getBoolean(SpKeyConstant.getCoursepProxyKey(userInfo.token), false);
            if (courseProxy) {
                return FrescoBuilder.getChangeIpUrl(imageUri);
            } else {
                return imageUri;
            }
        } else {
            return imageUri;
        }
    }

    @Override
    public void setRoomState(final WhiteBoardState state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStateView.setState(state);
            }
        });
    }

    @Override
    public void showMyToast(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(content);
            }
        });
    }

    @Override
    public void setInternetState(final boolean needTip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!needTip) {
                    mInternetState.setVisibility(View.GONE);
                } else {
                    mInternetState.setVisibility(View.VISIBLE);
                    String tip = "当前网络状况不佳";
                    mInternetState.setText(tip);
                }
            }
        });
    }

    @Override
    public boolean isQuit() {
        return mIsQuit;
    }

    @Override
    public void rotateOrScale(final boolean hasTranslate, final RotateOrScale rotateOrScale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setImgInfo(hasTranslate, rotateOrScale);
            }
        });

    }

    @Override
    public void onRemoteSpecialDraw(String drawtool, String userType) {

        // Applies clean, undo or redo to the canvas named by userType ("student", otherwise
        // teacher), then lets the presenter record it in history, even for an unrecognised tool
        // name. Local toolbar actions call this right after sending the action through
        // onSpecialDraw.
        if (drawtool.equals("clean.canvas")) {
            getDrawView(userType).clean(true);
        } else if (drawtool.equals("undo.canvas")) {
            getDrawView(userType).undo(true);
        } else if (drawtool.equals("redo.canvas")) {
            getDrawView(userType).redo(true);
        }
        mPresenter.specialDrawAddHistory(drawtool, userType);
    }


    @Override
    public void setCanvasPageUID(String pageUID) {
        mDrawCanvasStudent.setCurrentPageUid(pageUID);
    }

    @Override
    public void serverResponse(final ModelPageChange modelPageChange) {
        // Acts only while mLayoutParams is unset. Once it is set, later calls return without
        // touching canvas size, page uid, background or history. The null check runs on the
        // caller's thread; the fields are set on the UI thread.
        if (mLayoutParams == null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newCanvasWidth = modelPageChange.getCanvasWidth();
                    newCanvasHeight = modelPageChange.getCanvasHeight();
                    mLayoutParams = new RelativeLayout.LayoutParams(newCanvasWidth, newCanvasHeight);
                    mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    Utils.myLog("应设置宽高为 w："+ newCanvasWidth+" h: "+newCanvasHeight);
                    // All three layers get the same centred size, so strokes, the pointer and the
                    // canvas share one frame.
                    mDrawCanvasStudent.setLayoutParams(mLayoutParams);
                    mDrawCanvasTeacher.setLayoutParams(mLayoutParams);
                    mRlMousePoint.setLayoutParams(mLayoutParams);
                    // Posted only after the layout params are applied. Its handler runs on an
                    // EventBus background thread, and it reads newCanvasWidth and
                    // newCanvasHeight, which are set just above.
                    EventBus.getDefault().post(new ServerResponseEvent(modelPageChange));
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ServerResponseEvent event) {
        // Order: canvas real size, page uid, background, then history with the background's ratio.
        mDrawCanvasStudent.setRealSize(newCanvasWidth, newCanvasHeight);
        mDrawCanvasTeacher.setRealSize(newCanvasWidth, newCanvasHeight);
        ModelPageChange modelPageChange = event.getModelPageChange();
        setCanvasPageUID(modelPageChange.getPageUID());
        BgImgInfo bgImgInfo = modelPageChange.getBgImgInfo();
        setBgImage(bgImgInfo);
        setCanvasHistory(bgImgInfo.getRatio(), modelPageChange.getTeacherHistory(), modelPageChange.getStudengHistory());
    }

    @Override
    public void mouseAction(String event, StyleBean style, String path,
                            boolean istouch, float px, float py, String exData) {
        // Replays a remote stroke on the canvas named by path: down sets the style and starts,
        // move extends, and up ends with exData. Names are compared ignoring case, and any other
        // name is ignored.
        if (event.equalsIgnoreCase("mousedown.canvas")) {
            getDrawView(path).setStyle(style);
            getDrawView(path).setCanvasDown(true, px, py);
        }
        if (event.equalsIgnoreCase("mousemove.draw")) {
            getDrawView(path).setCanvasMove(true, px, py);
        }
        if (event.equalsIgnoreCase("mouseup.canvas")) {
            getDrawView(path).setCanvasUp(true, px, py, exData);
        }
    }

    @Override
    public void createTencentVideo(String userId) {
        // An empty id keeps any earlier student uid. The root views go to the Tencent manager with
        // the student at index 0 (front camera) and the teacher at index 1.
        if (LibUtils.notNullNorEmpty(userId)) {
            mStudentUid = userId;
        }
        LibUtils.myLog("腾讯进入房间成功//=====开始初始化视频  studentUid:" + userId + " teacherUid: " + mTeacherUid);
        rootViews = new ILiveRootView[2];
        rootViews[0] = mStudentILiveRootView;
        mStudentILiveRootView.setFrontCamera(true);
        rootViews[1] = mTeacherLiveRootView;
        ILiveRoomManager.getInstance().initRootViewArr(rootViews);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TencentEnterRoom event) {
        // Main-thread UI requests from other components, keyed by event type.
        switch (event.type) {
            case Constants.SHOW_TOAST:
                showToast(event.msg);
                break;
            case Constants.SHOW_TOAST_THEN_FINISH:
                showToast(event.msg);
                finish();
                break;
            case Constants.REFRESH_CHAT_MSG:
                refreshChat(event.getChatsBean());
                break;
            case Constants.REFRESH_CHAT_MSG_LIST:
                refreshChats(event.getChatList());
                break;
            case Constants.SHOW_DIALOG_NO_PERMISSION:
                // Shown at most once per activity instance.
                if (!mShowNoPermission) {
                    showMyDialog(2);
                    mShowNoPermission = true;
                }

                break;
            // Posted by undoRedoState to update the toolbar icons on the main thread.
            case Constants.UNDO_REDO_STATE:
                mToolbar.changeUndoRedoIcon(event.isCanUndo(), event.isCanRedo());
                break;
            // Binds and shows the little color bar with the toolbar background and the fragment
            // manager.
            case Constants.ADJUST_LOCATION:
                initLittleColorBar();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TeacherCameraEvent event) {
        // Only the first uid in the update list is compared with the teacher's hash id. Id 4 marks
        // the teacher stream absent and shows the avatar that matches presence; id 3 marks it
        // present and renders it, unless the remote switch is off.
        if (event.getUpdateList() != null && event.getUpdateList()[0].equals(mTeacherUid)) {
            if (event.getEventId() == 4) {
                if (!mTeacherLeavRoom) {
                    mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_on);
                } else {
                    mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_off);
                }
                mTeacherHasVedioStream = false;
            } else if (event.getEventId() == 3) {
                mTeacherHasVedioStream = true;
                if (!mOpenRemoteTeacherVedio) {
                    mTeacherLiveRootView.closeVideo();
                    mTeacherLiveRootView.setBackgroundResource(R.mipmap.head_teacher_on);
                } else {
                    mTeacherLiveRootView.setBackgroundResource(R.color.transparent);
                    mTeacherLiveRootView.render(mTeacherUid, 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ShowTencentVideoView event) {
        // Both views are made visible first (the student only when not a parent), then adjusted by
        // code. VISIBLE sets scale-to-fit with manual orientation and renders whichever view isn't
        // rendering yet; GONE hides everything; -1 marks the teacher away with the offline avatar;
        // 1 marks the teacher back.
        if (mIsParent) {
            mStudentILiveRootView.setVisibility(View.GONE);
        } else {
            mStudentILiveRootView.setVisibility(View.VISIBLE);
        }
        mTeacherLiveRootView.setVisibility(View.VISIBLE);
        if (event.getVisible() == View.VISIBLE) {
            mLiveTencent.setVisibility(View.VISIBLE);
            mLiveTencent2.setVisibility(View.VISIBLE);
            if (!mTeacherLiveRootView.isRendering()) {
                mTeacherLiveRootView.setRotate(false);
                mTeacherLiveRootView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
                mTeacherLiveRootView.setSameDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
                mTeacherLiveRootView.setAutoOrientation(false); // 取消根据横竖屏方向自动旋转，使用手动旋转
                if (!mTeacherLeavRoom && mRemoteEnable == 1) {
                    mTeacherLiveRootView.render(mTeacherUid, 1);
                } else {
                    mTeacherLiveRootView.setBackgroundResource(R.mipmap.head_teacher_on);
                }

            }
            if (!mStudentILiveRootView.isRendering() && LibUtils.notNullNorEmpty(mStudentUid)) {
                mStudentILiveRootView.render(mStudentUid, 1);
                mStudentILiveRootView.setFrontCamera(true);
                mStudentILiveRootView.setRotate(false);
                mStudentILiveRootView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
                mStudentILiveRootView.setSameDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
                mStudentILiveRootView.setAutoOrientation(false); // 取消根据横竖屏方向自动旋转，使用手动旋转
            }

        } else if (event.getVisible() == View.GONE) {
            mLiveTencent.setVisibility(View.GONE);
            mLiveTencent2.setVisibility(View.GONE);
            mStudentILiveRootView.setVisibility(View.GONE);
            mTeacherLiveRootView.setVisibility(View.GONE);
        } else if (event.getVisible() == -1) {
            mTeacherLiveRootView.setBackground(R.mipmap.head_teacher_off);
            mTeacherLeavRoom = true;
        } else if (event.getVisible() == 1) {
            mTeacherLeavRoom = false;
        }
        LibUtils.myLog("老师是否离开教室TeacherLeavRoom: " + mTeacherLeavRoom);
    }

    private void initLittleColorBar() {
        // Binds the bar here if initView didn't, which happens on screens that aren't too small.
        if (mLittleColorBar == null) {
            mLittleColorBar = (ColorBar) findViewById(R.id.littleColorBar);
        }
        mLittleColorBar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        mLittleColorBar.setVisibility(View.VISIBLE);
        mLittleColorBar.setSupportManager(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(ToolbarEvent event) {
        // POSTING runs on whichever thread posted; onClick posts FIT_TO_SCREEN from the main
        // thread.
        switch (event.getType()) {
            case ToolbarEvent.PENCEL:
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.pencil.toString());
                showShapeBar(false);
                break;
            case ToolbarEvent.MARKPEN:
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.markpen.toString());
                showShapeBar(false);
                break;
            case ToolbarEvent.ERAZER:
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.eraser.toString());
                showShapeBar(false);
                break;
            // The chosen color goes to both the toolbar pen and the student canvas.
            case ToolbarEvent.COLOR: {
                int color = event.getColorView().getColor();
                mToolbar.setPanColor(color);
                mDrawCanvasStudent.setColor(true, color);
                showShapeBar(false);
            }
            break;
            // Sent to the server first, then applied locally.
            case ToolbarEvent.UNDO:
                onSpecialDraw("undo.canvas", "student");
                onRemoteSpecialDraw("undo.canvas", "student");
                break;
            case ToolbarEvent.REDO:
                onSpecialDraw("redo.canvas", "student");
                onRemoteSpecialDraw("redo.canvas", "student");
                break;
            case ToolbarEvent.FIT_TO_SCREEN:
                // An open bar is closed before fitting, and fitToScreen(true) runs at the end of
                // that bar's animation through the cached listener. A fresh animator has its
                // listeners cleared inside showShapeBar, so the listener is added after that call
                // so that it survives.
                if (mIsShapeBarShowing) {
                    if (mShapeBarValueAnimator == null || !mShapeBarValueAnimator.isRunning()) {
                        showShapeBar(false);
                    }
                    mShapeBarValueAnimator.addListener(getShapeBarListener());
                    break;
                }
                if (mIsColorBarShowing) {
                    if (mColorBarValueAnimator == null || !mColorBarValueAnimator.isRunning()) {
                        showColorBar(false);
                    }
                    mColorBarValueAnimator.addListener(getColorBarListener());
                    break;
                }
                fitToScreen(true);
                break;
            case ToolbarEvent.CHOOSE_SHAPE:
                // Toggles the shape bar, closing the color bar first; ignored while the color bar
                // is animating.
                if (mIsColorBarShowing) {
                    if (mColorBarValueAnimator != null && mColorBarValueAnimator.isRunning()) {
                        break;
                    }
                    showColorBar(false);
                }
                showShapeBar(mIsShapeBarShowing ? false : true);
                break;
            // Choosing a shape closes both bars, updates the toolbar icon and sets the canvas
            // tool.
            case ToolbarEvent.RECTANGLE:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.rectangle.toString());
                break;
            case ToolbarEvent.CIRCLE:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.circle.toString());
                break;
            case ToolbarEvent.LINE:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.line.toString());
                break;
            case ToolbarEvent.DASH:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.dashedline.toString());
                break;
            case ToolbarEvent.CLEAN:
                showMyDialog(1);
                break;
            case ToolbarEvent.CHOOSE_COLOR:
                // Toggles the color bar, closing the shape bar first; ignored while the shape bar
                // is animating.
                if (mIsShapeBarShowing) {
                    if (mShapeBarValueAnimator != null && mShapeBarValueAnimator.isRunning()) {
                        break;
                    }
                    showShapeBar(false);
                }
                showColorBar(mIsColorBarShowing ? false : true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Screen capture stops before super. The presenter, both canvases, the EventBus
        // registration, the layout listener and the keyboard listener are released.
        // removeOnGlobalLayoutListener exists from API 16; older releases use the deprecated name.
        mPresenter.stopScreenCapture();
        super.onDestroy();
        Utils.myLog("------- start quit onDestroy ----");
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mDrawCanvasTeacher.destroyCanvas();
        mDrawCanvasStudent.destroyCanvas();
        EventBus.getDefault().unregister(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        removeSoftKeyboardChangedListener(mSoftKeyboardListener);
    }


    /**
     * Timer-thread tick, locked on the class object. Each tick decrements mSecond and passes it to
     * the presenter's periodic capture check. Below zero, it starts capture and stops the timer;
     * otherwise it posts a clock update. Example: 1 becomes 0 and 00:00:00 shows; the next tick
     * reaches -1 and ends the countdown.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (WhiteBoardActivity.class) {
                mSecond--;
                mPresenter.every10MinScreenCaputre(mSecond);
                if (mSecond < 0) {
                    mPresenter.startScreenCapture(getContext());
                    stopTime();
                } else {
                    mHandler.sendEmptyMessage(UPDATE_WALL_TIME_TIMER_TASK);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsQuit = false;
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        if (isPaused) {
            isPaused = false;
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.emitServerRequest();
                    }
                }, 300);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsQuit = true;
        Utils.myLog("onpause");
        mPresenter.onPause();
        isPaused = true;
    }

    private DrawCavans getDrawView(String path) {
        // Only the exact string "student" picks the student canvas; any other value picks the
        // teacher's.
        return path.equals("student") ? mDrawCanvasStudent : mDrawCanvasTeacher;
    }

    private void onSpecialDraw(String drawtool, String userType) {
        // Only sends to the server; the local change is made separately through
        // onRemoteSpecialDraw.
        SpecialAction specialAction = new SpecialAction();
        specialAction.setUserType(userType);
        mPresenter.emitSpecialDraw(drawtool, specialAction);
    }

    private void removeBgSdv() {
        // Shrinks the background view to a 1x1 layout on the UI thread and replaces its image URI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setLayoutParams(new RelativeLayout.LayoutParams(DEFAULT_WIDTH, DEFAULT_WIDTH));
                mBgSdv.setImageURI("");
            }
        });

    }

    private void addAllHistory(List<HistoryBean> hlist, String path) {

        // Hands the list to the canvas chosen by path.
        getDrawView(path).addAllHistory(hlist);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Overwrites the orientation with landscape before super sees it, then locks plain
        // landscape in place of sensor landscape.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.myLog("onConfigurationChanged " + newConfig.orientation);
    }

    private Animator.AnimatorListener getShapeBarListener() {
        // One cached listener. When the shape bar animation ends, if the bar is still flagged as
        // showing because its hide was refused mid-animation, it hides again and waits on the new
        // animator; otherwise it fits to screen.
        if (mShapeBarListener == null) {
            mShapeBarListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIsShapeBarShowing) {
                        mShapeBarValueAnimator = showShapeBar(false);
                        mShapeBarValueAnimator.addListener(getShapeBarListener());
                    } else {
                        fitToScreen(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }
        return mShapeBarListener;
    }

    private Animator.AnimatorListener getColorBarListener() {
        // Same as getShapeBarListener for the color bar, with a null check because showColorBar
        // returns null when there is no bar.
        if (mColorBarListener == null) {
            mColorBarListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIsColorBarShowing) {
                        mColorBarValueAnimator = showColorBar(false);
                        if (mColorBarValueAnimator != null) {
                            mColorBarValueAnimator.addListener(getColorBarListener());
                        }
                    } else {
                        fitToScreen(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }
        return mColorBarListener;
    }

    private ValueAnimator showShapeBar(boolean show) {
        ValueAnimator valueAnimator;
        // Top and height are cached on the first call; 0 means not measured yet.
        if (mShapeBarTop == 0) {
            mShapeBarTop = mShapeBar.getTop();
        }

        if (mShapeBarHeight == 0) {
            mShapeBarHeight = mShapeBar.getHeight();
        }

        // A new animation starts only on the first call, or when the target differs and no
        // animation is running; otherwise the current animator comes back unchanged and the
        // request is dropped. Showing slides the bar up from its own height with a fade-in, and
        // hiding reverses it. Example: height 120 slides from 120 to 0.
        if (mShapeBarValueAnimator == null || (mIsShapeBarShowing != show && !mShapeBarValueAnimator.isRunning())) {
            mIsShapeBarShowing = show;

            if (show) {
                mShapeBarValueAnimator = ViewUtils.translate(0, 0, mShapeBarHeight, 0, mAnimTime, mShapeBar);
                ViewUtils.AlphaAnimation(mShapeBar, 0, 1, mAnimTime);
            } else {
                mShapeBarValueAnimator = ViewUtils.translate(0, 0, 0, mShapeBarHeight, mAnimTime, mShapeBar);
                ViewUtils.AlphaAnimation(mShapeBar, 1, 0, mAnimTime);
            }

            // Listeners are cleared on the new animator, so callers attach their own.
            mShapeBarValueAnimator.removeAllListeners();
            valueAnimator = mShapeBarValueAnimator;
        } else {
            valueAnimator = mShapeBarValueAnimator;
        }

        return valueAnimator;
    }

    /**
     * Returns null when there is no little color bar. The bar is bound only on small screens or
     * through TencentEnterRoom type 14.
     */
    private ValueAnimator showColorBar(boolean show) {
        if (mLittleColorBar == null) {
            return null;
        }

        // Same caching and start rules as showShapeBar.
        if (mColorBarTop == 0) {
            mColorBarTop = mLittleColorBar.getTop();
        }

        if (mColorBarHeight == 0) {
            mColorBarHeight = mLittleColorBar.getHeight();
        }

        if (mColorBarValueAnimator == null || (mIsColorBarShowing != show && !mColorBarValueAnimator.isRunning())) {
            mIsColorBarShowing = show;

            if (show) {
                mColorBarValueAnimator = ViewUtils.translate(0, 0, mColorBarHeight, 0, mAnimTime, mLittleColorBar);
                ViewUtils.AlphaAnimation(mLittleColorBar, 0, 1, mAnimTime);
            } else {
                mColorBarValueAnimator = ViewUtils.translate(0, 0, 0, mColorBarHeight, mAnimTime, mLittleColorBar);
                ViewUtils.AlphaAnimation(mLittleColorBar, 1, 0, mAnimTime);
            }

            mColorBarValueAnimator.removeAllListeners();
            return mColorBarValueAnimator;
        } else {
            return mColorBarValueAnimator;
        }
    }

    private void fitToScreen(boolean fitPage) {
        // true hides the chrome: the toolbar and buttons slide down by the toolbar height, the
        // back button, clock and label slide left by mQuitImgMoveX, the chat list hides, and then
        // the zoom-out button slides in. false reverses this. Calls are ignored while a toolbar
        // animation runs.
        if (mToolbarValueAnimator != null && mToolbarValueAnimator.isRunning()) {
            return;
        }

        mIsToolbarShowing = !fitPage;

        // Gives the toolbar the animator from the previous call, before a new one is made.
        mToolbar.setAnimator(mToolbarValueAnimator);

        if (fitPage) {
            int height = mToolbar.getHeight();
            ValueAnimator toolbar = ViewUtils.translate(0, 0, 0, height, mAnimTime, mToolbar, mMsgBtn, mMicBtn, mVideoBtn, mFitScreen);
            ViewUtils.translate(0, -mQuitImgMoveX, 0, 0, mAnimTime, mBackBtn, mTvTime, mChannelTv);

            // Stored so the running check covers the first phase; the end listener replaces it
            // with the second phase's animator, so both phases are guarded.
            mToolbarValueAnimator = toolbar;

            showMsgRy(false);

            toolbar.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int top = mZoomout.getTop();
                    mToolbarValueAnimator = ViewUtils.translate(0, 0, top, 0, mAnimTime, mZoomout);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } else {
            int top = mZoomout.getTop();

            // Falls back to 500 px when the button isn't laid out yet, as in the call from
            // initView.
            if (top == 0) {
                top = 500;
            }

            ValueAnimator zoomout = ViewUtils.translate(0, 0, 0, top, mAnimTime, mZoomout);

            mToolbarValueAnimator = zoomout;

            zoomout.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int height = mToolbar.getHeight();
                    mToolbarValueAnimator = ViewUtils.translate(0, 0, height, 0, mAnimTime, mToolbar, mMsgBtn, mMicBtn, mVideoBtn, mFitScreen);
                    ViewUtils.translate(-mQuitImgMoveX, 0, 0, 0, mAnimTime, mBackBtn, mTvTime, mChannelTv);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private ValueAnimator showMsgRy(boolean show) {
        ValueAnimator valueAnimator;
        // Ignored while sliding or when already in the requested state. It returns the current
        // animator, which is null before the first slide. Showing slides in from the right by the
        // list's width and schedules the auto-hide; hiding slides it back out.
        if (mMsgRyValueAnimator != null && mMsgRyValueAnimator.isRunning()) {
            valueAnimator = mMsgRyValueAnimator;
        } else if (mIsMsgRyShowing == show) {
            valueAnimator = mMsgRyValueAnimator;
        } else {
            mIsMsgRyShowing = show;

            if (show) {
                int width = mShowMsgRy.getWidth();
                mMsgRyValueAnimator = ViewUtils.translate(width, 0, 0, 0, mAnimTime, mShowMsgRy);
                autoHideMsgRy(true);
            } else {
                int width = mShowMsgRy.getWidth();
                mMsgRyValueAnimator = ViewUtils.translate(0, width, 0, 0, mAnimTime, mShowMsgRy);
            }
            valueAnimator = mMsgRyValueAnimator;
        }
        return valueAnimator;
    }

    private void autoHideMsgRy(boolean hide) {
        // One runnable is reused. Removing it before posting restarts the full 10 s each time;
        // false cancels a pending hide.
        if (hide) {
            if (mHideMsgRyRunnable == null) {
                mHideMsgRyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showMsgRy(false);
                    }
                };
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mHideMsgRyRunnable);
                mHandler.postDelayed(mHideMsgRyRunnable, mAutoHideMsgRyTime);
            }
        } else if (mHandler != null) {
            mHandler.removeCallbacks(mHideMsgRyRunnable);
        }
    }

    public void addSoftKeyboardChangedListener(OnSoftKeyboardStateChangedListener listener) {
        // A single listener slot: add replaces it, and remove clears it whichever non-null
        // listener is given.
        if (null != listener) {
            this.mKeyboardStateListener = listener;
        }
    }

    public void removeSoftKeyboardChangedListener(OnSoftKeyboardStateChangedListener listener) {
        if (null != listener) {
            this.mKeyboardStateListener = null;
        }
    }

    /**
     * Fired by the global layout listener on each show or hide transition, with the height not
     * covered by the visible frame.
     */
    public interface OnSoftKeyboardStateChangedListener {
        void OnSoftKeyboardStateChanged(boolean isKeyBoardShow, int keyboardHeight);
    }
}
