/*
 * Lets the user set a new password with a verification code. Four flags, covering the account, the
 * code, the password and a finished code request, are updated by the field listeners and presenter
 * callbacks, and setCommit enables the confirm button only when all four are true. The get-code
 * button asks the presenter for a code. The confirm click sends the user name, password and code.
 * On success the stored password is cleared and the login screen opens. Pause empties the code and
 * password fields and resets the flags.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifypwd;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class ModifyPwdFragment extends BaseMvpFragment<ModifyPwdPresenter> implements ModifyPwdConstract.View {
    public static final String mFragmentName = ModifyPwdFragment.class.getSimpleName();

    private static ModifyPwdFragment fragment;

    @BindView(R.id.mbtn_getcode)
    RoundLoadingView mMbtnGetcode;
    @BindView(R.id.tv_sms_code_tip)
    TextView mTvSmsCodeTip;
    @BindView(R.id.fet_sms_code)
    FdjEditText mFetSmsCode;
    @BindView(R.id.fet_new_pwd)
    FdjEditText mFetNewPwd;
    @BindView(R.id.fet_phone_number)
    FdjEditText mFetPhoneNumber;
    @BindView(R.id.fragment_text_right_top_bar)
    RoundLoadingView mFragmentTextRightTopBar;
    @BindView(R.id.pll_content)
    View mOutView;
    private TextView mTitleBack;
    /**
     * Starts true, matching the case where initView fills the account from preferences; the phone
     * listener later recomputes it from the field length.
     */
    private boolean mLegalAccount = true;
    private boolean mLegalCode = false;
    private boolean mLegalPwd = false;
    private String mUserName;
    /**
     * Set only by getCodeFinish when a code request completes and cleared on pause, so the confirm
     * button stays disabled until a code has been requested in this visit.
     */
    private boolean mLegalGetCode = false;
    private boolean mKeyShow;

    /**
     * 传输数据
     *
     * @param transmit
     */
    public static ModifyPwdFragment getInstance(String transmit) {
        if (fragment == null) {
            fragment = new ModifyPwdFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // When a saved account exists, the phone field shows it and is made unfocusable so it
        // cannot be edited, and the get-code button is enabled directly.
        mUserName = SPUtils.getString(SpKeyConstants.getUserAccount(), "");
        if (mUserName != null) {
            mFetPhoneNumber.setText(mUserName);
            mFetPhoneNumber.setFocusable(false);
            mFetPhoneNumber.setFocusableInTouchMode(false);
            mMbtnGetcode.setEnabled(true);
            mLegalAccount = true;
        }


        mTitleBack = (TextView) mActivity.findViewById(R.id.rl_back_tv);
        mTitleBack.setText("编辑资料");


        // Applies the initial flags; with code and password still empty the button starts
        // disabled.
        setCommit(mLegalAccount, mLegalCode, mLegalPwd);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Code and password are cleared and their flags reset on pause; the locked account stays
        // valid. Keyboard visibility is recorded for onDestroy.
        mFetSmsCode.setText("");
        mFetNewPwd.setText("");
        mLegalAccount = mUserName != null;
        mLegalCode = false;
        mLegalPwd = false;
        mLegalGetCode = false;
        mKeyShow = Utils.isKeyShow(mOutView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyShow) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The static reference is cleared only when it points at this instance, so destroying an
        // older fragment does not drop a newer one.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void bindEvent() {
        mFetPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        mFetPhoneNumber.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {

            }

            @Override
            public void onTextChanged(CharSequence s) {
                String newPhone = s.toString();
                // Example: "12345678901" enables the get-code button and marks the account valid;
                // deleting one digit disables both.
                if (newPhone.length() == 11) {
                    mMbtnGetcode.setEnabled(true);
                    mLegalAccount = true;
                } else {
                    mMbtnGetcode.setEnabled(false);
                    mLegalAccount = false;
                }
                setCommit(mLegalAccount, mLegalCode, mLegalPwd);
            }
        });

        mFetSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code counts as valid here.
                if (s.length() > 0) {
                    mLegalCode = true;
                } else {
                    mLegalCode = false;
                }
                setCommit(mLegalAccount, mLegalCode, mLegalPwd);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mFetNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newChar = LibUtils.stringFilter(s.toString());
                // Reassigning s makes the s.toString() below read the filtered text; setText
                // re-enters this watcher with the new value, and the cursor is moved to the end.
                if (!s.toString().equals(newChar)) {
                    s = newChar;
                    mFetNewPwd.setText(newChar);
                    mFetNewPwd.setSelection(newChar.length());
                }
                newChar = s.toString();

                // Spaces are removed in a second pass, again rewriting the field and cursor.
                if (newChar.contains(" ")) {
                    newChar = newChar.replace(" ", "");
                    mFetNewPwd.setText(newChar);
                    mFetNewPwd.setSelection(newChar.length());
                }

                // Example: typing "abc 12" becomes "abc12", five characters, so the password stays
                // invalid; "abc123" makes it valid.
                if (newChar.length() >= 6) {
                    mLegalPwd = true;
                } else {
                    mLegalPwd = false;
                }
                setCommit(mLegalAccount, mLegalCode, mLegalPwd);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setCommit(boolean account, boolean code, boolean pwd) {
        // The account, code and password states come in as arguments, while the code-request flag
        // is read from the field. Three valid inputs without a finished code request therefore
        // keep the button disabled.
        if (account && code && pwd && mLegalGetCode) {
            mFragmentTextRightTopBar.setEnabled(true);
        } else {
            mFragmentTextRightTopBar.setEnabled(false);
        }
    }

    @Override
    public void getCodeFinish() {
        mLegalGetCode = true;

    }
    @Override
    public void initTitleBar() {
        initTopbarWithRightAndBackBtn("", "修改密码", "确认修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks only the three input flags, not the code-request flag that also
                // gates the button.
                if (mLegalAccount && mLegalCode && mLegalPwd) {
                    String phone = mFetPhoneNumber.getText().toString().trim();

                    // A saved user name takes precedence over the field text.
                    if (mUserName != null) {
                        phone = mUserName;
                    }

                    String pwd = mFetNewPwd.getText().toString().trim();
                    String code = mFetSmsCode.getText().toString().trim();

                    mPresenter.getModify(phone, pwd, code);

                }


            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.frgment_mine_modify_pwd;
    }

    @OnClick(R.id.mbtn_getcode)
    public void onViewClicked() {
        String phone = mFetPhoneNumber.getText().toString().trim();
        // The trimmed field text is sent with action "forget"; the button is enabled only for an
        // 11-character entry or a saved account.
        mPresenter.getCode(phone, "forget");

    }

    @Override
    protected ModifyPwdPresenter initPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    public void getCodeSuc() {
        // Passes 60 to the button's timer once the code request returns a value.
        mMbtnGetcode.startTimer(60);
    }

    @Override
    public void getModifySuc(Login o) {
        showToast("修改成功");
        // Empties the stored password for the returned user name before sending the user to the
        // login screen.
        SPUtils.setString(SpKeyConstants.getUserPwd(o.getUser_info().getUser_name()), "");
        goToActivity(LoginActivity.class);
        // Pops the top back-stack entry after the login activity is started.
        mActivity.getSupportFragmentManager().popBackStackImmediate(null, 0);
    }

}
