/*
 * Binds the back-bar view of MyOrderFragment's layout into the fragment when constructed from the
 * root view, and nulls that field again on unbind.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
    private MyOrderFragment target;

    @UiThread
    public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the layout lacks this id or the view
        // is not a RelativeLayout.
        target.mFragmentBackTopBar = Utils.findRequiredViewAsType(source, R.id.fragment_back_top_bar, "field 'mFragmentBackTopBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyOrderFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentBackTopBar = null;
    }
}
