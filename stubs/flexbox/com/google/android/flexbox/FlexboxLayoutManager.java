// Stand-in for Google flexbox (support build) FlexboxLayoutManager: items in wrapping rows.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * FlexDirection.ROW only; JustifyContent.CENTER or start on each row, AlignItems.STRETCH or CENTER across it.
 * Every item is laid out (tag lists are short) and the rows scroll vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    /** 0 is flex-start: rows start at the left edge. */
    private int mJustifyContent;
    private int mAlignItems = AlignItems.STRETCH;
    private int mScrollY;
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return mFlexDirection;
    }

    /** Only ROW is laid out. */
    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return mFlexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public int getJustifyContent() {
        return mJustifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    public int getAlignItems() {
        return mAlignItems;
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int available = getWidth() - left - getPaddingRight();
        // Break the items into rows.
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Measured anew each pass: a pass at another width (0 while a ConstraintLayout parent
            // sizes its match-constraint children) would otherwise stick as "still fits".
            child.forceLayout();
            measureChildWithMargins(child, 0, 0);
            int w = outerWidth(child);
            // With any wrap other than WRAP, every item goes in one row and may run past the right
            // edge, where flexbox would shrink items by their flexShrink.
            if (mFlexWrap == FlexWrap.WRAP && !row.isEmpty() && rowWidth + w > available) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += w;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        // Place each row below the last.
        int top = getPaddingTop();
        for (List<View> r : rows) {
            int width = 0;
            int height = 0;
            for (View child : r) {
                width += outerWidth(child);
                height = Math.max(height, outerHeight(child));
            }
            // Any value other than CENTER starts the row at the left padding, so FLEX_END,
            // SPACE_BETWEEN and SPACE_AROUND are laid out as flex-start.
            int x = left + (mJustifyContent == JustifyContent.CENTER ? Math.max(0, (available - width) / 2) : 0);
            for (View child : r) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (mAlignItems == AlignItems.STRETCH && lp.height < 0) {
                    int insets = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
                    int h = height - lp.topMargin - lp.bottomMargin - insets;
                    child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(Math.max(0, h), View.MeasureSpec.EXACTLY));
                }
                int y = top + lp.topMargin - mScrollY;
                // FLEX_END and BASELINE leave each item at the top of its row, the same as
                // FLEX_START.
                if (mAlignItems == AlignItems.CENTER) {
                    y += (height - outerHeight(child)) / 2;
                }
                int l = x + lp.leftMargin;
                layoutDecorated(child, l, y, l + getDecoratedMeasuredWidth(child), y + getDecoratedMeasuredHeight(child));
                x += outerWidth(child);
            }
            top += height;
        }
        mContentHeight = top + getPaddingBottom();
        // Content that got shorter pulls a scrolled list back into range.
        int scroll = Math.max(0, Math.min(mScrollY, mContentHeight - getHeight()));
        offsetChildrenVertical(mScrollY - scroll);
        mScrollY = scroll;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * No scrollToPosition is overridden, so the base LayoutManager's no-op applies, unlike
     * flexbox, which scrolls to the item.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mScrollY + dy, mContentHeight - getHeight()));
        int moved = target - mScrollY;
        mScrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }

    private int outerWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * These params have no flexGrow, flexShrink, alignSelf, order or wrapBefore, unlike flexbox's
     * LayoutParams, so items keep their measured widths.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
