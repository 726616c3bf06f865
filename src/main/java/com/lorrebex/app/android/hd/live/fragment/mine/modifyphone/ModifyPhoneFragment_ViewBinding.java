/*
 * Binds the fragment's phone field and outer layout from the inflated view in the constructor and
 * clears both in unbind; each required lookup fails on a missing id, with the quoted field
 * description in its message.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifyphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.FdjEditText;

public class ModifyPhoneFragment_ViewBinding implements Unbinder {
  private ModifyPhoneFragment target;

  @UiThread
  public ModifyPhoneFragment_ViewBinding(ModifyPhoneFragment target, View source) {
    this.target = target;

    target.mFetPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fet_phone_number, "field 'mFetPhoneNumber'", FdjEditText.class);
    target.mOutView = Utils.findRequiredView(source, R.id.pll_content, "field 'mOutView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneFragment target = this.target;
    // A second unbind finds target null and throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFetPhoneNumber = null;
    target.mOutView = null;
  }
}
