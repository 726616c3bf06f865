/*
 * Uses Butter Knife to bind the fragment's three view fields by id in the constructor, failing if
 * any required view is missing or of another type; unbind nulls them again.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myteacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class MyTeacherFragment_ViewBinding implements Unbinder {
  private MyTeacherFragment target;

  @UiThread
  public MyTeacherFragment_ViewBinding(MyTeacherFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_myteacher_activity, "field 'mRecyclerView'", RecyclerView.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", RelativeLayout.class);
    target.mFragmentBackTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_back_top_bar, "field 'mFragmentBackTopBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeacherFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the fragment is no longer held
    // through this binder.
    this.target = null;

    target.mRecyclerView = null;
    target.mOutView = null;
    target.mFragmentBackTopBar = null;
  }
}
