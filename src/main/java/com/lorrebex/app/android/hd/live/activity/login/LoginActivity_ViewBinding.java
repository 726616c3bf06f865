/*
 * Finds LoginActivity's views by id under a root view and assigns them to the activity's fields.
 * It also sends clicks on four views to the single onViewClicked handler, passing the clicked
 * view. Each clickable view is kept in a field so that unbind can remove its listener and null all
 * the fields.
 */
package com.lorrebex.app.android.hd.live.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

/**
 * Binds LoginActivity's views and click handlers; unbind() undoes both and may be called only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131624718;

  private View view2131624719;

  private View view2131624723;

  private View view2131624724;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", RelativeLayout.class);
    target.mRlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'mRlLogo'", PercentRelativeLayout.class);
    target.mRivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo_login_activity, "field 'mRivLogo'", ImageView.class);
    target.mEtAccountLoginActivity = Utils.findRequiredViewAsType(source, R.id.et_account_login_activity, "field 'mEtAccountLoginActivity'", FdjEditText.class);
    target.mEtPwdLoginActivity = Utils.findRequiredViewAsType(source, R.id.et_pwd_login_activity, "field 'mEtPwdLoginActivity'", FdjEditText.class);
    // The view is found first and cast second, so the same View both fills the field and gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.mybtn_login_login_activity, "field 'mMybtnLoginLoginActivity' and method 'onViewClicked'");
    target.mMybtnLoginLoginActivity = Utils.castView(view, R.id.mybtn_login_login_activity, "field 'mMybtnLoginLoginActivity'", RoundLoadingView.class);
    view2131624719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds target, so the activity stays reachable from the view until
        // unbind removes the listener.
        target.onViewClicked(p0);
      }
    });
    target.mCbRememberPwd = Utils.findRequiredViewAsType(source, R.id.cb_remember_pwd, "field 'mCbRememberPwd'", CheckBox.class);
    target.mRelaOut = Utils.findRequiredViewAsType(source, R.id.rela_out, "field 'mRelaOut'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_see_pwd, "field 'mIvSeePwd' and method 'onViewClicked'");
    target.mIvSeePwd = Utils.castView(view, R.id.iv_see_pwd, "field 'mIvSeePwd'", ImageView.class);
    view2131624718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The forgot-password and sign-in views have no field; they are kept only so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.tv_forgetpwd_login_activity, "method 'onViewClicked'");
    view2131624723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in_login_activity, "method 'onViewClicked'");
    view2131624724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutView = null;
    target.mRlLogo = null;
    target.mRivLogo = null;
    target.mEtAccountLoginActivity = null;
    target.mEtPwdLoginActivity = null;
    target.mMybtnLoginLoginActivity = null;
    target.mCbRememberPwd = null;
    target.mRelaOut = null;
    target.mIvSeePwd = null;

    // Removing each listener drops its reference to the activity.
    view2131624718.setOnClickListener(null);
    view2131624718 = null;

    view2131624719.setOnClickListener(null);
    view2131624719 = null;

    view2131624723.setOnClickListener(null);
    view2131624723 = null;

    view2131624724.setOnClickListener(null);
    view2131624724 = null;
  }
}
