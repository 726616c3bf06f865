/*
 * Connects a CourseDetailFragment to the views under a root view. The constructor looks up each
 * required view by id and stores it in a fragment field. It attaches debounced click listeners to
 * three of those views, and each forwards to the fragment's onViewClicked. Those three views are
 * also kept here so unbind can detach their listeners. unbind is meant to run once after binding:
 * it nulls the fragment's fields, removes the listeners, and throws if called again.
 */
package com.lorrebex.app.android.hd.live.fragment.coursedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class CourseDetailFragment_ViewBinding implements Unbinder {
  private CourseDetailFragment target;

  /**
   * These three views are held here as well as in the fragment, because unbind nulls the fragment
   * fields first and still needs these references to remove the listeners.
   */
  private View rrlAssessIcTeacherView;
  private View rrlAssessIcMineView;
  private View tvVideoReviewProgressView;

  @UiThread
  public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is not found under source or
    // the view is not of the given class.
    target.mRtvCourseCategory = Utils.findRequiredViewAsType(source, R.id.rtv_course_category, "field 'mRtvCourseCategory'", RoundTextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mTvTeacherUniversity = Utils.findRequiredViewAsType(source, R.id.tv_teacher_university, "field 'mTvTeacherUniversity'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    // Clickable views split lookup from cast: findRequiredView gives the plain View that gets the
    // listener and is kept for unbind, and castView then fills the typed field.
    View view = Utils.findRequiredView(source, R.id.rrl_assess_ic_teacher, "field 'mRrlAssessIcTeacher' and method 'onViewClicked'");
    target.mRrlAssessIcTeacher = Utils.castView(view, R.id.rrl_assess_ic_teacher, "field 'mRrlAssessIcTeacher'", RoundRelativeLayout.class);
    rrlAssessIcTeacherView = view;
    // DebouncingOnClickListener ignores repeat clicks that come before it re-enables itself on the
    // main thread, so a quick double tap calls onViewClicked once. All three views share that
    // handler, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rrl_assess_ic_mine, "field 'mRrlAssessIcMine' and method 'onViewClicked'");
    target.mRrlAssessIcMine = Utils.castView(view, R.id.rrl_assess_ic_mine, "field 'mRrlAssessIcMine'", RoundRelativeLayout.class);
    rrlAssessIcMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCourseContent = Utils.findRequiredViewAsType(source, R.id.tv_course_content, "field 'mTvCourseContent'", TextView.class);
    target.mRlCourseVideoReview = Utils.findRequiredViewAsType(source, R.id.rl_course_video_review, "field 'mRlCourseVideoReview'", RoundRelativeLayout.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl_finish_course_detail, "field 'mSrl'", SwipeRefreshLayoutEx.class);
    target.mRlvAssessIcTeacher = Utils.findRequiredViewAsType(source, R.id.rlv_assess_ic_teacher, "field 'mRlvAssessIcTeacher'", RoundLoadingView.class);
    target.mRlvAssessIcMine = Utils.findRequiredViewAsType(source, R.id.rlv_assess_ic_mine, "field 'mRlvAssessIcMine'", RoundLoadingView.class);
    target.mRlVideoReview = Utils.findRequiredViewAsType(source, R.id.rl_video_review, "field 'mRlVideoReview'", RelativeLayout.class);
    // The field name mDownloadTv differs from its id tv_video_review_progress, so taps on this
    // view reach onViewClicked with that id.
    view = Utils.findRequiredView(source, R.id.tv_video_review_progress, "field 'mDownloadTv' and method 'onViewClicked'");
    target.mDownloadTv = Utils.castView(view, R.id.tv_video_review_progress, "field 'mDownloadTv'", TextView.class);
    tvVideoReviewProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'mTvAllTime'", TextView.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRtvCourseCategory = null;
    target.mTvCourseName = null;
    target.mTvTeacherName = null;
    target.mTvTeacherUniversity = null;
    target.mTvCourseTime = null;
    target.mRrlAssessIcTeacher = null;
    target.mRrlAssessIcMine = null;
    target.mTvCourseContent = null;
    target.mRlCourseVideoReview = null;
    target.mSrl = null;
    target.mRlvAssessIcTeacher = null;
    target.mRlvAssessIcMine = null;
    target.mRlVideoReview = null;
    target.mDownloadTv = null;
    target.mTvAllTime = null;
    target.mOutView = null;

    // Removing the listeners drops the anonymous listeners' hold on the fragment, which lets the
    // fragment be released even if these views live on.
    rrlAssessIcTeacherView.setOnClickListener(null);
    rrlAssessIcTeacherView = null;
    rrlAssessIcMineView.setOnClickListener(null);
    rrlAssessIcMineView = null;
    tvVideoReviewProgressView.setOnClickListener(null);
    tvVideoReviewProgressView = null;
  }
}
