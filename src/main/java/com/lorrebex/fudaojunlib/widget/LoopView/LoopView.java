/*
 * A single pixel offset, mOffset, holds the whole scroll state. Drags change it directly, while
 * flings, taps and release go through scrollTo, and onDraw turns it into item positions around the
 * centre line. scrollTo snaps its target to a multiple of the item height, so a finished animation
 * leaves the offset on an item. Positions are unbounded integers that toIndex maps to list indices
 * when looping; clamp keeps the offset within the list when not looping.
 */
package com.lorrebex.fudaojunlib.widget.LoopView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of items, five in view, that is dragged or flung and always comes
 * to rest with one item on the centre line, the selected one. By default the list loops, the last
 * item followed by the first; setNotLoop stops it at both ends. Subclasses turn an item into its
 * label with bindData.
 */
public abstract class LoopView<T> extends View {
    private static final int VISIBLE_COUNT = 5;

    private final List<T> mItems = new ArrayList<>();
    private boolean mLoop = true;
    /**
     * Scroll position in pixels; offset / item height is the (fractional) centred index.
     */
    private float mOffset;
    /**
     * Height of one row, 2.2 times the 18sp text size; measuring, drawing and snapping all use it.
     */
    private float mItemHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector mGestureDetector;
    private ValueAnimator mAnimator;
    private OnItemClickListener mOnItemClickListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = textSize * 2.2f;
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mAnimator != null) {
                    // A touch stops any running fling or snap, so the finger takes over from the
                    // current offset.
                    mAnimator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so dragging up increases the
                // offset and moves later items toward the centre.
                mOffset = clamp(mOffset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Travels a third of the per-second velocity, then rests on the nearest item.
                scrollTo(mOffset - velocityY / 3, 600);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the centre to the tapped point, rounded. A tap 1.2 rows below
                // the centre gives 1, so the item below becomes selected at once.
                int steps = Math.round((e.getY() - getHeight() / 2f) / mItemHeight);
                scrollTo(mOffset + steps * mItemHeight, 0);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
                return true;
            }
        });
    }

    protected abstract String bindData(T item);

    public void setItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        // Back to the first item, since the old offset may lie past the end of the new list.
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        mLoop = false;
        mOffset = clamp(mOffset);
        invalidate();
    }

    public void setOnItemClick(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Index of the item on the centre line, 0 when there are no items.
     */
    public int getSelectedItem() {
        // Rounding picks the row nearest the centre even mid-scroll; for example, an offset of 2.6
        // rows gives position 3.
        return mItems.isEmpty() ? 0 : toIndex(Math.round(mOffset / mItemHeight));
    }

    private int toIndex(int position) {
        int size = mItems.size();
        // Wraps any position, negative ones included, into 0..size-1: with 5 items, -1 gives 4 and
        // 7 gives 2.
        return ((position % size) + size) % size;
    }

    private float clamp(float offset) {
        if (mLoop || mItems.isEmpty()) {
            return offset;
        }
        // Without looping, the offset stays between the first item (0) and the last ((size-1)
        // rows).
        return Math.max(0, Math.min(offset, (mItems.size() - 1) * mItemHeight));
    }

    /**
     * Animates to the item nearest target; duration 0 jumps there.
     */
    private void scrollTo(float target, long duration) {
        // The target is clamped and then rounded to a whole row, so every animation ends with an
        // item exactly on the centre line.
        float end = Math.round(clamp(target) / mItemHeight) * mItemHeight;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (duration == 0) {
            mOffset = end;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, end);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag that ends without a fling still has to rest on an item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (mAnimator == null || !mAnimator.isRunning())) {
            // This check runs after the gesture detector, so a fling that has just started its own
            // animation is left alone.
            scrollTo(mOffset, 200);
        }
        // While the finger is down or moving, the parent, such as a scrolling container, may not
        // take the touch; on up or cancel it may again.
        getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (T item : mItems) {
            maxWidth = Math.max(maxWidth, mTextPaint.measureText(bindData(item)));
        }
        // Width is the widest label plus one row height of extra room; height fits exactly five
        // rows.
        int width = (int) (maxWidth + mItemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mItemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        canvas.drawLine(0, centreY - mItemHeight / 2, getWidth(), centreY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centreY + mItemHeight / 2, getWidth(), centreY + mItemHeight / 2, mLinePaint);
        if (mItems.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts from a row's centre to the text baseline, so labels sit vertically centred in
        // their row.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int first = (int) Math.floor(mOffset / mItemHeight);
        // With half = 3 the loop covers first-3 to first+4, which is eight rows, more than the
        // five that fit, so partly visible rows at both edges are drawn too.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int position = first - half; position <= first + half + 1; position++) {
            // Without looping, positions before the first item or past the last one are left blank
            // instead of wrapping.
            if (!mLoop && (position < 0 || position >= mItems.size())) {
                continue;
            }
            float y = centreY + position * mItemHeight - mOffset;
            float distance = Math.abs(y - centreY);
            // The centred item is dark; the others are grey and fade towards the edges.
            mTextPaint.setColor(distance < mItemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha falls linearly with distance from the centre and reaches 0 at centreY plus one
            // row; at half that distance it is 127.
            mTextPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (centreY + mItemHeight))));
            canvas.drawText(bindData(mItems.get(toIndex(position))), centreX, y + baselineShift, mTextPaint);
        }
    }
}
