/*
 * Specializes the generic LoopView for plain String entries by returning each entry unchanged from
 * bindData; all three constructors only forward to the matching superclass constructor.
 */
package com.lorrebex.app.android.hd.live.widget.loopview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrebex.fudaojunlib.widget.LoopView.LoopView;

/**
 * 无限循环滚动View
 */

public class SimpleLoopView extends LoopView<String> {

    public SimpleLoopView(Context context) {
        super(context);
    }

    public SimpleLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String bindData(String entry) {
        // Identity mapping: each String entry is used exactly as given.
        return entry;
    }

}
