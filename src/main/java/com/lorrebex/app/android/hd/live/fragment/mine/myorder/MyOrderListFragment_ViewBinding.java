/*
 * Binds the RecyclerView and the swipe-refresh layout from MyOrderListFragment's layout into the
 * fragment when constructed from its root view. unbind nulls both fields again and may be called
 * only once.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;

public class MyOrderListFragment_ViewBinding implements Unbinder {
    private MyOrderListFragment target;

    @UiThread
    public MyOrderListFragment_ViewBinding(MyOrderListFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view has a different
        // type, so the layout must contain both views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayoutEx = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshLayoutEx'", SwipeRefreshLayoutEx.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyOrderListFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayoutEx = null;
    }
}
