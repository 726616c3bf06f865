/*
 * Connects the finished-course row holder to its item layout: the constructor looks up nine views
 * by id in the row view and stores each in the matching holder field, and unbind sets all nine
 * back to null. findRequiredView throws an exception naming the field when an id is missing from
 * the layout, and findRequiredViewAsType also checks that the view has the expected class. The
 * constructor must run before the holder reads any view, and unbind works once per instance.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class FinishCourseAdapter$FinishCourseViewHoder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance fills; it becomes null after unbind, which marks the binding
   * as spent.
   */
  private FinishCourseAdapter.FinishCourseViewHoder target;

  @UiThread
  public FinishCourseAdapter$FinishCourseViewHoder_ViewBinding(FinishCourseAdapter.FinishCourseViewHoder target,
      View source) {
    this.target = target;

    target.mDivideTop = Utils.findRequiredView(source, R.id.divide_top, "field 'mDivideTop'");
    target.mDivideBottom = Utils.findRequiredView(source, R.id.divide_bottom, "field 'mDivideBottom'");
    target.mRtvCourseCategory = Utils.findRequiredViewAsType(source, R.id.rtv_course_category, "field 'mRtvCourseCategory'", RoundTextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mSdvTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_teacher_avatar, "field 'mSdvTeacherAvatar'", SimpleDraweeView.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mTvCourseStatus = Utils.findRequiredViewAsType(source, R.id.tv_course_status, "field 'mTvCourseStatus'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_finish_course, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishCourseAdapter.FinishCourseViewHoder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    target.mDivideTop = null;
    target.mDivideBottom = null;
    target.mRtvCourseCategory = null;
    target.mTvCourseName = null;
    target.mTvCourseTime = null;
    target.mSdvTeacherAvatar = null;
    target.mTvTeacherName = null;
    target.mTvCourseStatus = null;
    target.mLayout = null;
  }
}
