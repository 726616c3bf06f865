/*
 * Finds MainActivity's views by id under a root view, assigns them to the activity's fields, and
 * sends clicks on the settings view to onViewClicked. unbind clears the fields and removes that
 * listener.
 */
package com.lorrebex.app.android.hd.live.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.widget.BottomTab;
import com.lorrebex.app.android.hd.live.widget.FdjMainViewPage;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

/**
 * Binds MainActivity's views and the settings button; unbind() undoes both and may be called only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131624728;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the layout or the view has another type.
    target.mNvpViewpagerMain = Utils.findRequiredViewAsType(source, R.id.nsvp_viewpager_main, "field 'mNvpViewpagerMain'", FdjMainViewPage.class);
    target.mBtMainTab = Utils.findRequiredViewAsType(source, R.id.bt_main_tab, "field 'mBtMainTab'", BottomTab.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mOutView'", RelativeLayout.class);
    target.mSdUserAvatar = Utils.findRequiredViewAsType(source, R.id.sd_user_avatar, "field 'mSdUserAvatar'", SimpleDraweeView.class);
    target.mRtvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mRtvName'", RoundTextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    // The settings view has no field; it is kept in view2131624728 only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.prl_mine_setting, "method 'onViewClicked'");
    view2131624728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the activity until unbind sets it to null.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNvpViewpagerMain = null;
    target.mBtMainTab = null;
    target.mOutView = null;
    target.mSdUserAvatar = null;
    target.mRtvName = null;
    target.mFlContainer = null;

    view2131624728.setOnClickListener(null);
    view2131624728 = null;
  }
}
