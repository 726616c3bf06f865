/*
 * Runs a microphone echo test in a dialog fragment. Pressing the mic button asks for the
 * record-audio permission, then starts a worker thread in echo mode and a ten-second countdown on
 * a Handler, while initVoiceError collects volume reports. When the countdown ends, the user
 * answers "can hear" or "can't hear". That answer is written to preferences, the TestResult table
 * and an analytics event, and the two buttons take new roles. mLeftBtnType and mRightBtnType hold
 * those roles, and dismiss and onPause stop the echo and join the thread.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.agora.WorkerThread;
import com.lorrebex.app.android.hd.live.activity.whiteboard.voice.IVoiceError;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.sql.TestResult;
import com.lorrebex.app.android.hd.live.sql.TestResult_Table;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.app.android.hd.live.widget.TestVoiceView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;

public class AudioTestDialog extends BaseDialogFragment implements View.OnClickListener, IVoiceError {
    /**
     * These are the roles the two bottom buttons can take, and onClick acts on the stored role,
     * not on the label. At first left is CAN_HEAR and right is CAN_NOT_HEAR. After a pass, left
     * becomes TEST_NET and right is hidden. After a failure, left becomes TEST_AGAIN and right
     * becomes TEST_NET.
     */
    private static final int CAN_HEAR = 0;
    private static final int CAN_NOT_HEAR = 1;
    private static final int TEST_NET = 2;
    private static final int TEST_AGAIN = 3;

    private Context mContext;
    private TextView mCanHearBtn;//可以听见
    private TextView mNotHearBtn;//听不见
    private TextView mTvTip;//点击跟着说
    private TextView mTvResultTip;
    private ImageView mImgStatus;//测试结果，通过还是未通过
    private View mVoiceStatusRl;//语音测试状态
    private TextView mTvStatus;//语音测试状态
    private TextView mTvStatusDetail;//语音测试状态详情
    private Button mMicBtn;
    private TextView mTvTime;
    private boolean mIsForceTest;
    public SettingDialog.ItemClickListener mListener;
    public SettingDialog.TestResultCallBack mCallBack;
    private WorkerThread mWorkerThread;
    private TestResult mTestResult;
    private View mLayout;
    /**
     * This is true from the start of an echo test until reset(), and while it is true a press on
     * the mic button does nothing.
     */
    private boolean mIsTesting;
    private TextView mTopButton;
    private NetTestDialog mNetTestDialog;
    private TestVoiceView mVoiceView;
    private View mTvDescribe;
    private View mTvDescribeTitle;
    private View mTvTestAgain;
    private View mBtn_ll;
    private Handler mHandler;
    private Runnable mTestRunnable;
    /**
     * Holds the first nonzero volume reported during the current test and stays 0 if every report
     * was 0. The end of the countdown reads it on pre-M devices and then clears it.
     */
    private int mGetVolume;

    private int mLeftBtnType = CAN_HEAR;
    private int mRightBtnType = CAN_NOT_HEAR;
    private View mSpace;
    /**
     * Holds the seconds still to be shown. The start of a test displays 10, and each tick displays
     * this value and then decrements it, so the ticks show 9 down to 1. The tick that finds 0 ends
     * the test, about ten seconds after the start, and sets the value back to 9.
     */
    private int myTime = 9;

    public void setDismissClickListener(SettingDialog.ItemClickListener listener) {
        mListener = listener;
    }

    public void setTestResultCall(SettingDialog.TestResultCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_audio_test;
    }

    @Override
    public void initView(View view, Context context) {
        mContext = context;
        mLayout = view;
        initView();
        initEvent();
        initTitle();
    }

    @Override
    public void initEvent() {

    }


    /**
     * The echo is stopped before the worker thread is torn down because echoTest(false) acts only
     * while the thread exists. In the reverse order, the countdown would keep running and
     * mIsTesting would stay set.
     */
    @Override
    public void onPause() {
        super.onPause();
        echoTest(false);
        deInitWorkerThread();
    }


    /**
     * Uses the same instance lock as initWorkerThread and deInitWorkerThread, so this read sees
     * their latest assignment.
     */
    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }


    public void initView() {
        mTvResultTip = mLayout.findViewById(R.id.tv_result);
        mTvTip = mLayout.findViewById(R.id.tv_click_tip);
        mTvTime = mLayout.findViewById(R.id.tv_click_to_speak);
        mBtn_ll = mLayout.findViewById(R.id.ll_btn);
        mCanHearBtn = mLayout.findViewById(R.id.tv_can_hear);
        mNotHearBtn = mLayout.findViewById(R.id.tv_can_not_hear);
        mSpace = mLayout.findViewById(R.id.space);
        mVoiceStatusRl = mLayout.findViewById(R.id.rl_voice_status);
        mImgStatus = mLayout.findViewById(R.id.iv_status);
        mTvStatus = mLayout.findViewById(R.id.tv_status);
        mTvStatusDetail = mLayout.findViewById(R.id.tv_status_detail);
        mVoiceView = mLayout.findViewById(R.id.testVoiceView);
        mTvTestAgain = mLayout.findViewById(R.id.tv_test_agin);
        mTvDescribe = mLayout.findViewById(R.id.tv_hint_detail);
        mTvDescribeTitle = mLayout.findViewById(R.id.tv_hint_title);
        mMicBtn = mLayout.findViewById(R.id.btn_mic);
        // The width is known only after layout, so it is read in a posted runnable. The voice
        // ring's base radius is half the button width, so a width of 120 px gives 60.
        mMicBtn.post(new Runnable() {
            @Override
            public void run() {
                int width = mMicBtn.getWidth();
                mVoiceView.setOriginalRadiu(width / 2);
            }
        });
        // Loads the single stored TestResult row, or creates and saves one with testDone false on
        // first use, so mTestResult is non-null after this.
        mTestResult = new Select().from(TestResult.class).querySingle();
        if (mTestResult == null) {
            mTestResult = new TestResult();
            mTestResult.testDone = false;
            mTestResult.save();
        }
        bindEvent();

    }

    /**
     * Follows the same order as onPause: the echo is stopped while the thread still exists, then
     * the thread is exited and joined. Both steps do nothing once already done, so a dismiss after
     * onPause repeats no work.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        echoTest(false);
        deInitWorkerThread();
        LibUtils.myLog("AudioDialog_dismiss");
    }

    private void initTitle() {
        RoundTextView mRtvDialogCancle = mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(this);
        RelativeLayout mBack = mLayout.findViewById(R.id.fragment_back_top_bar);
        ((RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle)).setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);

        TextView mTvTitle = mLayout.findViewById(R.id.dialog_title);
        mTvTitle.setText("语音测试");
    }


    public void bindEvent() {
        mMicBtn.setOnClickListener(this);
        mCanHearBtn.setOnClickListener(this);
        mNotHearBtn.setOnClickListener(this);
    }

    /**
     * Creates and starts a thread only when none exists, and calls waitForReady on it before
     * returning, before echoTest sends it any commands.
     */
    private synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(mContext, this, false);
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    /**
     * exit() is followed by join(), which blocks the caller until the thread ends. An interrupt is
     * only printed and the field is still cleared, so the next start creates a new thread.
     */
    private synchronized void deInitWorkerThread() {
        if (mWorkerThread != null) {
            mWorkerThread.exit();

            try {
                mWorkerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mWorkerThread = null;
        }
    }


    @Override
    public void initVoiceError(int errorCode, String errorMsg, String channelName, String errorType) {
        // Only reports with this error type are handled, and for those the code treats errorCode
        // as a volume value.
        if (errorType.equals("agoar_volume")) {
            if (mGetVolume == 0) {
                mGetVolume += errorCode;
            }
            // Integer division scales the raw value down before it is posted, so 130 becomes 2 and
            // any value under 63 becomes 0.
            errorCode = errorCode / 63;
            initHandler();
            Message message = mHandler.obtainMessage();
            message.arg1 = errorCode;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mic:
                // Nothing happens while a test is running. Otherwise the permission check runs
                // first, and the echo starts only if permission is granted. mIsTesting is still
                // false at that point, so echoTest receives true.
                if (!mIsTesting) {

                    int REQUEST_PERMISSIONS = 1;
                    ((BaseActivty) mContext).checkMyPermission(new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_PERMISSIONS, new BaseActivty.PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mMicBtn.setBackgroundResource(R.mipmap.set_test_btn_mic_start);
                            echoTest(!mIsTesting);
                        }

                        @Override
                        public void onPermissionDenied() {
                            ((BaseActivty) mContext).showToast(mContext.getResources().getString(R.string.test_audio_test));
                        }
                    });
                }
                break;
            case R.id.tv_can_hear:
                // For the left button, CAN_HEAR records a pass. TEST_NET opens the network test
                // and dismisses this dialog 200 ms later. TEST_AGAIN restores the layout from
                // before the test and the first button roles, but does not start a new test.
                if (mLeftBtnType == CAN_HEAR) {
                    isAudioNormal(true, R.string.test_success);
                    mTvResultTip.setVisibility(View.GONE);
                } else if (mLeftBtnType == TEST_NET) {
                    gotoTestNet(mIsForceTest);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 200);
                } else if (mLeftBtnType == TEST_AGAIN) {
                    mVoiceStatusRl.setVisibility(View.GONE);
                    mBtn_ll.setVisibility(View.GONE);
                    mTvResultTip.setVisibility(View.GONE);
                    mMicBtn.setVisibility(View.VISIBLE);
                    mMicBtn.setBackgroundResource(R.drawable.selector_mic_btn);
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setTextColor(mContext.getResources().getColor(R.color.default_color_3_translucent));
                    mTvTime.setText(mContext.getResources().getString(R.string.start_voice_test));
                    mVoiceView.setVisibility(View.VISIBLE);
                    mTvTestAgain.setVisibility(View.GONE);
                    mTvDescribe.setVisibility(View.VISIBLE);
                    mTvDescribeTitle.setVisibility(View.VISIBLE);
                    mCanHearBtn.setText(mContext.getString(R.string.canhear_audiotest_activity));
                    mNotHearBtn.setText(mContext.getString(R.string.cannothear_audiotest_activity));
                    mLeftBtnType = CAN_HEAR;
                    mRightBtnType = CAN_NOT_HEAR;
                }
                break;
            case R.id.tv_can_not_hear:
                // For the right button, CAN_NOT_HEAR records a failure, and TEST_NET opens the
                // network test and dismisses this dialog after 200 ms. No other role is handled
                // here.
                if (mRightBtnType == CAN_NOT_HEAR) {
                    isAudioNormal(false, R.string.test_failed);
                    mTvResultTip.setVisibility(View.GONE);
                } else if (mRightBtnType == TEST_NET) {
                    gotoTestNet(mIsForceTest);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 200);
                }
                break;
            case R.id.fragment_back_top_bar:
                backToCourseActivity();
                dismiss();

                break;
            case R.id.rtv_dialog_cancle:
                dismiss();
                if (mListener != null) {
                    mListener.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    private void backToCourseActivity() {
    }

    /**
     * Sends the outcome as an INFO-level Sentry event with the message TEST AUDIO and a result tag
     * whose value differs for pass and failure.
     */
    private void sendResult(boolean success) {
        EventBuilder eventBuilder = new EventBuilder();
        if (success) {
            eventBuilder.withTag("result", "正常");
        } else {
            eventBuilder.withTag("result", "异常");
        }
        eventBuilder.withLevel(Event.Level.INFO);
        eventBuilder.withMessage("TEST AUDIO");
        Sentry.capture(eventBuilder);
    }

    /**
     * Records one answer: it marks audio as tested in preferences and sends the analytics event.
     * It then switches to the result view, stops the echo, writes testDone and the text of the
     * given resource to the row with id 1, and calls mCallBack. The string parameter is a resource
     * id, not text.
     */
    private void isAudioNormal(boolean success, int string) {
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        sendResult(success);
        setVoiceStatus(success);
        echoTest(false);
        if (mIsForceTest) {
            mTopButton.setVisibility(View.VISIBLE);
        }
        if (mTestResult != null) {
            SQLite.update(TestResult.class)
                    .set(TestResult_Table.testDone.eq(true)
                            , TestResult_Table.audioResult.eq(mContext.getString(string)))
                    .where(TestResult_Table.id.is(1L))
                    .execute();

        }
        mCallBack.onCallBack();

    }

    /**
     * Only shows NetTestDialog through this fragment's manager; the callers dismiss this dialog
     * themselves.
     */
    private void gotoTestNet(boolean isForceTest) {
        mNetTestDialog = new NetTestDialog();
        mNetTestDialog.show(getFragmentManager(), "NetTestDialog");
    }

    /**
     * Hides the mic and the hint texts and shows the status panel. A pass leaves one button, which
     * leads to the network test. A failure shows a permission hint chosen by device brand and
     * offers a new test or the network test.
     */
    private void setVoiceStatus(boolean success) {
//测试状态显示
        mVoiceStatusRl.setVisibility(View.VISIBLE);
        mMicBtn.setVisibility(View.GONE);
        mTvTestAgain.setVisibility(View.VISIBLE);
        mTvDescribe.setVisibility(View.GONE);
        mTvDescribeTitle.setVisibility(View.GONE);
        if (success) {
            mImgStatus.setImageResource(R.mipmap.test_talk_icon_pass);
            mTvStatus.setText("语音测试正常");
            mTvStatusDetail.setText("语音功能可正常使用");
            mTvStatusDetail.setGravity(Gravity.CENTER);
            mCanHearBtn.setText(mContext.getString(R.string.to_test_net));
            mLeftBtnType = TEST_NET;
            mNotHearBtn.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
        } else {
            mImgStatus.setImageResource(R.mipmap.test_talk_icon_nopass);
            mTvStatus.setText("语音测试不正常");
            String target = "";
            // The brand is lowercased and matched by substring in a fixed order, and the generic
            // hint is used when nothing matches.
            String brand = android.os.Build.BRAND.toLowerCase();
            if (brand.contains("xiaomi")) {
                target = mContext.getString(R.string.set_permission_xiaomi2);
            } else if (brand.contains("oppo")) {
                target = mContext.getString(R.string.set_permission_oppo2);
            } else if (brand.contains("vivo")) {
                target = mContext.getString(R.string.set_permission_vivo2);
            } else if (brand.contains("huawei")) {
                target = mContext.getString(R.string.set_permission_huawei2);
            } else if (brand.contains("samsung")) {
                target = mContext.getString(R.string.set_permission_samsung2);
            } else if (brand.contains("honor")) {
                target = mContext.getString(R.string.set_permission_honor2);
            } else if (brand.contains("meizu")) {
                target = mContext.getString(R.string.set_permission_meizu2);
            } else {
                target = mContext.getString(R.string.set_permission2);
            }
            mTvStatusDetail.setText(target + "，检查麦克风权限是否打开，也可以尝试调整音量或拔出/插入耳机");
            mTvStatusDetail.setGravity(Gravity.LEFT);
            mCanHearBtn.setText(mContext.getString(R.string.test_again));
            mNotHearBtn.setText(mContext.getString(R.string.to_test_net));
            mLeftBtnType = TEST_AGAIN;
            mRightBtnType = TEST_NET;
            mNotHearBtn.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With start true, this creates the worker thread if needed, starts the voice animation, puts
     * the thread in echo mode and schedules the first tick one second later. With start false, it
     * tells the thread to stop the echo, cancels the countdown and hides the animation. With no
     * worker thread, neither branch touches the thread or the countdown.
     */
    private void echoTest(boolean start) {
        if (start) {
            initWorkerThread();
            mVoiceView.star();
        }

        WorkerThread thread = getWorkerThread();
        if (thread != null) {
            thread.echoTest(start);
            // 打开耳机测试
            thread.setPreferHeadSet(true, true);
            if (start) {
                mTvTime.setText(Html.fromHtml("倒计时：<big>" + "10" + "'</big>"));
                mTvTip.setVisibility(View.VISIBLE);
                mTvTime.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                initHandler();
                // The runnable is built once and reused for later tests. Each tick posts itself
                // again one second later, until the tick that finds myTime at 0 shows the answer
                // buttons and posts nothing more.
                if (mTestRunnable == null) {
                    mTestRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (myTime == 0) {
                                myTime = 9;
                                mTvTime.setVisibility(View.GONE);
                                mBtn_ll.setVisibility(View.VISIBLE);
                                mTvResultTip.setVisibility(View.VISIBLE);
                                mTvTip.setVisibility(View.GONE);
                                mMicBtn.setBackgroundResource(R.mipmap.set_test_btn_mic_play);
                                // Before Android M, a test that got no nonzero volume report shows
                                // a long toast with the same text used when permission is denied.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && mGetVolume == 0) {
                                    ((BaseActivty) mContext).showLongToast(mContext.getResources().getString(R.string.test_audio_test));
                                }
                                mGetVolume = 0;
                            } else {
                                mTvTime.setText(Html.fromHtml("倒计时：<big>" + myTime + "'</big>"));
                                myTime = myTime - 1;
                                if (mTestRunnable != null) {
                                    mHandler.postDelayed(mTestRunnable, 1000);
                                }
                            }

                        }
                    };
                }
                mHandler.postDelayed(mTestRunnable, 1000);
                mIsTesting = true;
            } else {
                reset();
                mTvTip.setVisibility(View.GONE);
                mVoiceView.setVisibility(View.GONE);
                mVoiceView.stop();
            }
        }
    }

    /**
     * Cancels any pending tick and restores the countdown and the testing flag, so the next start
     * shows 10 again. mHandler is non-null whenever mTestRunnable exists, because the runnable is
     * created only after initHandler.
     */
    private void reset() {
        if (mTestRunnable != null) {
            mHandler.removeCallbacks(mTestRunnable);
        }
        myTime = 9;
        mIsTesting = false;
    }

    /**
     * The Handler is created once and bound to the looper of the first thread that calls this, and
     * the countdown ticks are posted to it.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }
    }


}
