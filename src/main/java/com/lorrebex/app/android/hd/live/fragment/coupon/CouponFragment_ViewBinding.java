/*
 * Binds CouponFragment's top bar from the inflated layout and releases it on unbind, so the
 * constructor must run after the layout exists and unbind must run only once.
 */
package com.lorrebex.app.android.hd.live.fragment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  @UiThread
  public CouponFragment_ViewBinding(CouponFragment target, View source) {
    this.target = target;

    target.mFragmentBackTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_back_top_bar, "field 'mFragmentBackTopBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    // A second unbind throws rather than passing silently, so the fragment must release the
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentBackTopBar = null;
  }
}
