/*
 * Connects the three view fields of CourseMallListFragment to views in its layout, and clears them
 * on unbind. A lookup throws when an id is missing or the view has another type. A second unbind
 * throws because the target reference is dropped on the first call.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;

public class CourseMallListFragment_ViewBinding implements Unbinder {
  private CourseMallListFragment target;

  @UiThread
  public CourseMallListFragment_ViewBinding(CourseMallListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_mall_ry, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayoutEx = Utils.findRequiredViewAsType(source, R.id.course_mall_srl, "field 'mSwipeRefreshLayoutEx'", SwipeRefreshLayoutEx.class);
    target.outView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'outView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseMallListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's view fields are null until it is bound again.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayoutEx = null;
    target.outView = null;
  }
}
