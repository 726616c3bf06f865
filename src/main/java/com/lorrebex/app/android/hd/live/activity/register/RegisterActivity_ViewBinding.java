/*
 * Binds RegisterActivity's views to its fields and click handler through ButterKnife's Utils
 * lookups, then undoes all of it in unbind. The constructor looks up each required id under the
 * source view and assigns it to the matching activity field. Five clickable views are also kept in
 * private fields, and each gets a DebouncingOnClickListener that forwards to target.onViewClicked.
 * unbind must run only once after construction: it clears target first, so a second call throws
 * IllegalStateException. Both constructors are marked @UiThread.
 */
package com.lorrebex.app.android.hd.live.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value is how unbind tells that the bindings are already cleared.
   */
  private RegisterActivity target;

  /**
   * Keeps the exact view that got a click listener so unbind can detach it later; the next four
   * fields do the same for the other clickable views.
   */
  private View view2131624227;

  private View view2131624230;

  private View view2131624234;

  private View view2131624237;

  private View view2131624240;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set and
    // every id is looked up across the whole window tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.mEtNameReservationActivity = Utils.findRequiredViewAsType(source, R.id.et_name_reservation_activity, "field 'mEtNameReservationActivity'", FdjEditText.class);
    // For clickable views, lookup and cast are split so the same View object can both fill the
    // field and receive the listener; the description names both, for the error message.
    view = Utils.findRequiredView(source, R.id.rl_class_reservation_activity, "field 'mRlClassReservationActivity' and method 'onViewClicked'");
    target.mRlClassReservationActivity = Utils.castView(view, R.id.rl_class_reservation_activity, "field 'mRlClassReservationActivity'", RelativeLayout.class);
    view2131624227 = view;
    // The debouncing listener ignores further clicks until its re-enable is posted back on the
    // main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked and pass the tapped view, so the activity
        // must tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subject_reservation_activity, "field 'mRlSubjectReservationActivity' and method 'onViewClicked'");
    target.mRlSubjectReservationActivity = Utils.castView(view, R.id.rl_subject_reservation_activity, "field 'mRlSubjectReservationActivity'", RelativeLayout.class);
    view2131624230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPhoneReservationActivity = Utils.findRequiredViewAsType(source, R.id.et_phone_reservation_activity, "field 'mEtPhoneReservationActivity'", FdjEditText.class);
    target.mEtGetCodeLoginActivity = Utils.findRequiredViewAsType(source, R.id.et_get_code_login_activity, "field 'mEtGetCodeLoginActivity'", FdjEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_get_code, "field 'mIvGetCode' and method 'onViewClicked'");
    // Both this view and the register button are cast to RoundLoadingView, so the layout must use
    // that type for these ids or castView throws.
    target.mIvGetCode = Utils.castView(view, R.id.iv_get_code, "field 'mIvGetCode'", RoundLoadingView.class);
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPwdLoginActivity = Utils.findRequiredViewAsType(source, R.id.et_pwd_login_activity, "field 'mEtPwdLoginActivity'", FdjEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_register_activity, "field 'mTvLoginRegisterActivity' and method 'onViewClicked'");
    target.mTvLoginRegisterActivity = Utils.castView(view, R.id.tv_login_register_activity, "field 'mTvLoginRegisterActivity'", RoundLoadingView.class);
    view2131624237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbServerProtocol = Utils.findRequiredViewAsType(source, R.id.cb_server_protocol, "field 'mCbServerProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_server_protocol, "field 'mTvServerProtocol' and method 'onViewClicked'");
    target.mTvServerProtocol = Utils.castView(view, R.id.tv_server_protocol, "field 'mTvServerProtocol'", RoundTextView.class);
    view2131624240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last lookups get no listener, so unbind only needs to null their fields.
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", PercentRelativeLayout.class);
    target.mRlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'mRlLogo'", PercentRelativeLayout.class);
    target.mTvClassReservationActivity = Utils.findRequiredViewAsType(source, R.id.tv_class_reservation_activity, "field 'mTvClassReservationActivity'", TextView.class);
    target.mTvSubjectReservationActivity = Utils.findRequiredViewAsType(source, R.id.tv_subject_reservation_activity, "field 'mTvSubjectReservationActivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared before any field is touched, so a repeated or concurrent second call fails
    // here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views; after this the activity fields are null and
    // must not be used.
    target.mEtNameReservationActivity = null;
    target.mRlClassReservationActivity = null;
    target.mRlSubjectReservationActivity = null;
    target.mEtPhoneReservationActivity = null;
    target.mEtGetCodeLoginActivity = null;
    target.mIvGetCode = null;
    target.mEtPwdLoginActivity = null;
    target.mTvLoginRegisterActivity = null;
    target.mCbServerProtocol = null;
    target.mTvServerProtocol = null;
    target.mOutView = null;
    target.mRlLogo = null;
    target.mTvClassReservationActivity = null;
    target.mTvSubjectReservationActivity = null;

    // Each anonymous listener captures the final target, so removing them stops the views from
    // keeping the activity reachable.
    view2131624227.setOnClickListener(null);
    view2131624227 = null;
    view2131624230.setOnClickListener(null);
    view2131624230 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
    view2131624237.setOnClickListener(null);
    view2131624237 = null;
    view2131624240.setOnClickListener(null);
    view2131624240 = null;
  }
}
