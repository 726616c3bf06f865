/*
 * Wires the views of one teacher list row into a MyTeacherAdapter.TeacherViewHolder and later
 * clears them. The constructor looks up ten views inside the row's root view by resource id and
 * assigns each one to a holder field. Some field names differ from their ids; for example, mLlTop
 * comes from outView. unbind() gives up the holder and nulls every field it set. It may run only
 * once per binding.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class MyTeacherAdapter$TeacherViewHolder_ViewBinding implements Unbinder {
  private MyTeacherAdapter.TeacherViewHolder target;

  /**
   * ButterKnife's findRequiredViewAsType throws IllegalStateException when an id is missing from
   * source or the view is not of the given class. The quoted field string only feeds that error
   * message, so the holder never holds a null or mistyped view.
   */
  @UiThread
  public MyTeacherAdapter$TeacherViewHolder_ViewBinding(MyTeacherAdapter.TeacherViewHolder target,
      View source) {
    this.target = target;

    target.mHeadTeacherType = Utils.findRequiredViewAsType(source, R.id.mHeadTeacherType, "field 'mHeadTeacherType'", TextView.class);
    target.mHeadTeacherPhone = Utils.findRequiredViewAsType(source, R.id.mHeadTeacherPhone, "field 'mHeadTeacherPhone'", TextView.class);
    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.img_teacher_layout, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_hint_school, "field 'mTvSchool'", TextView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mSubject'", TextView.class);
    target.mRoundTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment_my_teacher_item, "field 'mRoundTvComment'", RoundTextView.class);
    target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTeacherName'", TextView.class);
    target.mImgVip = Utils.findRequiredViewAsType(source, R.id.img_vip_teacher_layout, "field 'mImgVip'", ImageView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mLlTop'", PercentLinearLayout.class);
    target.mIvMineIcMore = Utils.findRequiredViewAsType(source, R.id.iv_mine_ic_more, "field 'mIvMineIcMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeacherAdapter.TeacherViewHolder target = this.target;
    // Clearing target before the fields are nulled makes a second unbind() reach this check and
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadTeacherType = null;
    target.mHeadTeacherPhone = null;
    target.mSimpleDraweeView = null;
    target.mTvSchool = null;
    target.mSubject = null;
    target.mRoundTvComment = null;
    target.mTeacherName = null;
    target.mImgVip = null;
    target.mLlTop = null;
    target.mIvMineIcMore = null;
  }
}
