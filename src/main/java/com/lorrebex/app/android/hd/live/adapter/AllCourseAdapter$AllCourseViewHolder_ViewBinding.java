/*
 * Looks up the five TextViews of a course record row in the given view and assigns them to the
 * holder's fields. unbind() nulls those fields so the holder no longer references the views.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class AllCourseAdapter$AllCourseViewHolder_ViewBinding implements Unbinder {
  private AllCourseAdapter.AllCourseViewHolder target;

  @UiThread
  public AllCourseAdapter$AllCourseViewHolder_ViewBinding(
      AllCourseAdapter.AllCourseViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not a
    // TextView, and the quoted field name goes into that error message.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content_all_courses_item, "field 'mTvContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time_all_courses_item, "field 'mTime'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_status_all_courses_item, "field 'mStatus'", TextView.class);
    target.mTvClassHour = Utils.findRequiredViewAsType(source, R.id.tv_class_hour_all_courses_item, "field 'mTvClassHour'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_all_courses_item, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCourseAdapter.AllCourseViewHolder target = this.target;
    // Calling unbind() a second time throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind() call fail at the null check above.
    this.target = null;

    target.mTvContent = null;
    target.mTime = null;
    target.mStatus = null;
    target.mTvClassHour = null;
    target.mTvTitle = null;
  }
}
