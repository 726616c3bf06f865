/*
 * Looks up the fragment's three bound views by id in the given root view, stores them in its
 * fields, and clears them again on unbind.
 */
package com.lorrebex.app.android.hd.live.fragment.finishcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FinishCourseFragment_ViewBinding implements Unbinder {
  private FinishCourseFragment target;

  @UiThread
  public FinishCourseFragment_ViewBinding(FinishCourseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with that id or the view is not of the
    // expected type; the quoted field name is used in that failure message.
    target.mRvFinishCourse = Utils.findRequiredViewAsType(source, R.id.rv_finish_course, "field 'mRvFinishCourse'", RecyclerView.class);
    target.mSrlFinishCourse = Utils.findRequiredViewAsType(source, R.id.srl_finish_course, "field 'mSrlFinishCourse'", SwipeRefreshLayoutEx.class);
    target.mPercentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.Prl_finish_course, "field 'mPercentRelativeLayout'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishCourseFragment target = this.target;
    // A second unbind throws because the first one nulls target. The three view fields are set to
    // null, so the fragment holds no references to them after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFinishCourse = null;
    target.mSrlFinishCourse = null;
    target.mPercentRelativeLayout = null;
  }
}
