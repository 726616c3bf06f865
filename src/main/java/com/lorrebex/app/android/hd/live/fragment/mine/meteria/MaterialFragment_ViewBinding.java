/*
 * Connects MaterialFragment to its profile layout. Eight views are stored in the fragment's
 * fields, and six more get click listeners that all call onViewClicked, passing the clicked view
 * so it can tell them apart. The six click views are kept in this object's own fields only so
 * unbind can remove their listeners. Bind once after inflation, and unbind once before the views
 * are dropped.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.meteria;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.widget.FdjMineTextView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

/**
 * The six rows are looked up by the numeric ids that MaterialFragment's @OnClick names (fixed in res/values/public.xml).
 */
public class MaterialFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks a binding that was already released.
   */
  private MaterialFragment target;

  /**
   * Held only so unbind can detach this view's listener; the five view fields below serve the same
   * purpose.
   */
  private View view2131624627;

  private View view2131624628;

  private View view2131624621;

  private View view2131624625;

  private View view2131624626;

  private View view2131624624;

  @UiThread
  public MaterialFragment_ViewBinding(final MaterialFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each of the six click lookups before the view is stored in its
    // own field.
    View view;
    target.mFragmentBackTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_back_top_bar, "field 'mFragmentBackTopBar'", RelativeLayout.class);
    target.mFmtvMineModifyUser = Utils.findRequiredViewAsType(source, R.id.fmtv_mine_modify_user, "field 'mFmtvMineModifyUser'", FdjMineTextView.class);
    target.mFmtvMineModifyUserName = Utils.findRequiredViewAsType(source, R.id.fmtv_mine_modify_user_name, "field 'mFmtvMineModifyUserName'", FdjMineTextView.class);
    target.mFmtvMineModifyUserGrade = Utils.findRequiredViewAsType(source, R.id.fmtv_mine_modify_user_grade, "field 'mFmtvMineModifyUserGrade'", FdjMineTextView.class);
    target.mFmtvMineModifyUserPhone = Utils.findRequiredViewAsType(source, R.id.ftv_mine_modify_phone_number, "field 'mFmtvMineModifyUserPhone'", FdjMineTextView.class);
    // Field names and the ids they read are crossed here: mFmtvMineModifyUserHead reads
    // modify_user_head and mRl reads fmtv_mine_modify_user_head. Go by the id when editing the
    // layout.
    target.mFmtvMineModifyUserHead = Utils.findRequiredViewAsType(source, R.id.modify_user_head, "field 'mFmtvMineModifyUserHead'", SimpleDraweeView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.fmtv_mine_modify_user_head, "field 'mRl'", PercentRelativeLayout.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", PercentLinearLayout.class);
    // findRequiredView checks only that the view exists, not its type, since it is used just as a
    // click target.
    view = Utils.findRequiredView(source, 2131624627, "method 'onViewClicked'");
    view2131624627 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624628, "method 'onViewClicked'");
    view2131624628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624621, "method 'onViewClicked'");
    view2131624621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624625, "method 'onViewClicked'");
    view2131624625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624626, "method 'onViewClicked'");
    view2131624626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624624, "method 'onViewClicked'");
    view2131624624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no view from the destroyed layout.
    target.mFragmentBackTopBar = null;
    target.mFmtvMineModifyUser = null;
    target.mFmtvMineModifyUserName = null;
    target.mFmtvMineModifyUserGrade = null;
    target.mFmtvMineModifyUserPhone = null;
    target.mFmtvMineModifyUserHead = null;
    target.mRl = null;
    target.mOutView = null;

    // Removing the listener drops its reference to the fragment, so a view that outlives the
    // binding cannot keep the fragment alive or call into it.
    view2131624627.setOnClickListener(null);
    view2131624627 = null;

    view2131624628.setOnClickListener(null);
    view2131624628 = null;

    view2131624621.setOnClickListener(null);
    view2131624621 = null;

    view2131624625.setOnClickListener(null);
    view2131624625 = null;

    view2131624626.setOnClickListener(null);
    view2131624626 = null;

    view2131624624.setOnClickListener(null);
    view2131624624 = null;
  }
}
