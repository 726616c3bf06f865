/*
 * Connects a course-mall row's view holder to its layout. The constructor finds six text views by
 * id in the row's root view and stores them in the holder. unbind, allowed only once, sets those
 * fields and the stored holder back to null.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class CourseMallAdapter$CourseMallViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CourseMallAdapter.CourseMallViewHolder target;

  @UiThread
  public CourseMallAdapter$CourseMallViewHolder_ViewBinding(
      CourseMallAdapter.CourseMallViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is missing from
    // source or the view found is not a TextView.
    target.courseMallTitle = Utils.findRequiredViewAsType(source, R.id.course_mall_title, "field 'courseMallTitle'", TextView.class);
    target.courseMallNum = Utils.findRequiredViewAsType(source, R.id.course_mall_num, "field 'courseMallNum'", TextView.class);
    target.courseMallType = Utils.findRequiredViewAsType(source, R.id.course_mall_type, "field 'courseMallType'", TextView.class);
    target.courseMallOriginalPrice = Utils.findRequiredViewAsType(source, R.id.course_mall_original_price, "field 'courseMallOriginalPrice'", TextView.class);
    target.courseMallPrice = Utils.findRequiredViewAsType(source, R.id.course_mall_price, "field 'courseMallPrice'", TextView.class);
    target.courseMallDiscount = Utils.findRequiredViewAsType(source, R.id.course_mall_discount, "field 'courseMallDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseMallAdapter.CourseMallViewHolder target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder keeps no references to the row's text views.
    target.courseMallTitle = null;
    target.courseMallNum = null;
    target.courseMallType = null;
    target.courseMallOriginalPrice = null;
    target.courseMallPrice = null;
    target.courseMallDiscount = null;
  }
}
