/*
 * Login screen for the tablet app. It restores the last account, and that account's saved
 * password, from SPUtils. The login button is enabled only while the account has at least 11
 * characters and the password at least 6, and the trimmed values are passed to LoginPresenter. On
 * success it tags the user for Sentry, stores the token and profile in the single UserInfo row,
 * saves the account and password preferences and opens MainActivity. In landscape it shifts the
 * page up while the soft keyboard is open, and a password-change event reloads the form.
 */
package com.lorrebex.app.android.hd.live.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.activity.register.RegisterActivity;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpActivity;
import com.lorrebex.app.android.hd.live.bean.UserInfoBean;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.eventbus.CloseForgetDialogEvent;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SentryUtil;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.dialog.GetCodeDialog;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {




    @BindView(R.id.outView)
    RelativeLayout mOutView;

    @BindView(R.id.rl_logo)
    PercentRelativeLayout mRlLogo;
    @BindView(R.id.iv_logo_login_activity)
    ImageView mRivLogo;
    @BindView(R.id.et_account_login_activity)
    FdjEditText mEtAccountLoginActivity;
    @BindView(R.id.et_pwd_login_activity)
    FdjEditText mEtPwdLoginActivity;
    @BindView(R.id.mybtn_login_login_activity)
    RoundLoadingView mMybtnLoginLoginActivity;

    /**
     * Upward shift used while the keyboard is shown; 0 means it has not been measured yet, and it
     * is computed once from the logo height on a layout pass.
     */
    private int mMoveHeight;
    /**
     * Last keyboard state acted on, so the page moves only when the state flips and never twice in
     * the same direction.
     */
    private boolean mIsKeyShow;

    private boolean mLegalPwd;
    private boolean mLegalAccount;
    @BindView(R.id.cb_remember_pwd)
    CheckBox mCbRememberPwd;
    /**
     * Defaults to true, then is overwritten per account from preferences in intAccountAndPwd and
     * by the checkbox.
     */
    private boolean mRememberPwd = true;
    @BindView(R.id.rela_out)
    PercentRelativeLayout mRelaOut;

    @BindView(R.id.iv_see_pwd)
    ImageView mIvSeePwd;
    /**
     * False means the password is masked; settingCanSeePwd flips it together with the eye icon and
     * the transformation method.
     */
    private boolean mCanSeePwd;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }


    @Override
    public void initView() {
        intAccountAndPwd();
        if (!Utils.isPad(mContext)){
            //手机版才弹提示对话框
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
            alertDialogBuilder.setMessage("请您当前下载的是pad版本，为提升您的使用体验，建议您下载手机版本");
            alertDialogBuilder.setPositiveButton("我知道了",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialogBuilder.setCancelable(true); // 设置dialog是否可以取消
            alertDialogBuilder.show();
        }

    }

    @Override
    protected View initOutView() {
        return mOutView;
    }

    /**
     * 从本地缓存中读取用户账号与密码
     */
    private void intAccountAndPwd() {
        // The remember flag and the password are looked up under keys built from the saved
        // account, so each account keeps its own choice; a missing remember flag defaults to true.
        String userAccount = SPUtils.getString(SpKeyConstants.getUserAccount(), "");
        if (LibUtils.notNullNorEmpty(userAccount)){
            mEtAccountLoginActivity.setText(userAccount);
            mEtAccountLoginActivity.setSelection(userAccount.length());
            mLegalAccount = true;
        }
        mRememberPwd = SPUtils.getBoolean(SpKeyConstants.getUserRemPwd(userAccount),true);
        mCbRememberPwd.setChecked(mRememberPwd);
        String userPwd = SPUtils.getString(SpKeyConstants.getUserPwd(userAccount), "");
        if (LibUtils.notNullNorEmpty(userPwd)){
            mEtPwdLoginActivity.setText(userPwd);
            mEtPwdLoginActivity.setSelection(userPwd.length());
            mLegalPwd = true;
        }
        // Called last so the button reflects both restored fields; if either field is missing, the
        // button stays disabled.
        checkBtnLoginStatus(mLegalAccount,mLegalPwd);

    }


    @Override
    public void bindEvent() {
        //平板横屏状态下添加布局监听，为防止键盘遮掩登录控件，需要将页面上移
        if (isOrientationLandScape()){
            // The listener is added only if the screen was landscape when bindEvent ran; rotating
            // later neither adds nor removes it.
            mOutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // mMoveHeight is measured once: landscape uses three quarters of the logo
                    // height and portrait six fifths, so a 200px logo gives 150px or 240px. In any
                    // other orientation it stays 0 and the check repeats on the next layout.
                    if (mMoveHeight == 0){
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            mMoveHeight = (int) (mRlLogo.getHeight()*3.0/4);
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            mMoveHeight = (int) (mRlLogo.getHeight()*6.0/5);
                        }
                    }
                    // Each layout change posts a keyboard check 200ms later; an animation runs
                    // only when Utils.isKeyShow differs from mIsKeyShow.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean show = Utils.isKeyShow(mOutView);
                            if (show != mIsKeyShow){
                                mIsKeyShow = show;
                                if (Utils.isKeyShow(mOutView)){
                                    //键盘弹出，需要上移
                                    ViewUtils.translate(0,0,0,-mMoveHeight,200,mOutView);
                                }else {
                                    //键盘关闭，需要把页面移回来
                                    ViewUtils.translate(0,0,-mMoveHeight,0,200,mOutView);
                                }
                            }
                        }
                    },200);

                }
            });
        }
        //账号编辑释放回调
        mEtAccountLoginActivity.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {

            }

            @Override
            public void onTextChanged(CharSequence s) {
                // An account of 11 or more characters counts as legal. For example, 10 characters
                // disables the login button, and 11 enables it if the password is also legal.
                if (s.length() >= 11){
                    mLegalAccount = true;
                    checkBtnLoginStatus(mLegalAccount,mLegalPwd);
                }else {
                    mLegalAccount = false;
                    checkBtnLoginStatus(mLegalAccount,mLegalPwd);
                }
                //设置登陆密码
                String userPwd = SPUtils.getString(SpKeyConstants.getUserPwd(s.toString().trim()), "");
                if (LibUtils.notNullNorEmpty(userPwd)){
                    mEtPwdLoginActivity.setText(userPwd);
                    mEtPwdLoginActivity.setSelection(userPwd.length());
                }else {
                    mEtPwdLoginActivity.setText("");
                }
            }
        });

        //密码编辑释放回调
        mEtPwdLoginActivity.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {

            }

            @Override
            public void onTextChanged(CharSequence s) {
                // Characters removed by LibUtils.stringFilter are written back into the field, and
                // s is replaced so the space check below works on the filtered text.
                String filterString = LibUtils.stringFilter(s.toString());//判断是否输入特殊字符
                if (!s.toString().equals(filterString)) {
                    s = filterString;
                    mEtPwdLoginActivity.setText(filterString);
                    mEtPwdLoginActivity.setSelection(filterString.length());
                }
                String pwd = s.toString();//判断是否输入空格
                // Spaces are stripped and written back, and the length check uses the stripped
                // text; for example, a filtered "abc 12" becomes "abc12", 5 characters, so the
                // password is not legal.
                if (pwd.contains(" ")){
                    pwd = pwd.replace(" ","");
                    mEtPwdLoginActivity.setText(pwd);
                    mEtPwdLoginActivity.setSelection(pwd.length());
                }
                if (pwd.length()>=6) {
                    mLegalPwd = true;
                    checkBtnLoginStatus(mLegalAccount,mLegalPwd);

                }else {
                    mLegalPwd = false;
                    checkBtnLoginStatus(mLegalAccount,mLegalPwd);
                }
            }
        });

        //密码保存checkbox状态回调
        mCbRememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox only updates mRememberPwd; nothing is written to preferences until
                // saveUserPwd runs after a successful login.
                if (isChecked){
                    mRememberPwd = true;
                }else {
                    mRememberPwd = false;
                }
            }
        });
    }


    /**
     * 判断当前密码与账号合法否，设置登录button状态
     * @param legalAccount
     * @param legalPwd
     */
    private void checkBtnLoginStatus(boolean legalAccount, boolean legalPwd) {
        if (legalAccount&&legalPwd){
            mMybtnLoginLoginActivity.setEnabled(true);
        }else {
            mMybtnLoginLoginActivity.setEnabled(false);
        }
    }

    @Override
    protected LoginPresenter initPresenter() {
        // The presenter is built with this activity as its view, so its callbacks reach LoginSuc
        // and hideLoadingProgress.
        return new LoginPresenter(this);
    }

    /**
     * 登录成功方法
     * @param response
     */
    @Override
    public void LoginSuc(LoginResponse response) {
        // A null response is ignored; the loading state is still ended by the presenter's
        // onComplete or onError callback.
        if (response != null){
            // The user is tagged in Sentry before anything is saved, and all storage finishes
            // before MainActivity is opened.
            SentryUtil.setUserInfo(response.getUser_info().getUser_name(),response.getUser_info().getNick(),response.getUser_info().getId());
            saveUserInfo(response);
            saveUserPwd();
            clearAndGoToActivity(MainActivity.class);

        }
    }

    /**
     * 保存token与当前用户信息至本地
     * @param response
     */
    private void saveUserInfo(LoginResponse response) {
        String token = response.getUser_token();
        saveUserToken(token);
        saveUserInfo(response, token);
    }

    /**
     * 保存用户名与密码至本地
     */
    private void saveUserPwd() {
        // The values are read from the fields at success time and trimmed; nothing is saved if
        // either one is empty.
        String acc = mEtAccountLoginActivity.getText().toString().trim();
        String pwd = mEtPwdLoginActivity.getText().toString().trim();
        if (LibUtils.notNullNorEmpty(acc)&&LibUtils.notNullNorEmpty(pwd)){
            SPUtils.setString(SpKeyConstants.getUserAccount(), acc);
            // The remember choice is stored per account. When it is off, the stored password is
            // overwritten with an empty string, so the next launch leaves the password field
            // blank.
            SPUtils.setBoolean(SpKeyConstants.getUserRemPwd(acc),mRememberPwd);
            if (mRememberPwd){
                SPUtils.setString(SpKeyConstants.getUserPwd(acc), pwd);
            }else {
                SPUtils.setString(SpKeyConstants.getUserPwd(acc), "");
            }
        }
    }

    /**
     * 利用eventbus注册修改密码消息传递
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy, so events are delivered only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 注销eventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 修改密码成功事件
     * @param closeForgetDialogEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPw(CloseForgetDialogEvent closeForgetDialogEvent){
        // Re-runs initView to reload the stored account and password into the form; on phones this
        // also shows the version notice again.
        initView();
        showToast("请重新登录");
    }


    /**
     * 按钮点击事件
     * @param view
     */
    @OnClick({R.id.iv_see_pwd,R.id.mybtn_login_login_activity,R.id.tv_forgetpwd_login_activity,R.id.tv_sign_in_login_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_see_pwd://设置显示密码还是隐藏密码
                settingCanSeePwd();
                break;
            case R.id.mybtn_login_login_activity://登录事件
                // The trimmed account and password go to the presenter. The button's loading state
                // is shown first, and the presenter clears it when the request ends.
                String phone = mEtAccountLoginActivity.getText().toString().trim();
                String pwd = mEtPwdLoginActivity.getText().toString().trim();
                showLoadingProgress();
                mPresenter.login(phone,pwd);
                LibUtils.hideKeyboard(mRelaOut);

                break;
            case R.id.tv_forgetpwd_login_activity: //忘记密码
                GetCodeDialog getCodeDialog = new GetCodeDialog();
                getCodeDialog.getPhone(mEtAccountLoginActivity.getText().toString().trim());

                getCodeDialog.show(getSupportFragmentManager(),"GetCodeDialog");
                break;

            case R.id.tv_sign_in_login_activity://注册
                goToActivity(RegisterActivity.class);
                break;

        }
    }

    /**
     * 显示登录等待
     */
    @Override
    public void showLoadingProgress() {
        mMybtnLoginLoginActivity.setLoading(true);
    }

    /**
     * 隐藏登录等待
     */
    @Override
    public void hideLoadingProgress() {
        mMybtnLoginLoginActivity.setLoading(false);
    }

    /**
     * 设置显示密码还是隐藏密码
     */
    private void settingCanSeePwd() {
        if (mCanSeePwd){
            mIvSeePwd.setImageResource(R.mipmap.login_input_ic_password_hide);
            mEtPwdLoginActivity.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mCanSeePwd = false;
        }else {
            mIvSeePwd.setImageResource(R.mipmap.login_input_ic_password_dispaly);
            mEtPwdLoginActivity.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mCanSeePwd = true;
        }

    }

    /**
     * 保存账户信息（手机号，id,account(用户名),token ）到数据库
     * @param response
     */
    private void saveUserInfo(LoginResponse response, String token) {
        // querySingle returns the one UserInfo row that LoadingActivity inserts on first launch.
        // The code assumes that row exists and updates it in place with the token, ids, account
        // text, audition flag, nickname and contact phone.
        UserInfoBean userInfo = response.getUser_info();
        String acc = mEtAccountLoginActivity.getText().toString().trim();
        UserInfo savedUserInfo = new Select().from(UserInfo.class).querySingle(); //默认数据库只会存在一个账号
        savedUserInfo.saveInfo(token,userInfo.getUid(),userInfo.getId(),acc,userInfo.isCan_audition(),response.getUser_info().getNick(),response.getUser_info().getConnect_phone());

        SPUtils.setString(SpKeyConstants.getUserAccount(), acc);
        // The grade string and the grade are stored only when the grade string is non-empty;
        // otherwise any previously stored grade is kept.
        if (!LibUtils.isNullOrEmpty(response.getUser_info().getGrade_str())){
            SPUtils.setString("USER_GRADE_STR", response.getUser_info().getGrade_str());
            SPUtils.setInt("USER_GRADE", response.getUser_info().getGrade());
        }
    }
}
