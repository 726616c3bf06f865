/*
 * Connects a course mall section row to its NewCourseMallHolder. The constructor finds the section
 * title TextView and the nested RecyclerView by id; ButterKnife throws IllegalStateException if
 * either is missing or of another class. unbind() nulls both fields.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class NewCourseMallAdapter$NewCourseMallHolder_ViewBinding implements Unbinder {
  private NewCourseMallAdapter.NewCourseMallHolder target;

  @UiThread
  public NewCourseMallAdapter$NewCourseMallHolder_ViewBinding(
      NewCourseMallAdapter.NewCourseMallHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.rv_item_course_mall_type, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_item_course_mall, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCourseMallAdapter.NewCourseMallHolder target = this.target;
    // Because target is cleared first, a repeated unbind() throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecyclerView = null;
  }
}
