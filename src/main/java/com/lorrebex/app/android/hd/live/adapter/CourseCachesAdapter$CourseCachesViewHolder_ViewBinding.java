/*
 * Connects a cached-course row's view holder to its layout. The constructor looks up fifteen views
 * in the row's root view by resource id and stores each one, cast to its widget type, in the
 * holder's fields. unbind clears those fields and the stored holder. ButterKnife.bind in the
 * holder's constructor creates this object, and unbind may run only once per object.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class CourseCachesAdapter$CourseCachesViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private CourseCachesAdapter.CourseCachesViewHolder target;

  @UiThread
  public CourseCachesAdapter$CourseCachesViewHolder_ViewBinding(
      CourseCachesAdapter.CourseCachesViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and fails with an exception quoting the given field
    // description if the view is absent or has another type, so the row layout must contain every
    // one of these ids.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_course_cache_item, "field 'mCheckBox'", CheckBox.class);
    target.mCheckBoxRl = Utils.findRequiredViewAsType(source, R.id.rl_checkbox_course_cache, "field 'mCheckBoxRl'", RelativeLayout.class);
    // mMarginLeft and mContentView are stored as plain View, so no cast is made for them.
    target.mMarginLeft = Utils.findRequiredView(source, R.id.space_marginleft_course_item, "field 'mMarginLeft'");
    target.mContentView = Utils.findRequiredView(source, R.id.ll_content_course_cache_item, "field 'mContentView'");
    target.mLessonType = Utils.findRequiredViewAsType(source, R.id.tv_subjuct_cache_item, "field 'mLessonType'", RoundTextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_cache_item, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name_cache_item, "field 'mName'", TextView.class);
    target.mFileSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_content_state_course, "field 'mFileSizeTv'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time_cache_item, "field 'mTime'", TextView.class);
    target.rlTitleCourseCache = Utils.findRequiredViewAsType(source, R.id.rl_title_course_cache, "field 'rlTitleCourseCache'", RelativeLayout.class);
    target.tvLineCacheItem = Utils.findRequiredViewAsType(source, R.id.tv_line_cache_item, "field 'tvLineCacheItem'", TextView.class);
    target.mUniversity = Utils.findRequiredViewAsType(source, R.id.tv_university_cache_item, "field 'mUniversity'", TextView.class);
    target.mWatchProgress = Utils.findRequiredViewAsType(source, R.id.tv_watch_progress_cache_item, "field 'mWatchProgress'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.tv_delete_feature_item, "field 'mDeleteView'", RoundTextView.class);
    target.outView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'outView'", SwipeMenuLayout.class);
  }

  /**
   * Any overriding class must call this method, as the CallSuper annotation demands.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseCachesAdapter.CourseCachesViewHolder target = this.target;
    // A second call finds target already cleared and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the holder's references to the row's widgets.
    target.mCheckBox = null;
    target.mCheckBoxRl = null;
    target.mMarginLeft = null;
    target.mContentView = null;
    target.mLessonType = null;
    target.mTitle = null;
    target.mName = null;
    target.mFileSizeTv = null;
    target.mTime = null;
    target.rlTitleCourseCache = null;
    target.tvLineCacheItem = null;
    target.mUniversity = null;
    target.mWatchProgress = null;
    target.mDeleteView = null;
    target.outView = null;
  }
}
