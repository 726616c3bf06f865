/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayoutEx fields to their layout views, and
 * clears them again on unbind.
 */
package com.lorrebex.app.android.hd.live.fragment.waitcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;

public class WaitCourseFragment_ViewBinding implements Unbinder {
  private WaitCourseFragment target;

  @UiThread
  public WaitCourseFragment_ViewBinding(WaitCourseFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or of another type, and the quoted field name appears
    // in that failure message.
    target.mRvWaitCourse = Utils.findRequiredViewAsType(source, R.id.rv_wait_course, "field 'mRvWaitCourse'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayoutEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitCourseFragment target = this.target;
    // A second unbind throws. The target is cleared before the fields, so the binding no longer
    // holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWaitCourse = null;
    target.mSrl = null;
  }
}
