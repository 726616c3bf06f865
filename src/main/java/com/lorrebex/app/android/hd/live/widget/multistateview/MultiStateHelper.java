package com.lorrebex.app.android.hd.live.widget.multistateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a state view in place of the target view and puts the target back on restoreView. At the
 * first swap the target is moved into a FrameLayout that takes its place (index and layout params)
 * in its parent; a state view is shown in that frame over the hidden target. The target thus stays
 * attached, so what its views post (View.post runs only on attached views) still runs while a
 * state view shows, e.g. a pull-to-refresh started when the page becomes visible again.
 */
public class MultiStateHelper implements IMultiStateHelper {

    private final View mTarget;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mParams;
    private int mIndex;
    private View mCurrentLayout;
    private FrameLayout mFrame;

    public MultiStateHelper(View target) {
        mTarget = target;
        mCurrentLayout = target;
    }

    private void init() {
        mParent = (ViewGroup) mTarget.getParent();
        mParams = mTarget.getLayoutParams();
        mIndex = mParent.indexOfChild(mTarget);
        mFrame = new FrameLayout(mTarget.getContext());
        mParent.removeViewAt(mIndex);
        mFrame.addView(mTarget, new FrameLayout.LayoutParams(
                mParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                mParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        mParent.addView(mFrame, mIndex, mParams);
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
        for (int i = mFrame.getChildCount() - 1; i >= 0; i--) {
            View child = mFrame.getChildAt(i);
            if (child != mTarget && child != layout) {
                mFrame.removeViewAt(i);
            }
        }
        if (layout == mTarget) {
            mTarget.setVisibility(View.VISIBLE);
        } else {
            if (layout.getParent() != mFrame) {
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                mFrame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mTarget.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreView() {
        showLayout(mTarget);
    }
}
