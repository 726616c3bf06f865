package com.lorrebex.app.android.hd.live.widget.multistateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the target view for a state view in the target's parent, at the same index and with the
 * same layout params, and puts the target back on restoreView. The parent is read at the first
 * swap, so the target only needs to be attached by then.
 */
public class MultiStateHelper implements IMultiStateHelper {

    private final View mTarget;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mParams;
    private int mIndex;
    private View mCurrentLayout;

    public MultiStateHelper(View target) {
        mTarget = target;
        mCurrentLayout = target;
    }

    private void init() {
        mParent = (ViewGroup) mTarget.getParent();
        mParams = mTarget.getLayoutParams();
        mIndex = mParent.indexOfChild(mTarget);
    }

    @Override
    public Context getContext() {
        return mTarget.getContext();
    }

    @Override
    public View getCurrentLayout() {
        return mCurrentLayout;
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(View layout) {
        if (mParent == null) {
            init();
        }
        mCurrentLayout = layout;
        if (mParent.getChildAt(mIndex) != layout) {
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            mParent.removeViewAt(mIndex);
            mParent.addView(layout, mIndex, mParams);
        }
    }

    @Override
    public void restoreView() {
        showLayout(mTarget);
    }
}
