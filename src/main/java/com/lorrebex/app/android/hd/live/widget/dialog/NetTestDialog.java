/*
 * A dialog fragment that measures network quality through a WorkerThread and shows a graded
 * result. The start button calls netTest(true), which creates the worker thread on demand, resets
 * the counters and schedules a 12-second timeout. Quality codes come back through initVoiceError;
 * after four of them, or when the timeout fires, testDone averages them. showResult then bands the
 * average on the UI thread, writes it into the TestResult row, reports it to Sentry and calls the
 * result callback. dismiss and onPause stop any running test and end the worker thread.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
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
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.app.android.hd.live.widget.TestNetView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;

public class NetTestDialog extends BaseDialogFragment implements View.OnClickListener,IVoiceError {
    private View mLayout;
    private Context mContext;
    public SettingDialog.TestResultCallBack mCallBack;
    public SettingDialog.ItemClickListener mListener;
    private TestNetView mTestNet;
    private Button mStarTest;
    private ImageView mBg;
    private View mStartTv;
    private TextView mTestingTv;
    /**
     * True between netTest(true) and the end of the test; dismiss and onPause only send a stop
     * while it is set.
     */
    private boolean mIsTesting;
    private TextView mTesting2Tv;
    private WorkerThread mWorkerThread;
    private Handler mHandler;
    /**
     * 网络质量数量
      */
    private int mNum;
    /**
     * The test ends early once this many quality callbacks have arrived.
     */
    private static final int mTotalNum = 4;
    /**
     * 总结果
     */
    private int mTotalResult;
    public static final String FORCE_TEST = "FORCE_TEST";
    private boolean mIsForceTest;
    private RoundLoadingView mFinishBtn;
    /**
     * The stored test row, read or created in initView; showResult only writes the result while it
     * is non-null.
     */
    private TestResult testResult;
    private TextView mTopButton;


    public void setDismissClickListener(SettingDialog.ItemClickListener listener) {
        mListener = listener;
    }

    public void setTestResultCall(SettingDialog.TestResultCallBack callBack){
        mCallBack = callBack;
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_net_test;
    }

    /**
     * Entry point from the base fragment, which passes the inflated layout and context before any
     * click can arrive.
     */
    @Override
    public void initView(View layout, Context context) {
        mLayout = layout;
        mContext = context;
        initView();
        initTitle();
        initEvent();
    }

    @Override
    public void initEvent() {
    }

    public void initView(){
        mTestNet = (TestNetView) mLayout.findViewById(R.id.testNetView);
        mStarTest = (Button) mLayout.findViewById(R.id.btn_start_test);
        mBg = (ImageView) mLayout.findViewById(R.id.iv_teset_net_view_bg);
        mStartTv = mLayout.findViewById(R.id.tv_click_to_start);
        mTestingTv = (TextView) mLayout.findViewById(R.id.tv_testing);
        mTesting2Tv = (TextView) mLayout.findViewById(R.id.tv_net_test_hint);
        mFinishBtn = (RoundLoadingView) mLayout.findViewById(R.id.tv_finish_test);
        // Takes the first stored TestResult row; if there is none, a row with testDone false is
        // saved so one exists before a result is written.
        testResult = new Select().from(TestResult.class).querySingle();
        if (testResult == null){
            testResult = new TestResult();
            testResult.testDone = false;
            testResult.save();
        }
        bindEvent();
    }

    public void bindEvent(){
        mFinishBtn.setOnClickListener(this);
        mStarTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button also notifies mListener; the other close buttons just dismiss.
        switch (v.getId()){
            case R.id.back_top_bar:
                dismiss();
            case R.id.tv_finish_test:
                dismiss();
                break;
            case R.id.fragment_back_top_bar:
                dismiss();
                break;
            case R.id.rtv_dialog_cancle:
                dismiss();
                if (mListener != null){
                    mListener.onDismiss();
                }
                break;
            case R.id.btn_start_test:
                mTestNet.star();
                // The button is disabled so a second click cannot start a parallel test;
                // showResult keeps it disabled afterwards.
                mStarTest.setEnabled(false);
                mStarTest.setBackgroundResource(R.mipmap.set_test_btn_wifi_start);
                mBg.setImageResource(R.mipmap.set_test_wifi_dial_start);
                mStartTv.setVisibility(View.GONE);
                mTestingTv.setVisibility(View.VISIBLE);
                mTesting2Tv.setVisibility(View.VISIBLE);
                netTest(true);
                break;
        }
    }

    private void initTitle(){
        RoundTextView mRtvDialogCancle = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(this);
        RelativeLayout mBack = (RelativeLayout) mLayout.findViewById(R.id.fragment_back_top_bar);

        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        RoundTextView mTextView = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        // The cancel view fetched above is hidden here, so the back bar is the visible way to
        // close the title row.
        mTextView.setVisibility(View.GONE);
        TextView mTvTitle = (TextView) mLayout.findViewById(R.id.tv_dialog_title);
        mTvTitle.setText("网络测试");
    }

    /**
     * 网络测试
     * @param start 是否开始测试
     */
    private void netTest(final boolean start) {
        mIsTesting = start;
        // Both starting and stopping go through initWorkerThread, so a stop after teardown would
        // create a new thread.
        initWorkerThread();
        final WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            if (start){
                mNum = 0;
                mTotalResult = 0;
                if (mHandler == null){
                    mHandler = new Handler();
                }
                // If fewer than four callbacks arrive within 12 seconds, testDone averages only
                // those received.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        testDone();
                    }
                },12000);
            }else {
                mTestNet.stop();
            }
            workerThread.netTest(start);
        }
    }

    private synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            // The thread is started and waitForReady is called before returning, so netTest only
            // issues commands after that call.
            mWorkerThread = new WorkerThread(mContext, this,false);
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    private synchronized void deInitWorkerThread() {
        if (mWorkerThread != null) {
            mWorkerThread.exit();
            try {
                // join blocks until the worker thread ends; if interrupted, the trace is printed
                // and the reference is still cleared.
                mWorkerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mWorkerThread = null;
        }
    }

    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The test is stopped before the thread is torn down, and its pending timeout is dropped.
        // Either later would make netTest create the thread again.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mIsTesting){
            netTest(false);
        }
        mTestNet.stop();
        deInitWorkerThread();
        LibUtils.myLog("NetDialog_dismiss");
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the test and frees the worker thread; a later start creates a
        // new one.
        super.onPause();
        if (mIsTesting){
            netTest(false);
        }
        mTestNet.stop();
        deInitWorkerThread();
    }

    private void sendResult(String result){
        // The result level is sent as an INFO event with the message "TEST NETWORK" and a "result"
        // tag.
        EventBuilder event = new EventBuilder();
        event.withTag("result",result);
        event.withLevel(Event.Level.INFO);
        event.withMessage("TEST NETWORK");
        Sentry.capture(event);
        LibUtils.myLog("测试网络 " + result);

    }

    @Override
    public void initVoiceError(int code, String msg, String path, String type) {
        // Callbacks of any other type are ignored. Example: codes 1, 2, 0 and 3 add 1+2+7+3 = 13,
        // and testDone averages 13/4 = 3.25, the fair band.
        if (type.equalsIgnoreCase("net_test")){
            LibUtils.myLog("网络质量回调：" + code);
            mNum ++;
            if (code == 0){
                mTotalResult += 7;
            }else {
                mTotalResult += code;
            }
            // The check is for equality, so the end is triggered once, by the fourth callback.
            if (mNum == mTotalNum){
                testDone();
            }
        }
    }

    private void testDone() {
        double total = 0;
        // With no callbacks before the timeout, the average stays 0, which showResult treats as no
        // network.
        if (mNum != 0){
            total = mTotalResult*1.0/mNum;
        }

        showResult(total);
        // Stopping before the handler is cleared means a test ended by its fourth callback leaves
        // no pending timeout to run testDone a second time.
        netTest(false);
        mTestNet.stop();
        mIsTesting = false;
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showResult(final double result) {

        ((BaseActivty)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value outside every band, such as a negative average, leaves these empty, so
                // empty text is shown and an empty level is stored.
                String text = "";
                String text2 = "";
                String net = "";
                // The average is banded as (0,2] good, (2,4] fair, (4,6) poor, and exactly 0 or
                // from 6 to 7 as no network.
                if (0 < result && result <= 2){
                    // <= 2
                    text = "当前网络质量：<font color='#414141'>良好</font>";
                    text2 = mContext.getString(R.string.text_result_level1);
                    net = mContext.getString(R.string.net_level1);
                }else if (result > 2 && result <= 4){
                    // <= 4
                    text = "当前网络质量：<font color='#F26355'>一般</font>";
                    text2 = mContext.getString(R.string.text_result_level2);
                    net = mContext.getString(R.string.net_level2);
                }else if (result > 4 && result < 6){
                    // < 6
                    text = "当前网络质量：<font color='#F26355'>糟糕</font>";
                    text2 = mContext.getString(R.string.text_result_level3);
                    net = mContext.getString(R.string.net_level3);
                }else if (result >= 6 || result == 0){
                    text = "当前网络质量：<font color='#F26355'>无网络</font>";
                    text2 = mContext.getString(R.string.text_result_level0);
                    net = mContext.getString(R.string.net_level0);
                }

                mTestingTv.setText(Html.fromHtml(text));
                mTesting2Tv.setText(text2);
                mStarTest.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                mFinishBtn.setVisibility(View.VISIBLE);
                mStarTest.setEnabled(false);
                if (testResult != null){
                    // The row with id 1 gets the chosen level string as its netResult.
                    SQLite.update(TestResult.class).set(TestResult_Table.netResult.eq(net))
                            .where(TestResult_Table.id.is(1L)).execute();
                }
                sendResult(net);

                // The callback runs after the database update, so a listener reading the row sees
                // the new level.
                if (mCallBack != null){
                    mCallBack.onCallBack();
                }
            }
        });
    }


}
