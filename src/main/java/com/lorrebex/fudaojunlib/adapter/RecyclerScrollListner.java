package com.lorrebex.fudaojunlib.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore once when a scroll comes to rest at the bottom of the list, and refresh when it
 * comes to rest at the top. No further loadMore is sent until finished() is called.
 */
public abstract class RecyclerScrollListner extends RecyclerView.OnScrollListener {
    private boolean mLoading;

    public abstract void loadMore();

    public abstract void refresh();

    /**
     * Ends the running load, so the next scroll to the bottom may load again.
     */
    public void finished() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            if (!mLoading) {
                mLoading = true;
                loadMore();
            }
        } else if (!recyclerView.canScrollVertically(-1)) {
            refresh();
        }
    }
}
