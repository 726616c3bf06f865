/*
 * Binds SelectorGradeHolder's only view, a RoundLoadingView with id tv_grade. ButterKnife throws
 * IllegalStateException if that view is missing or of another class. unbind() may run only once:
 * target is cleared first, so a second call fails at the check below.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class SelectorGradeAdapter$SelectorGradeHolder_ViewBinding implements Unbinder {
  private SelectorGradeAdapter.SelectorGradeHolder target;

  @UiThread
  public SelectorGradeAdapter$SelectorGradeHolder_ViewBinding(
      SelectorGradeAdapter.SelectorGradeHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTextView'", RoundLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectorGradeAdapter.SelectorGradeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
