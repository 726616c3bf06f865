/*
 * Plays back a recorded whiteboard lesson on a landscape screen. A presenter drives playback, and
 * EventBus events carry progress, loading state, pen strokes, page changes and background-image
 * changes into two stacked drawing canvases (teacher and student), a background image view and a
 * pointer view. The seek bar, play button and resume prompt send commands back to the presenter,
 * and a handler-posted runnable hides the control bar after a delay. The first full-state response
 * sizes the canvases from the recorded canvas dimensions, then reposts itself so that the page's
 * background and stroke history are applied on a background thread. On pause, progress and
 * duration are saved to the local course cache, and the first hide-loading event reads them back
 * to offer a resume.
 */
package com.lorrebex.app.android.hd.live.fragment.review;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.FrescoBuilder;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.MMoveBean;
import com.lorrebex.app.android.hd.live.bean.review.BgImgInfo;
import com.lorrebex.app.android.hd.live.bean.review.HistoryBean;
import com.lorrebex.app.android.hd.live.bean.review.ImageInfo;
import com.lorrebex.app.android.hd.live.bean.review.ModelPageChange;
import com.lorrebex.app.android.hd.live.bean.review.MouseAction;
import com.lorrebex.app.android.hd.live.bean.review.PageNew;
import com.lorrebex.app.android.hd.live.bean.review.RotateOrScale;
import com.lorrebex.app.android.hd.live.bean.review.SlidesBean;
import com.lorrebex.app.android.hd.live.bean.review.StyleBean;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.app.android.hd.live.eventbus.ReviewDrawEvent;
import com.lorrebex.app.android.hd.live.eventbus.ReviewEvent;
import com.lorrebex.app.android.hd.live.eventbus.ServerResponseEvent;
import com.lorrebex.app.android.hd.live.eventbus.TencentEnterRoom;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.app.android.hd.live.utils.ReviewFrescoBuilder;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyFresco;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.TimeUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.SeekBarCompat;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view side of ReviewContract. It registers on EventBus in initView and unregisters
 * in onDestroy, so the three handleEvent overloads only get events between those two calls.
 */
public class ReviewActivity extends BaseActivty implements ReviewContract.View, View.OnClickListener {

    private ImageView mIvPlayBtn;
    private ReviewDrawCavans mDrawCanvasTeacher;
    private ReviewDrawCavans mDrawCanvasStudent;
    private MyFresco mBgSdv;
    /**
     * Counts the user-made progress changes within one drag; onStartTrackingTouch resets it to
     * zero.
     */
    private int onProgressChangedNum;
    /**
     * Set by seekTo and cleared only by a "manual.response" event. While it is true, resize,
     * rotate, load and remove background events are dropped so intermediate states replayed during
     * a seek are not painted.
     */
    private boolean mIsAsyncWhenSeeking = false;
    /**
     * Stays null until the first serverResponse, which makes serverResponse resize the views only
     * once; setBgImage also reuses these params for the background view.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout mRlMousePoint;
    private ImageView mPointView;
    private boolean mIsPad;
    private boolean mIsPlay =false;
    private AlertDialog mAlertDialog;
    private TextView mTvStart;
    private TextView mTvEnd;
    /**
     * Whether the control bar is shown; touches on the student canvas flip it through
     * showControlBar.
     */
    private boolean mIsShowControlView = true;
    /**
     * Raw display size read in initView; getCanvasInfo falls back to it when the teacher canvas
     * still reports zero width.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Distance the control bar slides, set to 45dp on the first showControlBar call.
     */
    private int mControlBarHeight;
    private ImageView mBackBtn;
    private View mRlLoadingView;
    private TextView mTvLoadingState;
    private View mRlControlView;
    /**
     * Delay in milliseconds before the control bar hides itself.
     */
    private static final int AUTO_HIDE_CONTROL_VIEW = 3000;
    private Runnable mBar;
    /**
     * Progress at the start of a drag, put back when the drag turns out to be a tap with at most
     * one change.
     */
    private int mOldProgress;
    /**
     * While true, REFRESH_PROGRESS events leave the thumb and time label alone. A real seek keeps
     * it true until the next HIDE_LOADING; a reverted tap clears it at once.
     */
    private boolean mIsSeeking;
    private SeekBarCompat mFdjSeekBar;
    /**
     * Makes the no-permission dialog appear at most once per activity instance.
     */
    boolean mShowNoPermission = false;
    /**
     * Landscape canvas width and height. The value 1 is the SPUtils default and means no size has
     * been stored yet.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    private ValueAnimator mTranslateAnim;
    /**
     * Type of the dialog shown last, read by the shared positive-button listener; 0 means exit
     * confirmation.
     */
    private int mDialogType;
    /**
     * Callers derive dialog types from this: PERMISSION_TIPS - 3 = 0 is the exit confirmation, and
     * PERMISSION_TIPS - 1 = 2 is the no-permission prompt. Any non-zero type shows the permission
     * message.
     */
    private static final int PERMISSION_TIPS = 3;
    private static final long ANIMATION_LONG = 500;
    /**
     * Pending drag target in milliseconds; -1 means there is none.
     */
    private int mSeekToProgress = -1;
    /**
     * Cached resume position in milliseconds. It is reset to 0 once the resume prompt is used or
     * times out.
     */
    private long mLastPosition;
    private View mRlReplay;
    private ValueAnimator mAlphaAnim;
    private TextView mTvLastPosition;
    private ImageView mIgCloseTips;
    private TextView mTvReplay;
    /**
     * Limits the resume lookup in HIDE_LOADING to the first loading that finishes.
     */
    private boolean mIsFirstIn = true;
    /**
     * Runs on the main thread, and carries both the auto-hide runnable and PERMISSION_TIPS
     * messages. Returning false lets Handler.handleMessage run afterwards as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PERMISSION_TIPS:
                    showMyDialog(PERMISSION_TIPS);
                    break;
            }
            return false;
        }
    });
    private ReviewContract.Presenter mPresenter;
    private String mLessonToken;
    private boolean mIsServerResponse = false;
    /**
     * Recorded canvas size taken from the first serverResponse. It sizes the canvases and pointer
     * layer, and setBgImage uses it in place of the measured canvas size.
     */
    private int newCanvasWidth;
    private int newCanvasHeight;

