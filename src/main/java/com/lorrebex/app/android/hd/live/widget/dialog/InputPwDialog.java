/*
 * Shows the second step of a password reset. The phone and SMS code arrive through setData, the
 * user types a new password, and submitting calls findPwd with all three. The password watcher
 * enables submit at 6 or more characters and disables it below that. On success the returned login
 * is saved into the UserInfo row read in initView, MainActivity is opened and the dialog closes.
 * The back bar closes only this dialog, while the close button also posts CloseForgetDialogEvent.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.ApiException;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.eventbus.CloseForgetDialogEvent;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 描述: 密码对话框
 */

public class InputPwDialog extends BaseDialogFragment {

    private FdjEditText mPw;
    private RoundLoadingView mBtnSubmit;
    private RelativeLayout mBack;
    private String mPhoneNumber;
    private String mCodeNumber;
    private RoundTextView mRightClose;
    private boolean mLegalPw;
    private Context mContext;
    private UserInfo mUserInfo;
    private LinearLayout mOutView;

    @Override
    public int LayoutId() {
        return R.layout.dialog_input_pw;
    }

    /**
     * Must be called before submit; both values are passed to findPwd unchanged.
     */
    public void setData(String phone, String code) {
        mPhoneNumber = phone;
        mCodeNumber = code;
    }

    @Override
    public void initView(View view, Context context) {
        mContext = context;
        mPw = (FdjEditText) view.findViewById(R.id.et_pwd_forget_dialog);
        mBtnSubmit = (RoundLoadingView) view.findViewById(R.id.mybtn_forget_submit);
        mBack = (RelativeLayout) view.findViewById(R.id.fragment_back_top_bar);
        mRightClose = (RoundTextView) view.findViewById(R.id.rtv_dialog_cancle);
        mBack.setVisibility(View.VISIBLE);
        mOutView = (LinearLayout) view.findViewById(R.id.ll_out);
        TextView tvTitle = (TextView) view.findViewById(R.id.fragment_back_title);
        tvTitle.setText("重置密码");

        // Read once here; it is the row whose saveInfo receives the login after a successful
        // reset.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
    }

    private void checkBtnState() {
        if (mLegalPw) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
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
                // Length is counted before trimming, but the password is sent trimmed, so "12345 "
                // enables submit yet sends "12345".
                if (s.length() >= 6) {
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

        // Sends the phone and code from setData with the trimmed password; this dialog never
        // checks the code itself.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().findPwd(mPhoneNumber, mPw.getText().toString().trim(), mCodeNumber), new Subscriber<Login>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Other errors show the network hint, and the dialog stays open.
                    @Override
                    public void onError(Throwable e) {
                        // A refusal from the server is shown by ApiException itself.
                        if (!(e instanceof ApiException)) {
                            ((BaseActivty) mContext).showToast(mContext.getString(R.string.please_check_net));
                        }
                    }

                    // Saves the token, uid, id, the phone from setData, the audition flag, the
                    // name and the contact phone, then opens MainActivity before closing.
                    @Override
                    public void onNext(Login login) {
                        mUserInfo.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(), mPhoneNumber, login.getUser_info().isCan_audition(), login.getUser_info().getUser_name(), login.getUser_info().getConnect_phone());
                        ((BaseActivty) mContext).goToActivity(MainActivity.class);
                        dismiss();
                    }
                }));
            }
        });

        // Back only dismisses; unlike the close button, it posts no event.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CloseForgetDialogEvent());
                dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard on pause if it is showing, using the outer layout as the anchor.
        super.onPause();
        if (Utils.isKeyShow(mOutView))
            Utils.hideKeyInput(mOutView);
    }
}
