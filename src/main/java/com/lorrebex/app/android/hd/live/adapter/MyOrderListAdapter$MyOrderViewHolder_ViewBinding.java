/*
 * Connects the order row holder to its item layout: the constructor finds eleven views by id in
 * the row view, including the image, time, price and status texts, the two pay areas and the two
 * pay buttons, and stores each in the matching holder field. findRequiredViewAsType throws an
 * exception naming the field if an id is missing or the view has the wrong class. unbind nulls all
 * eleven fields and may be called only once, because a second call finds target already cleared
 * and throws IllegalStateException.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MyOrderListAdapter$MyOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind so the spent state can be detected.
   */
  private MyOrderListAdapter.MyOrderViewHolder target;

  @UiThread
  public MyOrderListAdapter$MyOrderViewHolder_ViewBinding(MyOrderListAdapter.MyOrderViewHolder target,
      View source) {
    this.target = target;

    target.mIvItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'mIvItem'", SimpleDraweeView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'mTvAllPrice'", TextView.class);
    // Both pay areas are PercentRelativeLayouts; the adapter shows one of them and hides the other
    // depending on the order status.
    target.mGetPay = Utils.findRequiredViewAsType(source, R.id.ll_get_pay, "field 'mGetPay'", PercentRelativeLayout.class);
    target.mGoingPay = Utils.findRequiredViewAsType(source, R.id.ll_going_pay, "field 'mGoingPay'", PercentRelativeLayout.class);
    target.mPayNow = Utils.findRequiredViewAsType(source, R.id.tv_pay_now, "field 'mPayNow'", RoundTextView.class);
    target.mPayParent = Utils.findRequiredViewAsType(source, R.id.tv_parent_pay, "field 'mPayParent'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListAdapter.MyOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of working on
    // a holder whose fields are already null.
    this.target = null;

    target.mIvItem = null;
    target.mTvTime = null;
    target.mTvLabel = null;
    target.mTvPrice = null;
    target.mTvOriginalPrice = null;
    target.mTvStatus = null;
    target.mTvAllPrice = null;
    target.mGetPay = null;
    target.mGoingPay = null;
    target.mPayNow = null;
    target.mPayParent = null;
  }
}
