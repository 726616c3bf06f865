/*
 * Drives a registration form: the user enters a name, grade, subject, phone number, SMS code and
 * password, and the screen hands them to RegisterPresenter. Text-change listeners on each input
 * set per-field validity flags, and checkBtnState combines them to enable the register button.
 * Grade and subject come from popup wheel pickers, which write mClass and mSubject and re-run that
 * check. When the presenter reports a successful registration, the token and user details are
 * saved to preferences and the local user table before the task is cleared and the main screen
 * opens. Form values are written to the saved-instance Bundle and restored from it, including the
 * picker choices.
 */
package com.lorrebex.app.android.hd.live.activity.register;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpActivity;
import com.lorrebex.app.android.hd.live.bean.UserInfoBean;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SentryUtil;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.dialog.WebDialog;
import com.lorrebex.app.android.hd.live.widget.loopview.SimpleLoopView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.FdjTriangle;
import com.lorrebex.fudaojunlib.widget.LoopView.OnItemClickListener;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.lorrebex.fudaojunlib.widget.popwindow.BasePopupWindow;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives presenter callbacks through RegisterContract.View: getCodeSuc, registerSuc and the
 * loading show/hide pair.
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.View {


    @BindView(R.id.et_name_reservation_activity)
    FdjEditText mEtNameReservationActivity;

    @BindView(R.id.tv_class_reservation_activity)
    TextView mTvClassReservationActivity;
    @BindView(R.id.rl_class_reservation_activity)
    RelativeLayout mRlClassReservationActivity;
    @BindView(R.id.tv_subject_reservation_activity)
    TextView mTvSubjectReservationActivity;
    @BindView(R.id.rl_subject_reservation_activity)
    RelativeLayout mRlSubjectReservationActivity;
    @BindView(R.id.et_phone_reservation_activity)
    FdjEditText mEtPhoneReservationActivity;
    /**
     * Serves as the get-code button; it is enabled only while the phone field holds at least 11
     * characters, and it runs the countdown after a code is sent.
     */
    @BindView(R.id.iv_get_code)
    RoundLoadingView mIvGetCode;
    @BindView(R.id.et_get_code_login_activity)
    FdjEditText mEtGetCodeLoginActivity;

    @BindView(R.id.et_pwd_login_activity)
    FdjEditText mEtPwdLoginActivity;
    /**
     * Serves as the register button; checkBtnState enables it, and showLoadingProgress and
     * hideLoadingProgress toggle its loading state.
     */
    @BindView(R.id.tv_login_register_activity)
    RoundLoadingView mTvLoginRegisterActivity;

    @BindView(R.id.rl_logo)
    PercentRelativeLayout mRlLogo;

    @BindView(R.id.outView)
    PercentRelativeLayout mOutView;
    @BindView(R.id.cb_server_protocol)
    CheckBox mCbServerProtocol;
    @BindView(R.id.tv_server_protocol)
    RoundTextView mTvServerProtocol;



    /**
     * Positions matter: selector stores the subject string by index, so reordering changes which
     * subject a wheel row submits.
     */
    private String[] mSubjects = new String[]{"语文", "数学", "英语", "物理",
            "化学", "生物", "政治", "历史", "地理", "科学", "特色"};
    /**
     * Grades are stored 1-based as index + 1, so the position of each entry here is the grade
     * number sent to register.
     */
    private String[] mClasses = new String[]{"一年级", "二年级", "三年级", "四年级",
            "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "大学"};
    private BasePopupWindow mSelectSubjectsPop;
    private BasePopupWindow mSelectClassPop;
    /**
     * Each flag is updated by its field's text listener and is read only by checkBtnState.
     */
    private boolean mLegalAccount;
    private boolean mLegalPhone;
    private boolean mLegalCode;
    private boolean mLegalPwd;
    /**
     * Starts true to match the checkbox's initial state, which is assumed to be ticked; from then
     * on only the checkbox listener changes it.
     */
    private boolean mLegalProtocol =true;
    private String mSubject;
    private boolean mIsKeyShow;
    private int mMoveHeight;
    /**
     * Allows only ASCII letters, digits and CJK unified ideographs, at least one character; the
     * register click checks the trimmed name against it.
     */
    private String mFormat = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
    /**
     * A value of -1 means no grade has been picked; otherwise it holds the 1-based grade number.
     */
    private int mClass = -1;


    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }


    @Override
    protected int initLayout() {
        // Pan mode shifts the window so the focused field stays visible above the keyboard,
        // without resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_register;
    }

    @Override
    public void initTitleBar() {
        initTopbarWithBackBtn("注册");
    }

    @Override
    public void initView() {
        // Sets the text shown around the remaining seconds while the get-code countdown runs.
        mIvGetCode.setTextWhenCountDown("", "s重新获取");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw field text plus the picker results, so the form survives recreation such
        // as a rotation.
        outState.putString("REAL_NAME", mEtNameReservationActivity.getText().toString());
        outState.putInt("GRADE", mClass);
        outState.putString("SUBJECT", mSubject);
        outState.putString("PHONE", mEtPhoneReservationActivity.getText().toString());
        outState.putString("CODE", mEtGetCodeLoginActivity.getText().toString());
        outState.putString("PW", mEtPwdLoginActivity.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String REAL_NAME = savedInstanceState.getString("REAL_NAME");
        // GRADE is always written by onSaveInstanceState, so a stored -1 comes back as -1 rather
        // than the Bundle's default of 0.
        int GRADE = savedInstanceState.getInt("GRADE");
        String SUBJECT = savedInstanceState.getString("SUBJECT");
        String PHONE = savedInstanceState.getString("PHONE");
        String CODE = savedInstanceState.getString("CODE");
        String PW = savedInstanceState.getString("PW");
        mEtNameReservationActivity.setText(REAL_NAME);
        mEtGetCodeLoginActivity.setText(CODE);
        mEtPhoneReservationActivity.setText(PHONE);
        mEtPwdLoginActivity.setText(PW);
        // Converts the 1-based grade back to an array index; for example, a stored 7 shows
        // mClasses[6].
        if (GRADE != -1){
            mTvClassReservationActivity.setText(mClasses[GRADE - 1]);
            mTvClassReservationActivity.setTextColor(getResources().getColor(R.color.default_color_3));
        }
        mClass = GRADE;
        // The subject label is recoloured even when SUBJECT is null, which means no subject had
        // been picked before the save.
        mTvSubjectReservationActivity.setText(SUBJECT);
        mTvSubjectReservationActivity.setTextColor(getResources().getColor(R.color.default_color_3));
        mSubject = SUBJECT;
    }

    @Override
    public void bindEvent() {
        // Each listener follows the same pattern. A non-empty or valid field re-runs the full
        // check, while an invalid one disables the button directly, because any failing field
        // already rules it out.
        mEtNameReservationActivity.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
            }

            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() > 0) {
                    mLegalAccount = true;
                    checkBtnState();
                } else {
                    mLegalAccount = false;
                    mTvLoginRegisterActivity.setEnabled(false);
                }
            }
        });
        mEtPhoneReservationActivity.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
            }

            @Override
            public void onTextChanged(CharSequence s) {
                // The check is a minimum length, not an exact one; at 11 or more characters the
                // get-code button turns red and becomes clickable, and below that it is greyed and
                // disabled.
                if (s.length() >= 11) {
                    mLegalPhone = true;
                    mIvGetCode.setTextColor(getResources().getColor(R.color.red));
                    mIvGetCode.setEnabled(true);
                    checkBtnState();
                } else {
                    mLegalPhone = false;
                    mIvGetCode.setEnabled(false);
                    mIvGetCode.setTextColor(getResources().getColor(R.color.default_color_a));
                    mTvLoginRegisterActivity.setEnabled(false);
                }
            }
        });

        mEtGetCodeLoginActivity.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
            }

            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() > 0) {
                    mLegalCode = true;
                    checkBtnState();
                } else {
                    mLegalCode = false;
                    mTvLoginRegisterActivity.setEnabled(false);
                }
            }
        });
        mEtPwdLoginActivity.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
            }

            @Override
            public void onTextChanged(CharSequence s) {
                // If LibUtils.stringFilter strips anything, the field is rewritten with the
                // filtered text and the cursor is moved to the end, so typing continues after the
                // last character.
                String str = LibUtils.stringFilter(s.toString());
                if (!s.toString().equals(str)) {
                    s = str;
                    mEtPwdLoginActivity.setText(str);
                    mEtPwdLoginActivity.setSelection(str.length());
                }

                // Spaces are removed in a second pass and the field is rewritten again, so the
                // length check below counts only the kept characters.
                if (str.contains(" ")) {
                    str = str.replace(" ", "");
                    mEtPwdLoginActivity.setText(str);
                    mEtPwdLoginActivity.setSelection(str.length());
                }
                int length = str.length();
                // The password needs at least 6 characters after filtering; for example, "ab c12"
                // becomes "abc12", which has 5 and disables the button.
                if (length >= 6) {
                    mLegalPwd = true;
                    checkBtnState();
                } else {
                    mLegalPwd = false;
                    mTvLoginRegisterActivity.setEnabled(false);
                }
            }
        });

        // The protocol checkbox does not take part in checkBtnState; it is checked only when
        // register is tapped.
        mCbServerProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLegalProtocol = isChecked;
            }
        });
    }

    /**
     * 判断注册按钮可用状态
     */
    private void checkBtnState() {
        // Grade and subject have no text listener, so their readiness is read from mClass and
        // mSubject directly.
        if (mLegalAccount && mClass != -1 && mSubject != null && mLegalPhone && mLegalCode && mLegalPwd) {
            mTvLoginRegisterActivity.setEnabled(true);
        } else {
            mTvLoginRegisterActivity.setEnabled(false);
        }
    }

    @OnClick({R.id.rl_class_reservation_activity, R.id.rl_subject_reservation_activity
            , R.id.iv_get_code, R.id.tv_login_register_activity, R.id.tv_server_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_class_reservation_activity:
                selectClasssPopWindow();
                break;
            case R.id.rl_subject_reservation_activity:
                selectSubjectsPopWindow();
                break;
            case R.id.iv_get_code:
                // The trimmed phone is sent with the scene tag "register"; getCodeSuc starts the
                // countdown only after the presenter reports success.
                String phone = mEtPhoneReservationActivity.getText().toString().trim();
                mPresenter.getCode(phone, "register");
                break;
            case R.id.tv_login_register_activity:
                // Hides the keyboard first so any toast or loading state below is not covered by
                // it.
                LibUtils.hideKeyboard(mOutView);
                String account = mEtNameReservationActivity.getText().toString().trim();
                // An all-space name trims to empty and fails the pattern's "+", so charAt(0) below
                // is reached only for a non-empty string. "a1" passes both checks, while "1a"
                // matches the pattern but is rejected for its leading digit.
                if (!Pattern.matches(mFormat, account)) {
                    showToast("姓名只能由中文、数字和字母组成");
                    break;
                } else {
                    if (Character.isDigit(account.charAt(0))) {
                        showToast("姓名首位不能为数字");
                        break;
                    }
                }
                // Each failed check shows a toast and breaks out of the switch before register is
                // called.
                if (!mLegalProtocol){
                    showToast("请先同意服务协议");
                    break;
                }
                String phoneNum = mEtPhoneReservationActivity.getText().toString().trim();
                String password = mEtPwdLoginActivity.getText().toString().trim();
                String smsCode = mEtGetCodeLoginActivity.getText().toString().trim();
                // The grade is sent as the 1-based mClass, and the subject as the chosen string.
                String appSource = Utils.getAppSource(this);
                mPresenter.register(account, phoneNum, password, smsCode, mClass, mSubject, appSource);
                break;
            case R.id.tv_server_protocol:
                // Opens the service agreement page in a dialog fragment.
                WebDialog webDialog = new WebDialog();
                webDialog.setUrl("https://static.tutor-app.example/static/service/rule.html?version=20160603182000","示例网络服务协议");
                webDialog.show(getSupportFragmentManager(),"WebDialog");
                break;
            default:
                break;
        }

    }

    /**
     * 选择当前年级
     */
    private void selectClasssPopWindow() {
        // While the keyboard is up, the first tap only hides it and returns, so the picker opens
        // on the next tap.
        if (Utils.isKeyShow(mOutView)) {
            LibUtils.hideKeyboard(mOutView);
            return;
        }
        // A new popup is built each time unless one is already showing, which blocks stacked
        // duplicates; the layout is re-inflated and the wheel starts fresh.
        if (mSelectClassPop == null || !mSelectClassPop.isShowing()) {
            mSelectClassPop = new BasePopupWindow.Builder(this)
                    .setLayoutResId(R.layout.pop_loop_view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnClickPopWindowListener(new BasePopupWindow.OnClickPopWindowListener() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            // Both pickers inflate the same pop_loop_view layout, and the code
                            // below configures it for grades.
                            final SimpleLoopView loopView = (SimpleLoopView) view.findViewById(R.id.loopView1);
                            FdjTriangle rightTriangle = (FdjTriangle) view.findViewById(R.id.ft_right);
                            FdjTriangle leftTriangle = (FdjTriangle) view.findViewById(R.id.ft_left);
                            TextView title = (TextView) view.findViewById(R.id.title);
                            RoundTextView tvSure = (RoundTextView) view.findViewById(R.id.tv_sure);
                            RoundTextView tvCancle = (RoundTextView) view.findViewById(R.id.tv_cancel);
                            title.setText("选择当前年级");
                            rightTriangle.setVisibility(View.GONE);
                            leftTriangle.setVisibility(View.VISIBLE);
                            // Stops the wheel from wrapping, so the first and last grades are the
                            // ends of the list.
                            loopView.setNotLoop();

                            List<String> classes = Arrays.asList(mClasses);
                            loopView.setItems(classes);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selector(loopView);
                                }
                            });
                            tvCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSelectClassPop.dismiss();
                                }
                            });
                            loopView.setOnItemClick(new OnItemClickListener() {
                                @Override
                                public void onItemClick() {
                                    selector(loopView);
                                }
                            });
                        }

                        /**
                         * 确认选择当前年级
                         */
                        private void selector(SimpleLoopView loopView) {
                            // Both the confirm button and a tap on a wheel item route here, so
                            // either one commits the current wheel position.
                            mSelectClassPop.dismiss();
                            int selected = loopView.getSelectedItem();
                            // Converts the 0-based wheel index to the stored grade; for example,
                            // selecting "初一" at index 6 stores 7.
                            mClass = selected + 1;
                            mTvClassReservationActivity.setText(mClasses[selected]);
                            mTvClassReservationActivity.setTextColor(getResources().getColor(R.color.default_color_3));
                            checkBtnState();
                        }
                    })
                    .build();
            // Anchored under the grade row, so the popup appears next to the field it fills.
            mSelectClassPop.showAsDropDown(mRlClassReservationActivity, 185, 0);
        }
    }


    /**
     * 选择当前科目
     */
    private void selectSubjectsPopWindow() {
        if (Utils.isKeyShow(mOutView)) {
            LibUtils.hideKeyboard(mOutView);
            return;
        }
        // Uses the same show-once guard and keyboard handling as the grade picker, but points its
        // indicator triangle the other way.
        if (mSelectSubjectsPop == null || !mSelectSubjectsPop.isShowing()) {
            mSelectSubjectsPop = new BasePopupWindow.Builder(this)
                    .setLayoutResId(R.layout.pop_loop_view)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnClickPopWindowListener(new BasePopupWindow.OnClickPopWindowListener() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            final SimpleLoopView loopView = (SimpleLoopView) view.findViewById(R.id.loopView1);
                            FdjTriangle rightTriangle = (FdjTriangle) view.findViewById(R.id.ft_right);
                            FdjTriangle leftTriangle = (FdjTriangle) view.findViewById(R.id.ft_left);
                            TextView title = (TextView) view.findViewById(R.id.title);
                            title.setText("选择当前科目");
                            rightTriangle.setVisibility(View.VISIBLE);
                            leftTriangle.setVisibility(View.GONE);
                            loopView.setNotLoop();
                            List<String> subjects = Arrays.asList(mSubjects);
                            loopView.setItems(subjects);
                            RoundTextView tvSure = (RoundTextView) view.findViewById(R.id.tv_sure);
                            RoundTextView tvCancle = (RoundTextView) view.findViewById(R.id.tv_cancel);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selector(loopView);
                                }
                            });
                            tvCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSelectSubjectsPop.dismiss();
                                }
                            });
                            loopView.setOnItemClick(new OnItemClickListener() {
                                @Override
                                public void onItemClick() {
                                    selector(loopView);
                                }
                            });
                        }

                        /**
                         * 确认选择当前科目
                         */
                        private void selector(SimpleLoopView loopView) {
                            mSelectSubjectsPop.dismiss();
                            int selected = loopView.getSelectedItem();
                            // Stores the subject text itself, not an index; a non-null mSubject is
                            // what checkBtnState treats as picked.
                            mSubject = mSubjects[selected];
                            mTvSubjectReservationActivity.setText(mSubjects[selected]);
                            mTvSubjectReservationActivity.setTextColor(getResources().getColor(R.color.default_color_3));
                            checkBtnState();
                        }
                    })
                    .build();
            mSelectSubjectsPop.showAsDropDown(mRlSubjectReservationActivity, -225, 0);
        }
    }

    @Override
    public void getCodeSuc() {
        // Locks the get-code button into a 60-second countdown once the presenter confirms the
        // code was sent.
        mIvGetCode.startTimer(60);
    }

    @Override
    public void registerSuc(LoginResponse response) {
        // A null response leaves the user on the form with nothing saved.
        if (response != null) {
            // Tags the user with SentryUtil using the returned name, nickname and id.
            SentryUtil.setUserInfo(response.getUser_info().getUser_name(),response.getUser_info().getNick(),response.getUser_info().getId());
            String token = response.getUser_token();
            // The token is saved first and then passed into saveUserInfo, which writes it to the
            // local user row as well.
            saveUserToken(token);
            saveUserInfo(response, token);
            // Called last so all saving completes before the back stack is cleared for
            // MainActivity.
            clearAndGoToActivity(MainActivity.class);
        }
    }

    private void saveUserInfo(LoginResponse response, String token) {
        UserInfoBean userInfo = response.getUser_info();
        // The account stored locally is the phone number field, not the name, so later logins use
        // the phone as the account.
        String account = mEtPhoneReservationActivity.getText().toString().trim();
        // Updates the single existing user row through DBFlow rather than inserting a new one.
        UserInfo sqlUserInfo = new Select().from(UserInfo.class).querySingle();
        sqlUserInfo.saveInfo(token, userInfo.getUid(), userInfo.getId(), account, userInfo.isCan_audition(), userInfo.getNick(), userInfo.getConnect_phone());
        SPUtils.setString(SpKeyConstants.getUserAccount(), account);
        // Grade preferences are written only when the server returns a non-empty grade string;
        // otherwise earlier values stay as they were.
        if (!response.getUser_info().getGrade_str().isEmpty()) {
            SPUtils.setString("USER_GRADE_STR", response.getUser_info().getGrade_str());
            SPUtils.setInt("USER_GRADE", response.getUser_info().getGrade());
        }
    }

    @Override
    public void showLoadingProgress() {
        // The loading indicator sits on the register button, and the presenter drives it through
        // this method and hideLoadingProgress.
        mTvLoginRegisterActivity.setLoading(true);
    }

    @Override
    public void hideLoadingProgress() {
        mTvLoginRegisterActivity.setLoading(false);
    }
}
