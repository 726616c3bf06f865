/*
 * ButterKnife binding for WaitCourseAdapter.WaitCourseViewHolder: the constructor resolves sixteen
 * views by id and writes them straight into the holder's fields, which bindDataToViewHolder and
 * setClassTime then read. Each typed lookup checks the view's class and throws if the id is absent
 * or the type differs, naming the field in the message. unbind nulls every one of those fields and
 * the stored target.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class WaitCourseAdapter$WaitCourseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between construction and unbind; null means the bindings were already
   * cleared.
   */
  private WaitCourseAdapter.WaitCourseViewHolder target;

  @UiThread
  public WaitCourseAdapter$WaitCourseViewHolder_ViewBinding(WaitCourseAdapter.WaitCourseViewHolder target,
      View source) {
    this.target = target;

    // mDivideTop is declared as a plain View, so it uses the untyped lookup; every other field is
    // checked against its declared class.
    target.mDivideTop = Utils.findRequiredView(source, R.id.divide_top, "field 'mDivideTop'");
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'mIvCourseImg'", ImageView.class);
    target.mRtvCourseCategory = Utils.findRequiredViewAsType(source, R.id.rtv_course_category, "field 'mRtvCourseCategory'", RoundTextView.class);
    target.mTvTitleInfoLayout = Utils.findRequiredViewAsType(source, R.id.tv_title_info_layout, "field 'mTvTitleInfoLayout'", TextView.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mTvTeacherUniversity = Utils.findRequiredViewAsType(source, R.id.tv_teacher_university, "field 'mTvTeacherUniversity'", TextView.class);
    target.mTvCourseContent = Utils.findRequiredViewAsType(source, R.id.tv_course_content, "field 'mTvCourseContent'", TextView.class);
    // These fields are assigned directly, so their names and types here must match the
    // package-private declarations in WaitCourseViewHolder exactly.
    target.mTvParentEnterRootUserInfoActivity = Utils.findRequiredViewAsType(source, R.id.tv_parent_enter_room_userinfo_activity, "field 'mTvParentEnterRootUserInfoActivity'", RoundTextView.class);
    target.mRrlEnterRootUserInfoActivity = Utils.findRequiredViewAsType(source, R.id.rrl_enter_room_userinfo_activity, "field 'mRrlEnterRootUserInfoActivity'", RoundRelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mRlShowEnterRoomBtn = Utils.findRequiredViewAsType(source, R.id.rl_show_enter_room_btn, "field 'mRlShowEnterRoomBtn'", RelativeLayout.class);
    target.mRlShowDayGap = Utils.findRequiredViewAsType(source, R.id.rl_show_day_gap, "field 'mRlShowDayGap'", RelativeLayout.class);
    target.mRtvShowTimeGap = Utils.findRequiredViewAsType(source, R.id.rtv_show_time_gap, "field 'mRtvShowTimeGap'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitCourseAdapter.WaitCourseViewHolder target = this.target;
    // Clearing target first makes any later unbind call fail fast instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference stops the holder from keeping its views reachable after
    // unbinding.
    target.mDivideTop = null;
    target.mTvDate = null;
    target.mTvWeek = null;
    target.mTvTime = null;
    target.mIvCourseImg = null;
    target.mRtvCourseCategory = null;
    target.mTvTitleInfoLayout = null;
    target.mTvTeacherName = null;
    target.mTvTeacherUniversity = null;
    target.mTvCourseContent = null;
    target.mTvParentEnterRootUserInfoActivity = null;
    target.mRrlEnterRootUserInfoActivity = null;
    target.mIvIcon = null;
    target.mRlShowEnterRoomBtn = null;
    target.mRlShowDayGap = null;
    target.mRtvShowTimeGap = null;
  }
}
