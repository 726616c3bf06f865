/*
 * Connects the six view fields of CourseMallFragment to the views of its inflated layout, and
 * clears them again. The constructor looks up each id in source and casts the result. unbind may
 * run only once and sets every field back to null, which is why the fragment's posted refresh task
 * checks for null.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.zhy.android.percent.support.PercentLinearLayout;

public class CourseMallFragment_ViewBinding implements Unbinder {
  private CourseMallFragment target;

  @UiThread
  public CourseMallFragment_ViewBinding(CourseMallFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the stated class,
    // and the message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mall, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayoutEx = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshLayoutEx'", SwipeRefreshLayoutEx.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvTitle'", TextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", PercentLinearLayout.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_mall_title, "field 'mIvArrow'", SimpleDraweeView.class);
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseMallFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayoutEx = null;
    target.mTvTitle = null;
    target.mLlTitle = null;
    target.mIvArrow = null;
    target.mOutView = null;
  }
}
