/*
 * Binds the password screen's views from the inflated layout into the fragment's fields and wires
 * the get-code button's click to onViewClicked; unbind reverses both. Each lookup fails on a
 * missing id, and the view found for the get-code button is then cast to the field's type.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifypwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class ModifyPwdFragment_ViewBinding implements Unbinder {
  private ModifyPwdFragment target;

  /**
   * Keeps the get-code button so unbind can remove its click listener.
   */
  private View view2131624636;

  @UiThread
  public ModifyPwdFragment_ViewBinding(final ModifyPwdFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mbtn_getcode, "field 'mMbtnGetcode' and method 'onViewClicked'");
    target.mMbtnGetcode = Utils.castView(view, R.id.mbtn_getcode, "field 'mMbtnGetcode'", RoundLoadingView.class);
    view2131624636 = view;
    // The debouncing listener drops clicks that arrive before a previous one has been handled,
    // then calls onViewClicked, which limits duplicate code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvSmsCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_sms_code_tip, "field 'mTvSmsCodeTip'", TextView.class);
    target.mFetSmsCode = Utils.findRequiredViewAsType(source, R.id.fet_sms_code, "field 'mFetSmsCode'", FdjEditText.class);
    target.mFetNewPwd = Utils.findRequiredViewAsType(source, R.id.fet_new_pwd, "field 'mFetNewPwd'", FdjEditText.class);
    target.mFetPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fet_phone_number, "field 'mFetPhoneNumber'", FdjEditText.class);
    target.mFragmentTextRightTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_text_right_top_bar, "field 'mFragmentTextRightTopBar'", RoundLoadingView.class);
    target.mOutView = Utils.findRequiredView(source, R.id.pll_content, "field 'mOutView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdFragment target = this.target;
    // Unbinding twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMbtnGetcode = null;
    target.mTvSmsCodeTip = null;
    target.mFetSmsCode = null;
    target.mFetNewPwd = null;
    target.mFetPhoneNumber = null;
    target.mFragmentTextRightTopBar = null;
    target.mOutView = null;

    // Detaching the listener stops a later click from calling into the fragment after its fields
    // are cleared.
    view2131624636.setOnClickListener(null);
    view2131624636 = null;
  }
}
