/*
 * Connects CourseCachesFragment's annotated view fields to views in the inflated layout and later
 * releases them. The constructor finds each id in source, checks the view's type and assigns the
 * field. unbind nulls every field and the target once, so a second call throws instead of
 * repeating the work.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.coursecaches;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class CourseCachesFragment_ViewBinding implements Unbinder {
  private CourseCachesFragment target;

  @UiThread
  public CourseCachesFragment_ViewBinding(CourseCachesFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class; the quoted
    // field name identifies the field in that error.
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.fragment_tv_top_bar_left, "field 'mLeftBtn'", RoundTextView.class);
    target.mFragmentBackTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_back_top_bar, "field 'mFragmentBackTopBar'", RelativeLayout.class);
    target.mTvCourseCacheAllOrNot = Utils.findRequiredViewAsType(source, R.id.tv_cache_all_or_not, "field 'mTvCourseCacheAllOrNot'", TextView.class);
    target.mBtnDeleteCourse = Utils.findRequiredViewAsType(source, R.id.btn_delete_course, "field 'mBtnDeleteCourse'", RoundTextView.class);
    target.mCbCourseCache = Utils.findRequiredViewAsType(source, R.id.cb_course_cache, "field 'mCbCourseCache'", CheckBox.class);
    target.mRy = Utils.findRequiredViewAsType(source, R.id.ry_course_caches, "field 'mRy'", RecyclerView.class);
    target.mRlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete_course_cache, "field 'mRlDelete'", RelativeLayout.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCachesFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails at this check without
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftBtn = null;
    target.mFragmentBackTopBar = null;
    target.mTvCourseCacheAllOrNot = null;
    target.mBtnDeleteCourse = null;
    target.mCbCourseCache = null;
    target.mRy = null;
    target.mRlDelete = null;
    target.mOutView = null;
  }
}
