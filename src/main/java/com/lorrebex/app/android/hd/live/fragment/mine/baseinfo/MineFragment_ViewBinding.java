/*
 * Looks up the three views MineFragment uses (the refresh layout, the balance text and the tab
 * row) from the inflated layout. On unbind it clears them, so the fragment keeps no view
 * afterwards.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.lorrebex.app.android.hd.live.widget.FdjMineTextView;
import com.lorrebex.app.android.hd.live.widget.MineTab;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The message names the
    // field, so a layout change fails at bind time instead of later.
    target.mSrlUserCenter = Utils.findRequiredViewAsType(source, R.id.srl_user_center, "field 'mSrlUserCenter'", SwipeRefreshLayoutEx.class);
    target.mFmtvMineBalance = Utils.findRequiredViewAsType(source, R.id.fmtv_mine_balance, "field 'mFmtvMineBalance'", FdjMineTextView.class);
    target.mMineTab = Utils.findRequiredViewAsType(source, R.id.mine_tab, "field 'mMineTab'", MineTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlUserCenter = null;
    target.mFmtvMineBalance = null;
    target.mMineTab = null;
  }
}
