/*
 * Shows a reset-password form that collects the phone number, SMS code and new password in one
 * step and submits them with findPwd. Four flags, one per condition, are set by text listeners and
 * by the code request, and checkBtnState is the only place that enables the next button. The phone
 * can be prefilled through getPhone, which must be called before initView, because initView reads
 * it once. On success the dialog blanks the saved password for that phone, posts
 * CloseForgetDialogEvent and dismisses itself.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.ApiException;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.eventbus.CloseForgetDialogEvent;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class GetCodeDialog extends BaseDialogFragment {

    private FdjEditText mPw;
    private FdjEditText mPhone;
    private RoundLoadingView mGetCode;
    private FdjEditText mCode;
    private RoundLoadingView mNextBtn;
    /**
     * The password flag needs at least 6 characters after filtering and space removal. The phone
     * flag needs at least 11 characters, and the code flag exactly 6. mLegalGetCode is set once a
     * code request succeeds and is never cleared, so editing the phone afterwards keeps it true.
     */
    private boolean mLegalPw;
    private boolean mLegalPhone;
    private boolean mLegalCode;
    private RoundTextView mRightClose;
    private Context mContext;
    private UserInfo mUserInfo;
    private boolean mLegalGetCode;
    private LinearLayout mOutView;
    private String mPhoneNumber;

    @Override
    public int LayoutId() {
        return R.layout.dialog_get_code;
    }

    @Override
    public void initView(View view, Context context) {
        mContext = context;
        mPw = (FdjEditText) view.findViewById(R.id.et_pwd_forget_dialog);
        mPhone = (FdjEditText) view.findViewById(R.id.et_phone_forget);
        mGetCode = (RoundLoadingView) view.findViewById(R.id.iv_get_code);
        mCode = (FdjEditText) view.findViewById(R.id.et_get_code_forget);
        mNextBtn = (RoundLoadingView) view.findViewById(R.id.mybtn_forget_net);
        mRightClose = (RoundTextView) view.findViewById(R.id.rtv_dialog_cancle);
        mOutView = (LinearLayout) view.findViewById(R.id.ll_out);
        TextView tvTitle = (TextView) view.findViewById(R.id.fragment_back_title);
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        // A prefilled number counts only at exactly 11 characters. When it does, it marks the
        // phone valid and enables the code button directly.
        if (!LibUtils.isNullOrEmpty(mPhoneNumber) && mPhoneNumber.length() == 11) {
            mPhone.setText(mPhoneNumber);
            mLegalPhone = true;
            mGetCode.setTextColor(getResources().getColor(R.color.red));
            mGetCode.setEnabled(true);
            checkBtnState();
        }
        tvTitle.setText("重置密码");
    }

    /**
     * 设置预填的手机号
     * @param phone
     */
    public void getPhone(String phone) {
        mPhoneNumber = phone;
    }

    /**
     * Next is enabled only when all four flags are true. For example, a valid phone, password and
     * code still leave it disabled until a code request has succeeded.
     */
    private void checkBtnState() {
        if (mLegalPhone && mLegalCode && mLegalGetCode && mLegalPw) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    @Override
    public void initEvent() {
        mPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // If the filter changes the text, setText re-enters this watcher with the filtered
                // text. The outer call then goes on with the same filtered string, and
                // setSelection moves the cursor back to the end.
                String filteredStr = LibUtils.stringFilter(s.toString());
                if (!s.toString().equals(filteredStr)) {
                    s = filteredStr;
                    mPw.setText(s);
                    mPw.setSelection(s.length());
                }

                String str = s.toString();
                if (str.contains(" ")) {
                    str = str.replace(" ", "");
                    mPw.setText(str);
                    mPw.setSelection(str.length());
                }

                // The length check runs on the text after both cleanups, so removed characters do
                // not count toward the minimum of 6.
                if (str.length() >= 6) {
                    mLegalPw = true;
                    checkBtnState();
                } else {
                    mLegalPw = false;
                    checkBtnState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhone.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {

            }

            @Override
            public void onTextChanged(CharSequence s) {
                // Only the length is checked. Eleven or more characters enable the code button;
                // fewer disable both buttons directly and grey the code button.
                if (s.length() >= 11) {
                    mLegalPhone = true;
                    mGetCode.setTextColor(getResources().getColor(R.color.red));
                    mGetCode.setEnabled(true);
                    checkBtnState();
                } else {
                    mLegalPhone = false;
                    mGetCode.setEnabled(false);
                    mGetCode.setTextColor(getResources().getColor(R.color.default_color_a));
                    mNextBtn.setEnabled(false);
                }
            }
        });

        // Requests an SMS code for the trimmed phone with the type "forget". Failures are silent
        // and leave mLegalGetCode unchanged.
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivty) mContext).addReqeust(
                        HttpUtil.getInstance().request(
                                Api.getDefault().getCode(mPhone.getText().toString().trim(), "forget"), new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // Only a successful response marks the code step as done,
                                        // so next stays disabled until the server accepts at least
                                        // one request.
                                        mLegalGetCode = true;
                                        mGetCode.startTimer(60);
                                        ((BaseActivty) mContext).showToast("请注意查收短信");
                                    }
                                }
                        )
                );
            }
        });


        mCode.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {

            }

            @Override
            public void onTextChanged(CharSequence s) {
                // The code must be exactly 6 characters; 5 or 7 clears the flag and disables next.
                if (s.length() == 6) {
                    mLegalCode = true;
                    checkBtnState();
                } else {
                    mLegalCode = false;
                    mNextBtn.setEnabled(false);
                }
            }
        });


        // The phone and password are trimmed, but the code is sent as typed; the code listener has
        // already required its length to be 6.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivty) mContext).addReqeust(
                        HttpUtil.getInstance().request(
                                Api.getDefault().findPwd(
                                        mPhone.getText().toString().trim(), mPw.getText().toString().trim(), mCode.getText().toString()), new Subscriber<Login>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    // Any other error shows the network hint, and the dialog stays
                                    // open.
                                    @Override
                                    public void onError(Throwable e) {
                                        // A refusal from the server is shown by ApiException itself.
                                        if (!(e instanceof ApiException)) {
                                            ((BaseActivty) mContext).showToast(mContext.getString(R.string.please_check_net));
                                        }
                                    }

                                    @Override
                                    public void onNext(Login login) {
                                        // The password stored under this phone's key is set to an
                                        // empty string, and the returned Login itself is not read.
                                        // Subscribers to CloseForgetDialogEvent are then notified
                                        // before this dialog closes.
                                        SPUtils.setString(SpKeyConstants.getUserPwd(mPhone.getText().toString().trim()), "");
                                        EventBus.getDefault().post(new CloseForgetDialogEvent());
                                        dismiss();
                                    }
                                }
                        )
                );
            }
        });

        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, hides the soft keyboard if it is showing, using the outer layout as the
        // anchor.
        if (Utils.isKeyShow(mOutView))
            Utils.hideKeyInput(mOutView);
    }
}
