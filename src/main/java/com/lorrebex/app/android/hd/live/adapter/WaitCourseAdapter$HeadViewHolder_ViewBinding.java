/*
 * ButterKnife binding for WaitCourseAdapter.HeadViewHolder: the constructor finds ll_foot in the
 * source view and assigns it to the holder's mLayout, and unbind clears that reference. A missing
 * view, or one that is not a LinearLayout, makes the lookup throw with the quoted field name in
 * the message.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class WaitCourseAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private WaitCourseAdapter.HeadViewHolder target;

  @UiThread
  public WaitCourseAdapter$HeadViewHolder_ViewBinding(WaitCourseAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitCourseAdapter.HeadViewHolder target = this.target;
    // Unbind may run only once per binding; a second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