    @Override
    protected int initLayout() {
        return R.layout.activity_review;
    }

    @Override
    public void initView() {
        // Steps run in order: orientation, view lookup, presenter init, EventBus registration,
        // canvas size, then clickPlayBtn. Because mIsPlay starts false, that last call starts
        // playback at once.
        setScreenOrientation();
        mRlMousePoint = (RelativeLayout) findViewById(R.id.rl_point);
        mPointView = (ImageView) findViewById(R.id.iv_circle);
        mFdjSeekBar = (SeekBarCompat) findViewById(R.id.seekBar_review);
        mFdjSeekBar.setListener(new SeekBarCompat.InterceptListener() {
            @Override
            public void showError() {
                showToast("努力加载中，请稍候");
            }
        });
        // Posting waits until layout is done, so getLocationInWindow returns the bar's real left
        // edge. That edge and a 30dp distance are handed to SeekBarCompat.
        mFdjSeekBar.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mFdjSeekBar.getLocationInWindow(location);
                mFdjSeekBar.setLeftPosition(location[0]);
                mFdjSeekBar.setUsefulDistance((int) LibCalcUtil.dp2px(getContext(),30));
            }
        });

        mTvStart = (TextView) findViewById(R.id.tv_start_time);
        mTvEnd = (TextView)findViewById(R.id.tv_end_time);
        mRlControlView = findViewById(R.id.rl_control_view);
        mDrawCanvasTeacher = (ReviewDrawCavans) findViewById(R.id.drawcanvas_teacher_review_activity);
        mDrawCanvasTeacher.setIsTeacher(true);
        mDrawCanvasStudent = (ReviewDrawCavans) findViewById(R.id.drawcanvas_student_review_activity);
        mIvPlayBtn = (ImageView) findViewById(R.id.iv_play_btn_review_activity);
        mRlLoadingView = findViewById(R.id.tv_loading_review_activity);
        mTvLoadingState = (TextView) findViewById(R.id.tv_loading_state_review_activity);
        mDrawCanvasTeacher.setIsParent(true);
        mDrawCanvasStudent.setIsParent(true);
        mBgSdv = (MyFresco) findViewById(R.id.sdv_review_activity);

        mTvLastPosition = (TextView) findViewById(R.id.tv_last_play_state_review_activity);
        mTvReplay = (TextView) findViewById(R.id.tv_replay_review_activity);
        mIgCloseTips = (ImageView) findViewById(R.id.lv_close_tips_review_activity);
        mRlReplay = findViewById(R.id.tv_last_play_review_activity);
        mBackBtn = (ImageView) findViewById(R.id.exit_iv_review_activity);
        // Runs after layout, which is after getCanvasInfo has loaded mCanvasWidth from SPUtils. If
        // nothing was stored (1), the background view's measured size is saved as landscape, for
        // example a 1080x1920 view gives width 1920 and height 1080, so later launches read it
        // directly.
        mBgSdv.post(new Runnable() {
            @Override
            public void run() {
                if(mCanvasWidth == 1) {
                    final int viewWidth = mBgSdv.getWidth();
                    final int viewHeight = mBgSdv.getHeight();

                    mCanvasWidth = Math.max(viewWidth, viewHeight);
                    mCanvasHeight =Math.min(viewWidth, viewHeight);

                    LibUtils.myLog("SPUtils 保存 屏幕宽高 w " + mCanvasWidth + " h " + mCanvasHeight) ;
                    SPUtils.setInt("SCREEN_WIDTH", mCanvasWidth);
                    SPUtils.setInt("SCREEN_HEIGHT", mCanvasHeight);
                }
            }
        });
        // The lesson token keys both the presenter and the course cache row that onPause updates
        // and HIDE_LOADING reads.
        mLessonToken = getIntent().getExtras().getString(SpKeyConstant.getLessonToken());
        mPresenter = new ReviewPresenter(this, mLessonToken);
        mPresenter.init();
        // Registration comes before clickPlayBtn, so the handlers are in place by the time
        // playback starts.
        EventBus.getDefault().register(this);
        mIsPad = Utils.isPad(getContext());
        // Display size depends on the current orientation, which is why getCanvasInfo takes the
        // max and min instead of trusting the order.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Views may not be laid out yet, so the teacher canvas can report 0 here and getCanvasInfo
        // falls back to the display size.
        getCanvasInfo();
        clickPlayBtn();
        LibUtils.myLog("---- enter room ---- isPad " + mIsPad + " ---" );
        mBar = new Runnable() {
            @Override
            public void run() {
                showControlBar(false);
            }
        };
        // Schedules the first auto-hide of the control bar, 3 s after start.
        startAutoHideControlView();
    }

    private void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void bindEvent() {
        mFdjSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user-made changes count. The start label updates from the second change on,
                // which matches the "more than one change" rule onStopTrackingTouch uses to tell a
                // drag from a tap.
                if (fromUser) {
                    mSeekToProgress = progress;
                    onProgressChangedNum ++;
                    if( onProgressChangedNum > 1) {
                        mTvStart.setText(TimeUtils.changeSecondToTimeNoHour(progress / 1000));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Freezes refresh-driven progress, restarts the change count, remembers the old
                // position and cancels auto-hide so the bar stays up during the drag.
                mIsSeeking = true;
                onProgressChangedNum = 0;
                mOldProgress = seekBar.getProgress();
                removeAutoHideControlView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For example, a drag producing five changes that ends at 61000 seeks to 61000 ms.
                // A tap with one change restores mOldProgress and re-enables refresh at once.
                // Either way the 3 s auto-hide is rescheduled.
                if (onProgressChangedNum > 1) {
                    if (mSeekToProgress != -1) {
                        seekTo(mSeekToProgress);
                        mSeekToProgress = -1;
                    }
                } else {
                    seekBar.setProgress(mOldProgress);
                    mIsSeeking = false;
                }
                startAutoHideControlView();
            }
        });
        findViewById(R.id.rl_play_review_activity).setOnClickListener(this);
        // Touching the student canvas flips the control bar between shown and hidden.
        mDrawCanvasStudent.setOnTouchCanvasListener(new ReviewDrawCavans.onTouchCanvasListener() {
            @Override
            public void onTouch() {
                LibUtils.myLog("mIsShowControlView " + mIsShowControlView);
                showControlBar(!mIsShowControlView);
            }
        });
        mTvReplay.setOnClickListener(this);
        mIgCloseTips.setOnClickListener(this);
        mTvLastPosition.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * Marks both canvases as seeking, starts dropping background events until "manual.response",
     * and disables the seek bar until HIDE_LOADING re-enables it. Progress is in milliseconds, the
     * same unit as the bar's max set from PLAY.
     */
    private void seekTo(int progress) {
        mDrawCanvasTeacher.setSeeking(true);
        mDrawCanvasStudent.setSeeking(true);
        mIsAsyncWhenSeeking = true;
        mPresenter.seekTo(progress);
        mFdjSeekBar.setCanSeek(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresenter != null) {
            // Resume handling is left to the presenter; the null check covers a presenter that
            // initView never created.
            mPresenter.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ReviewEvent event) {
        switch (event.getEventType()) {
            case ReviewEvent.PLAY:
                mFdjSeekBar.setMax((int) event.getDuration());
                mTvEnd.setText(TimeUtils.changeSecondToTimeNoHour((int) (event.getDuration() / 1000)));
                break;
            case ReviewEvent.REFRESH_PROGRESS:
                // Ignored while the user drags or a seek is loading, so the thumb is not pulled
                // back to the old position.
                if(!mIsSeeking) {
                    mTvStart.setText(TimeUtils.changeSecondToTimeNoHour(event.getCurrentProgress() / 1000));
                    mFdjSeekBar.setProgress(event.getCurrentProgress());
                }
                break;
            case ReviewEvent.FINISH:
                // Resets play state so the next play tap calls presenter.play.
                // showControlBar(true) schedules an auto-hide, and the following call cancels it
                // so the bar stays visible.
                mIsPlay = false;
                mIvPlayBtn.setImageResource(R.mipmap.icon_play);
                showControlBar(true);
                removeAutoHideControlView();
                break;
            case ReviewEvent.SHOW_LOADING:
                mRlLoadingView.setVisibility(View.VISIBLE);
                break;
            case ReviewEvent.HIDE_LOADING:
                // Only the first time: the cached progress is read, and the resume prompt appears
                // only above 5000 ms. For example, 125000 is shown as 125 seconds. After 3 s the
                // prompt fades and mLastPosition is cleared.
                if(mIsFirstIn) {
                        LibUtils.myLog("HIDE_LOADING mIsFirstIn");
                        mIsFirstIn = false;
                        CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mLessonToken);
                        mLastPosition = courseCacheInfo == null ? 0 : courseCacheInfo.mCurrentProgress;
                        if(mLastPosition > 5000) {
                            mTvLastPosition.setText("上次播放到" + TimeUtils.changeSecondToTimeNoHour(((int) mLastPosition )/ 1000));
                            mRlReplay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideReplayRl();
                                    mLastPosition = 0;
                                }
                            }, 3000);
                            mRlReplay.setVisibility(View.VISIBLE);
                        }
                    }
                // Runs on every HIDE_LOADING, including the one after a seek, re-enabling the seek
                // bar and progress refresh.
                mFdjSeekBar.setCanSeek(true);
                mIsSeeking = false;
                // Hides the loading view 800 ms later and restores the default text, so the next
                // SHOW_LOADING does not show the last percentage.
                mRlLoadingView.postDelayed(new Runnable() {
                 @Override
                   public void run() {
                     mRlLoadingView.setVisibility(View.GONE);
                     mTvLoadingState.setText("加载中，请稍后");
                   }
                },800);
                break;
            case ReviewEvent.REFRESH_LOADING_PROGRESS:
                mTvLoadingState.setText("已加载" +event.getProgress() + "%，请稍候");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ReviewDrawEvent event) {
        // The event type string decides which payload class getData is cast to, so each type must
        // arrive with the class cast here.
        String eventType = event.getEventType();
        switch (eventType) {
            case "slideinfoall":
                ModelPageChange data = (ModelPageChange) event.getData();
                // Full page state is applied through serverResponse, the same as
                // "manual.response", but this path does not clear the seek flags.
                serverResponse(data);
                break;
            case "reset.canvas":
                this.getDrawView("teacher").resetCanvas();
                this.getDrawView("student").resetCanvas();
                break;
            case "clean.canvas":
            case "undo.canvas":
            case "redo.canvas":
                PageNew page = (PageNew) event.getData();
                // A clean from the teacher clears both layers, and the break leaves the switch. A
                // student clean, and any undo or redo, acts only on the sender's own layer.
                if (eventType.equalsIgnoreCase("clean.canvas")) {
                    if (page.getUserType().equals("teacher")) {
                        this.onRemoteSpecialDraw(eventType, "teacher");
                        this.onRemoteSpecialDraw(eventType, "student");
                        break;
                    }
                }
                this.onRemoteSpecialDraw(eventType, page.getUserType());
                break;
            case "mousedown.canvas":
            case "mousemove.draw":
            case "mouseup.canvas":
                MouseAction mouseAction = (MouseAction) event.getData();
                // The paint flag is always passed as true, and the extra data goes through
                // dealWithEnter before reaching the canvas.
                this.mouseAction(eventType, mouseAction.getStyle(), mouseAction.getUserType(),
                        true, mouseAction.getX(), mouseAction.getY(), com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils.dealWithEnter(mouseAction.getExdata()));
                break;
            case "page.change":
                ModelPageChange modelPageChange = (ModelPageChange)event.getData();
                // A page change sets the page id, then applies history with isServerResponse
                // false, then the background. Unlike the background events below, it is not
                // blocked during a seek.
                this.setCanvasPageUID(modelPageChange.getPageUID());
                BgImgInfo bgImgInfo = modelPageChange.getBgImgInfo();
                LibUtils.myLog("PAGE_CHANGE setCanvasHistory");
                this.setCanvasHistory(bgImgInfo.getRatio(), modelPageChange.getTeacherHistory(), modelPageChange.getStudengHistory(), false);
                LibUtils.myLog("setBgImage PAGE_CHANGE");
                this.setBgImage(bgImgInfo);
                break;
            case "resize.background":
            case "rotate.background":
                // These three background events are skipped during a seek; the snapshot from
                // "manual.response" carries the final background instead.
                if(!mIsAsyncWhenSeeking) {
                    RotateOrScale rotateOrScale = (RotateOrScale) event.getData();
                    this.rotateOrScale(true, rotateOrScale);
                }
                break;
            case "load.pic":
                if(!mIsAsyncWhenSeeking) {
                    BgImgInfo bgImgInfoInLoadPic = (BgImgInfo) event.getData();
                    setBgImage(bgImgInfoInLoadPic);
                }
                break;
            case "remove.background":
                if(!mIsAsyncWhenSeeking) {
                    BgImgInfo bgImgInfoInRemovePic = (BgImgInfo) event.getData();
                    setBgImage(bgImgInfoInRemovePic);
                }
                break;
            case "manual.response":
                // Ends a seek: clears seeking on both canvases and the flag before applying the
                // snapshot, so later background events are honoured again.
                mDrawCanvasTeacher.setSeeking(false);
                mDrawCanvasStudent.setSeeking(false);
                mIsAsyncWhenSeeking = false;
                ModelPageChange manualData = (ModelPageChange)event.getData();
                this.serverResponse(manualData);
                break;
            case "m.move":
                MMoveBean moveBean = (MMoveBean) event.getData();
                // Moves the pointer marker to the recorded coordinates.
                setLayout(this.mPointView, moveBean.getX(), moveBean.getY());
                break;
        }
    }

    /**
     * Places the view by its left and top margins and shows the pointer if a stroke had hidden it.
     * For example, x=120, y=40 and a 20x20 view give margins 120, 40, 140, 60. The new
     * RelativeLayout params are built from the margins, so rules on the old params are not kept.
     */
    public void setLayout(View view, float x, float y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPointView.getVisibility() == View.GONE) {
                    mPointView.setVisibility(View.VISIBLE);
                }
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                margin.setMargins((int) x, (int) y, (int) (x + margin.width),
                        (int) (y + margin.height));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the presenter, then writes progress and duration in milliseconds to the course
        // cache row for this lesson. It is an update only, so nothing is written if no row
        // matches, and it is skipped while max is 0, before PLAY arrived.
        super.onPause();
        mPresenter.onPause();
        if(mFdjSeekBar != null) {
            int progress = mFdjSeekBar.getProgress();
            int max = mFdjSeekBar.getMax();
            if(max != 0 && LibUtils.notNullNorEmpty(mLessonToken)) {
                SQLite.update(CourseCacheInfo.class).set(CourseCacheInfo_Table.mCurrentProgress.eq((long) progress)
                        , CourseCacheInfo_Table.mDuration.eq((long) max)).where(CourseCacheInfo_Table.mLessonToken.eq(mLessonToken)).execute();
            }
        }
    }

    /**
     * Calls made while the slide animation is running are ignored and mIsShowControlView keeps its
     * value. The two calls swap the start and end of the vertical distance, 0 and the bar height.
     * Showing starts the auto-hide timer and hiding cancels it.
     */
    private void showControlBar(boolean show) {
        if(mControlBarHeight == 0) {
            mControlBarHeight = ((int) LibCalcUtil.dp2px(mContext, 45));
            LibUtils.myLog("mControlBarHeight getTop" + mControlBarHeight);
            LibUtils.myLog("mControlBarHeight " + mRlControlView.getHeight());
        }
        if(mTranslateAnim == null || !mTranslateAnim.isRunning()) {
            if(show) {
                mTranslateAnim = ViewUtils.translate(0, 0, mControlBarHeight, 0, ANIMATION_LONG, mRlControlView);
                startAutoHideControlView();
            }else {
                mTranslateAnim = ViewUtils.translate(0, 0, 0, mControlBarHeight, ANIMATION_LONG, mRlControlView);
                removeAutoHideControlView();
            }
            mIsShowControlView = show;
        }
    }

    private void removeAutoHideControlView() {
        mHandler.removeCallbacks(mBar);
    }

    private void startAutoHideControlView() {
        // Removing before posting keeps at most one hide pending, so each call restarts the 3 s
        // count.
        mHandler.removeCallbacks(mBar);
        mHandler.postDelayed(mBar, AUTO_HIDE_CONTROL_VIEW);
    }

    @Override
    public int[] getCanvasInfo() {
        mCanvasWidth = SPUtils.getInt("SCREEN_WIDTH", 1);
        mCanvasHeight = SPUtils.getInt("SCREEN_HEIGHT", 1);

        LibUtils.myLog("从 sputils 获取屏幕宽高 w： " + mCanvasWidth + " h: " + mCanvasHeight);

        int wh[];
        if(mCanvasWidth == 1 && mDrawCanvasTeacher != null) {
            final int viewWidth = Math.max(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            final int viewHeight = Math.min(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            LibUtils.myLog("从 sputils 获取屏幕宽高=1 获取控件w： " + viewWidth + " h: " + viewHeight);

            final int finalViewWidth;
            final int finalViewHeight;
            if(viewWidth == 0) {
                finalViewWidth = Math.max(screenHeight, screenWidth);
                finalViewHeight =Math.min(screenHeight, screenWidth);
                LibUtils.myLog("获取控件宽高=0 屏幕w： " + finalViewWidth + " h: " + finalViewHeight);
            } else {
                finalViewWidth = viewWidth;
                finalViewHeight = viewHeight;
            }
            wh = new int[2];
            wh[0]= finalViewWidth;
            wh[1]= finalViewHeight;
            mPresenter.saveCanvasInfo(wh);
        } else {
            wh = new int[2];
            wh[0]= mCanvasWidth;
            wh[1]= mCanvasHeight;
            mPresenter.saveCanvasInfo(wh);
        }
        return wh;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_play_review_activity:
                clickPlayBtn();
                break;
            case R.id.lv_close_tips_review_activity:
                hideReplayRl();
                break;
            case R.id.tv_last_play_state_review_activity:
            // Both resume labels seek to the cached position, fade the prompt and clear the
            // position.
            case R.id.tv_replay_review_activity:
                seekTo((int) mLastPosition);
                hideReplayRl();
                mLastPosition = 0;
                break;
            case R.id.exit_iv_review_activity:
                // Type 0 opens the exit confirmation.
                showMyDialog(PERMISSION_TIPS - 3);
                break;
        }
    }

    private void hideReplayRl() {
        // The fade animation is created on the first call only and kept; its end listener sets the
        // prompt to GONE.
        if(mAlphaAnim == null) {
            mAlphaAnim = ViewUtils.AlphaAnimation(mRlReplay, 1, 0 , 500);
            mAlphaAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRlReplay.setVisibility(View.GONE);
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

    private void clickPlayBtn() {
        // Toggles playback: playing schedules the auto-hide, while pausing leaves the bar visible
        // with auto-hide cancelled.
        removeAutoHideControlView();
        if(!mIsPlay) {
            startAutoHideControlView();
            mPresenter.play();
            mIvPlayBtn.setImageResource(R.mipmap.icon_pause);
            mIsPlay = true;
        } else {
            mPresenter.pause();
            mIvPlayBtn.setImageResource(R.mipmap.icon_play);
            mIsPlay = false;
        }
    }

    private void showMyDialog(int type) {
        // One dialog instance is reused. mDialogType is set first because the shared positive
        // listener reads it when clicked. Positive finishes the activity only for type 0,
        // otherwise it just closes; negative always just closes.
        mDialogType = type;
        if(mAlertDialog == null) {
            mAlertDialog = getDialog("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialogType == 0) {
                        finish();
                    }
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.cancel();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.cancel();
                    }
                }
            });
        }
        // Type 0 asks to confirm leaving; every other type shows the permission string resource.
        if(type == 0) {
            mAlertDialog.setMessage("确定要退出吗");
        } else {
            mAlertDialog.setMessage(getString(R.string.maybe_no_permission));
        }
        mAlertDialog.show();
        // The buttons exist only after show(), so they are styled after it.
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("取消");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always opens the exit confirmation and is consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMyDialog(PERMISSION_TIPS - 3);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setCanvasHistory(float ratio, List<HistoryBean> teacherHistory, List<HistoryBean> studentHistory, boolean isServerResponse) {

        // Both layers get the same ratio before their histories are added, student first, then
        // teacher.
        mDrawCanvasStudent.setRatio(ratio);
        mDrawCanvasTeacher.setRatio(ratio);
        addAllHistory(studentHistory, "student", isServerResponse);
        addAllHistory(teacherHistory, "teacher", isServerResponse);

    }

    @Override
    public void setBgImage(final BgImgInfo info) {
        // Four paths: no image or a removal clears the background; doNothing leaves it as is;
        // width and height of -1 mean the size is unknown and is measured from the decoded image;
        // otherwise the image is placed with the stored geometry.
        if(info == null || info.isRemoveBg() || null == info.getImageInfo() ||
                LibUtils.isNullOrEmpty(info.getImageInfo().getImageUri())) {
            removeBgSdv();
        } else {
            if(!info.isDoNothing()) {
                SlidesBean.PagesBean.BgImgBean bgImgBean = info.getBgImgBean();
                if(bgImgBean.getWidth() == -1 && bgImgBean.getHeight() == -1) {
                    //背景图片尚无宽高时
                    final ImageInfo imageInfo = info.getImageInfo();
                    final String finalSrc = selectImageUrl(imageInfo.getImageUri());
                    LibUtils.myLog("fresco begin no size");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBgSdv.setVisibility(View.VISIBLE);
                            // The view is kept at 1x1 while the image only loads to learn its
                            // size; the URL may be rewritten by selectImageUrl.
                            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(1, 1);
                            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mBgSdv.setLayoutParams(mLayoutParams);
                            new ReviewFrescoBuilder(mBgSdv, finalSrc).setControllerListener(new ReviewFrescoBuilder.MyListener() {
                                @Override
                                public void complete(com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                                    LibUtils.myLog("fresco 下载图片成功 宽高-1 " );
                                    int viewWidth = imageInfo.getWidth();
                                    int viewHeight = imageInfo.getHeight();
                                    // Scales the decoded size down to fit the remote size, never
                                    // up. For example, 2000x1500 against 1000x1000 gives ratio
                                    // max(2, 1.5) = 2 and saves 1000x750; a smaller image gets
                                    // ratio 1. Each side is at least 1.
                                    float ratio = Math.max(viewWidth * 1.0f/info.getRemoteWidth(), viewHeight * 1.0f/info.getRemoteHeight());
                                    if(ratio < 1) {
                                        ratio = 1;
                                    }
                                    viewWidth = (int) ((float)viewWidth/ratio);
                                    viewHeight = (int) ((float)viewHeight/ratio);
                                    if(viewWidth <= 0) {
                                        viewWidth = 1;
                                    }
                                    if(viewHeight <= 0) {
                                        viewHeight = 1;
                                    }
                                    int [] sizeInfo = new int[2];
                                    sizeInfo[0] = viewWidth;
                                    sizeInfo[1] = viewHeight;
                                    mPresenter.saveBgImgBeanWidthAndHeight(sizeInfo);
                                }

                                @Override
                                public void retry() {
                                    showToast(getResources().getString(R.string.retry_load_img));
                                }

                                @Override
                                public void failed(String msg) {
                                    showToast(msg);
                                }
                            }).build();
                        }
                    });
                }
                else {
                    //背景图片已有宽高时 进行处理
                    final ImageInfo imageInfo = info.getImageInfo();

                    imageInfo.setImageRotate(bgImgBean.getRotate());
                    // Stored geometry is divided by the page ratio to get local pixels; for
                    // example, width 1600 with ratio 2 becomes 800. The result is saved through
                    // the presenter before loading.
                    imageInfo.setImageHeight((int) (bgImgBean.getHeight() / info.getRatio()));
                    imageInfo.setImageWidth((int) (bgImgBean.getWidth() / info.getRatio()));
                    LibUtils.myLog("旋转 " + bgImgBean.getRotate() + " 移动 x " + bgImgBean.getX() + " y " + bgImgBean.getY());
                    imageInfo.setX((int) (bgImgBean.getX() / info.getRatio()));
                    imageInfo.setY((int) (bgImgBean.getY() / info.getRatio()));

                    mPresenter.saveImageInfo(imageInfo);

                    final String imageUri = imageInfo.getImageUri();
                    final ImageInfo bgImageInfo = imageInfo;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBgSdv.setVisibility(View.VISIBLE);
                            if (mDrawCanvasStudent != null) {
                                // Uses the canvas params from the first serverResponse so the
                                // background matches the canvas size; before that, the view keeps
                                // its current params.
                                if(mLayoutParams != null) {
                                    mBgSdv.setLayoutParams(mLayoutParams);
                                }

                                new ReviewFrescoBuilder(mBgSdv, imageUri).
                                        setControllerListener(new ReviewFrescoBuilder.MyListener() {
                                            @Override
                                            public void complete(com.facebook.imagepipeline.image.ImageInfo imageInfo) {

                                                // On decode, the view is reset and given the image's
                                                // pixel size. When the student canvas height equals
                                                // mCanvasHeight, the recorded canvas size replaces
                                                // the measured one. The scale is the image size over
                                                // the canvas size, for example 800x600 on 1600x900
                                                // gives 0.5 and about 0.667, and it is applied with
                                                // isResizeBg false.
                                                mBgSdv.reset();
                                                int imageWidth = imageInfo.getWidth();
                                                int imageHeight = imageInfo.getHeight();
                                                mBgSdv.setViewInfo(imageWidth, imageHeight);

                                                // 计算应该显示的宽高比
                                                if(mDrawCanvasStudent != null) {
                                                    int viewWidth = mDrawCanvasStudent.getViewWidth();
                                                    int viewHeight = mDrawCanvasStudent.getViewHeight();
                                                    if(viewHeight == mCanvasHeight) {
                                                        viewWidth = newCanvasWidth;
                                                        viewHeight = newCanvasHeight;
                                                    }
                                                    final float ratioWidth = bgImageInfo.getImageWidth() * 1.0f / (viewWidth);
                                                    final float ratioHeight = bgImageInfo.getImageHeight() * 1.0f / (viewHeight);
                                                    LibUtils.myLog("fresco 下载图片成功 图片宽高 " + bgImageInfo.getImageWidth() + " " + bgImageInfo.getImageHeight() + " 屏幕宽高 " + mDrawCanvasStudent.getViewWidth() + " " + mDrawCanvasStudent.getViewHeight());
                                                    mBgSdv.setRealWidthAndHeight(bgImageInfo.getImageWidth(), bgImageInfo.getImageHeight());
                                                    rotateOrScale(false, new RotateOrScale(bgImageInfo.getImageRotate(), ratioWidth, ratioHeight, bgImageInfo.getX(), bgImageInfo.getY()));
                                                }
                                            }

                                            @Override
                                            public void retry() {
                                                showToast(getResources().getString(R.string.retry_load_img));
                                            }

                                            @Override
                                            public void failed(String msg) {
                                                showToast(msg);
                                            }
                                        })
                                        .build();
                            }

                        }
                    });

                }
            }
        }
    }

    /**
     * 选择使用哪个url
     * @param originalImageUrl 原url
     */
    private String selectImageUrl(String originalImageUrl) {
        //从本地数据库中获取当前用户信息
        UserInfo userInfo =  new Select().from(UserInfo.class).querySingle();
        // Returns the original URL unless a stored user exists whose proxy flag, keyed by that
        // user's token, is set; then FrescoBuilder.getChangeIpUrl rewrites it.
        String finalSrc = originalImageUrl;
        if(userInfo != null) {
            boolean isProxy = SPUtils.getBoolean(SpKeyConstant.getCoursepProxyKey(userInfo.token), false);
            if(isProxy) {
                finalSrc = FrescoBuilder.getChangeIpUrl(finalSrc);
            }
        }
        return finalSrc;
    }

    @Override
    public void rotateOrScale(final boolean isResizeBg, final RotateOrScale rotateOrScale) {
        // Posted to the UI thread because callers include the ServerResponseEvent handler, which
        // runs on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setImgInfo(isResizeBg, rotateOrScale);
            }
        });
    }

    @Override
    public void onRemoteSpecialDraw(String drawType, String userType) {
        // Any other draw type is ignored; true is passed to each canvas operation.
        if (drawType.equals("clean.canvas")) {
            getDrawView(userType).clean(true);
        }
        else if (drawType.equals("undo.canvas")) {
            getDrawView(userType).undo(true);
        }
        else if (drawType.equals("redo.canvas")) {
            getDrawView(userType).redo(true);
        }
    }

    @Override
    public void setCanvasPageUID(final String uid) {
        // Only the student canvas receives the page id.
        mDrawCanvasStudent.setCurrentPageUid(uid);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void serverResponse(final ModelPageChange modelPageChange) {
        // The first call runs on the UI thread: it stores the recorded canvas size, centres both
        // canvases and the pointer layer at that size, then posts ServerResponseEvent. Posting
        // from inside the runnable means the size fields are set before the background handler
        // reads them. Later calls post directly.
        if(mLayoutParams == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //应该重新设置layout params
                    newCanvasWidth = modelPageChange.getCanvasWidth();
                    newCanvasHeight = modelPageChange.getCanvasHeight();
                    mLayoutParams = new RelativeLayout.LayoutParams(newCanvasWidth, newCanvasHeight);
                    mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    LibUtils.myLog("应设置宽高为 w：" + newCanvasWidth  + " h: " + newCanvasHeight);
                    mDrawCanvasStudent.setLayoutParams(mLayoutParams);
                    mDrawCanvasTeacher.setLayoutParams(mLayoutParams);
                    mRlMousePoint.setLayoutParams(mLayoutParams);
                    EventBus.getDefault().post(new ServerResponseEvent(modelPageChange));
                }

            });
        } else {
            EventBus.getDefault().post(new ServerResponseEvent(modelPageChange));
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ServerResponseEvent event) {
        mIsServerResponse = true;
        mDrawCanvasStudent.setRealSize(newCanvasWidth, newCanvasHeight);
        mDrawCanvasTeacher.setRealSize(newCanvasWidth, newCanvasHeight);
        final ModelPageChange modelPageChange = event.getModelPageChange();
        this.setCanvasPageUID(modelPageChange.getPageUID());
        BgImgInfo bgImgInfo = modelPageChange.getBgImgInfo();
        setBgImage(bgImgInfo);
        this.setCanvasHistory(bgImgInfo.getRatio(), modelPageChange.getTeacherHistory(), modelPageChange.getStudengHistory(), true);
    }

    @Override
    public void mouseAction(String mouseActionType, StyleBean style, String userType, boolean isTeacherPaint, float x,
                            float y, String exData) {

        // Type checks ignore case. Down sets the pen style before the first point, move extends
        // the stroke, and up ends it with the extra data. Each one hides the pointer marker until
        // the next "m.move". Unknown types do nothing.
        if(mouseActionType.equalsIgnoreCase("mousedown.canvas")) {
            // 设置画笔信息
            getDrawView(userType).setStyle(style);
            getDrawView(userType).setCanvasDown(x, y);
            mPointView.setVisibility(View.GONE);
        }
        if(mouseActionType.equalsIgnoreCase("mousemove.draw")) {
            getDrawView(userType).setCanvasMove(x, y);
            mPointView.setVisibility(View.GONE);
        }
        if(mouseActionType.equalsIgnoreCase("mouseup.canvas")) {
            getDrawView(userType).setCanvasUp(x, y, exData);
            mPointView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TencentEnterRoom event) {
        // A plain toast; a toast then close; or the no-permission dialog as type 2, shown only
        // once, whose positive button just closes it.
        switch(event.type) {
            case Constants.SHOW_TOAST:
                showToast(event.msg);
                break;
            case Constants.SHOW_TOAST_THEN_FINISH:
                showToast(event.msg);
                finish();
                break;
            case Constants.SHOW_DIALOG_NO_PERMISSION:
                if(!mShowNoPermission) {
                    showMyDialog(PERMISSION_TIPS - 1);
                    mShowNoPermission = true;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the presenter and both canvases, then unregisters so no further events reach
        // the handlers.
        super.onDestroy();
        LibUtils.myLog("------- start quit onDestroy ----" );
        if(mPresenter != null) {
            mPresenter.destroy();
        }
        mDrawCanvasTeacher.destroyCanvas();
        mDrawCanvasStudent.destroyCanvas();
        EventBus.getDefault().unregister(this);
    }

    private ReviewDrawCavans getDrawView(String type) {
        // Any type other than "student", including "teacher" or an unknown string, maps to the
        // teacher canvas.
        return type.equals("student") ?
                mDrawCanvasStudent : mDrawCanvasTeacher ;
    }

    private void removeBgSdv() {
        // Clears the background by shrinking the view to 1x1 and setting an empty URI, on the UI
        // thread, since callers may be on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                mBgSdv.setImageURI("");
            }
        });
    }

    private void addAllHistory(List<HistoryBean> history, String type, boolean isServerResponse) {
        // Forwards the history and the flag to the canvas that getDrawView picks for the type.
        getDrawView(type).addAllHistory(history, isServerResponse);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is forced to landscape before the framework sees the change. It is then
        // fixed landscape, while initView starts with sensor landscape.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LibUtils.myLog("onConfigurationChanged " + newConfig.orientation);
    }
}
