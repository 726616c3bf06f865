/*
 * Builds the settings panel, which shows device test results, the cache size, and the push and
 * course switches, and routes each row's click to a child dialog or to logout. The signed-in user
 * is read from the database when the dialog object is constructed, and that user's token keys the
 * per-user course switch preference. Push state is written to the "PUSH_STATE" preference only
 * after the server accepts the change, and a failed request puts the switch back. The audio and
 * net test dialogs call back to re-read the stored results, and dismissing any child dialog also
 * dismisses this one.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.sql.TestResult;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.DataCleanManager;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.app.android.hd.live.widget.FdjMineTextView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import rx.Subscriber;

public class SettingDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read once at construction. When it is null there is no user row, and the course switch is
     * then neither restored nor saved.
     */
    UserInfo mUserInfo;
    RoundLoadingView mRlvDialogLogout;
    private TestResult mTestResult;
    private Context mContext;
    private NetTestDialog mNetTestDialog;
    private AudioTestDialog mAudioTestDialog;
    private FdjMineTextView mVoice;
    private FdjMineTextView mNet;
    private AboutUsDialog mAboutUsDialog;
    private FeedBackDialog mFeedBackDialog;
    /**
     * Value sent with the push request, 1 for on and 0 for off. onNext reads it back to decide
     * which state to store.
     */
    private int mPushState;
    private SwitchCompat mCourseProxyCompat;
    private View mLayout;

    {
        // Runs before any lifecycle callback, so mUserInfo is already set when showView and the
        // course switch listener use it.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_setting;
    }

    @Override
    public void initEvent() {
        // Relies on init() having already found mCourseProxyCompat. The choice is stored under a
        // key derived from the current user's token, so each token keeps its own setting.
        mCourseProxyCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mUserInfo != null) {
                        SPUtils.putBoolean(SpKeyConstant.getCoursepProxyKey(mUserInfo.token), true);
                    }

                } else {
                    if (mUserInfo != null) {
                        SPUtils.putBoolean(SpKeyConstant.getCoursepProxyKey(mUserInfo.token), false);

                    }

                }

            }
        });

    }

    @Override
    public void initView(View view, Context mContext) {
        this.mContext = mContext;
        mLayout = view;

        init();

        initTitle();
        showView();
    }

    /**
     * Finds the layout's rows, fills them with stored values and wires their clicks. It needs
     * mLayout and mContext, which initView sets first.
     */
    private void init() {
        mVoice = (FdjMineTextView) mLayout.findViewById(R.id.voice_test);
        mNet = (FdjMineTextView) mLayout.findViewById(R.id.net_test);
        mCourseProxyCompat = (SwitchCompat) mLayout.findViewById(R.id.iv_arrow_course_proxy);
        FdjMineTextView about = (FdjMineTextView) mLayout.findViewById(R.id.about_us);
        FdjMineTextView feedback = (FdjMineTextView) mLayout.findViewById(R.id.feed_back);
        SwitchCompat switchCompat = (SwitchCompat) mLayout.findViewById(R.id.push_state);
        final FdjMineTextView clear = (FdjMineTextView) mLayout.findViewById(R.id.clear_caches);
        try {
            // Shows the current cache size. A failure while measuring is only logged, and the row
            // keeps its layout text.
            clear.setRightText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the listener below is attached, so restoring the stored state does not send a
        // push request. The switch defaults to on when nothing is stored.
        switchCompat.setChecked(SPUtils.getBoolean("PUSH_STATE", true));
        mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioDialog();
            }
        });

        mNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetDialog();
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutUsDialog();
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Keeps a reference to this listener so onError can detach it and attach it again.
                final CompoundButton.OnCheckedChangeListener self = this;
                if (isChecked) {
                    mPushState = 1;

                } else {
                    mPushState = 0;

                }
                ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().pushstate(mPushState), new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener is detached first so that rolling back to the stored value
                        // does not fire another request. It is then reattached so later taps still
                        // work.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(SPUtils.getBoolean("PUSH_STATE", true));
                        buttonView.setOnCheckedChangeListener(self);
                        ((BaseActivty) mContext).showToast("推送设置失败，请重试");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The preference is written only here, once the server has accepted the
                        // change, so PUSH_STATE holds the last accepted state that the rollback in
                        // onError restores.
                        if (mPushState == 0) {
                            ((BaseActivty) mContext).showToast("推送已关闭");
                            SPUtils.putBoolean("PUSH_STATE", false);

                        } else {
                            ((BaseActivty) mContext).showToast("推送已打开");
                            SPUtils.putBoolean("PUSH_STATE", true);
                        }
                    }
                }));
            }
        });


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache, then measures again so the row shows the size that remains.
                DataCleanManager.clearAllCache((mContext));
                ((BaseActivty) mContext).showToast("清楚缓存成功");
                try {
                    clear.setRightText(DataCleanManager.getTotalCacheSize(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Fills the test rows from the database when the dialog is built. The test dialogs trigger
        // the same call again after a new result.
        initQueryData(mVoice, mNet);
    }

    /**
     * Reads the single stored TestResult row and paints both test rows. With no row at all,
     * neither view is touched and both keep their layout text. A null or empty result shows the
     * no_result string in a pale colour.
     */
    private void initQueryData(FdjMineTextView voice, FdjMineTextView net) {
        mTestResult = new Select().from(TestResult.class).querySingle();
        if (mTestResult != null) {
            if (mTestResult.audioResult != null && !mTestResult.audioResult.isEmpty()) {
                // Audio turns red only when its text equals the test_failed string. For example, a
                // stored failure is red, while any other non-empty text is grey.
                if (mTestResult.audioResult.equals(mContext.getString(R.string.test_failed))) {
                    voice.setRightTextColor(mContext.getResources().getColor(R.color.mainRed));
                } else {
                    voice.setRightTextColor(mContext.getResources().getColor(R.color.default_color_9));
                }
                voice.setRightText(mTestResult.audioResult);
            } else {
                voice.setRightText(mContext.getString(R.string.no_result));
                voice.setRightTextColor(mContext.getResources().getColor(R.color.default_color_d));
            }

            if (mTestResult.netResult != null && !mTestResult.netResult.isEmpty()) {
                // The net row uses the opposite rule from audio: only the net_level1 text is grey,
                // and every other non-empty net result is red.
                if (mTestResult.netResult.equals(mContext.getString(R.string.net_level1))) {
                    net.setRightTextColor(mContext.getResources().getColor(R.color.default_color_9));
                } else {
                    net.setRightTextColor(mContext.getResources().getColor(R.color.mainRed));
                }
                net.setRightText(mTestResult.netResult);
            } else {
                net.setRightText(mContext.getString(R.string.no_result));
                net.setRightTextColor(mContext.getResources().getColor(R.color.disable_color));
            }
        }
    }

    /**
     * A fresh test dialog is built on every tap, and its result callback refreshes both test rows
     * of this dialog.
     */
    private void showAudioDialog() {
        mAudioTestDialog = new AudioTestDialog();
        mAudioTestDialog.setTestResultCall(new TestResultCallBack() {
            @Override
            public void onCallBack() {
                initQueryData(mVoice, mNet);
            }
        });
        // Dismissing the child dialog closes the settings dialog as well.
        mAudioTestDialog.setDismissClickListener(new ItemClickListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        mAudioTestDialog.show(getFragmentManager(), "AudioTestDialog");
    }

    private void showNetDialog() {
        mNetTestDialog = new NetTestDialog();
        mNetTestDialog.setTestResultCall(new TestResultCallBack() {
            @Override
            public void onCallBack() {
                initQueryData(mVoice, mNet);
            }
        });
        mNetTestDialog.setDismissClickListener(new ItemClickListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        mNetTestDialog.show(getFragmentManager(), "NetTestDialog");
    }

    private void showAboutUsDialog() {
        // Unlike the other child dialogs, the about dialog is created once and reused. Its dismiss
        // listener is replaced on each show.
        if (mAboutUsDialog == null) {
            mAboutUsDialog = new AboutUsDialog();
        }
        mAboutUsDialog.setDismissClickListener(new ItemClickListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        mAboutUsDialog.show(getFragmentManager(), "AboutUsDialog");
    }

    private void showFeedbackDialog() {
        mFeedBackDialog = new FeedBackDialog();
        mFeedBackDialog.setDismissClickListener(new ItemClickListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        mFeedBackDialog.show(getFragmentManager(), "FeedBackDialog");
    }

    private void initTitle() {
        RoundTextView mRtvDialogCancle = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(this);
        TextView textView = (TextView) mLayout.findViewById(R.id.tv_top_title);
        textView.setText("设置");
    }

    private void showView() {

        // Restores the course switch only for a known user, defaulting to off when nothing was
        // stored.
        if (mUserInfo != null) {
            mCourseProxyCompat.setChecked(SPUtils.getBoolean(SpKeyConstant.getCoursepProxyKey(mUserInfo.token), false));
        }

        mRlvDialogLogout = (RoundLoadingView) mLayout.findViewById(R.id.rlv_dialog_logout);
        mRlvDialogLogout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_dialog_cancle:
                dismiss();
                break;
            case R.id.rlv_dialog_logout:
                // The loading state is cleared again at the end of logout().
                mRlvDialogLogout.setLoading(true);
                logout();
                break;


        }
    }


    /**
     * Updates the user row, blanks the stored and in-memory token, and only then moves to the
     * login screen, so the local session is ended before navigation.
     */
    private void logout() {
        clearSqlUserInfo();
        clearToken();
        ((BaseActivty) mContext).clearAndGoToActivity(LoginActivity.class);
        mRlvDialogLogout.setLoading(false);
    }

    private void clearToken() {
        SPUtils.setString(SpKeyConstants.getTokenSpKey(), "");
        Api.setToken("");
    }

    private void clearSqlUserInfo() {
        // Queries the row again instead of using mUserInfo, so the current database row is the one
        // updated. With no row, nothing is written.
        UserInfo userInfo = new Select()
                .from(UserInfo.class).querySingle();
        if (userInfo != null) {
            // Whatever quit() changes on the object is persisted by save() on the next line.
            userInfo.quit();
            userInfo.save();
        }
    }

    /**
     * Handed to child dialogs so that their dismissal can close this dialog.
     */
    public interface ItemClickListener {
        void onDismiss();
    }

    /**
     * Handed to the test dialogs so they can ask this dialog to reload the stored results.
     */
    public interface TestResultCallBack {
        void onCallBack();
    }

}
