/*
 * Fills AllCourseFragment's @BindView fields from a view tree and clears them again. The
 * constructor looks up each id and casts it to the field's type, failing with the quoted field
 * name if a required view is absent or of another type. unbind nulls the same fields.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.allcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;

public class AllCourseFragment_ViewBinding implements Unbinder {
  private AllCourseFragment target;

  @UiThread
  public AllCourseFragment_ViewBinding(AllCourseFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayoutEx = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshLayoutEx'", SwipeRefreshLayoutEx.class);
    target.mRemainCourse = Utils.findRequiredViewAsType(source, R.id.tv_remain_course_all_course_fragment, "field 'mRemainCourse'", TextView.class);
    target.mDoingCourse = Utils.findRequiredViewAsType(source, R.id.tv_doing_course_all_course_fragment, "field 'mDoingCourse'", TextView.class);
    target.mDoneCourse = Utils.findRequiredViewAsType(source, R.id.tv_done_course_all_course_fragment, "field 'mDoneCourse'", TextView.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", RelativeLayout.class);
    target.mFragmentBackTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_back_top_bar, "field 'mFragmentBackTopBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCourseFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these views must check for null, as the posted
    // refresh runnable does for mSwipeRefreshLayoutEx.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayoutEx = null;
    target.mRemainCourse = null;
    target.mDoingCourse = null;
    target.mDoneCourse = null;
    target.mOutView = null;
    target.mFragmentBackTopBar = null;
  }
}
