/*
 * startAnim runs a value animator from 0 to 1 that stores its value in mProgress and invalidates.
 * onDraw reads that progress to decide how much of the circle and of the check mark to stroke, so
 * the whole drawing depends on that one field. Both shapes are sized from the smaller side of the
 * view and centred in it.
 */
package com.lorrebex.fudaojunlib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Success mark: startAnim draws a circle, then a check mark inside it, over 800 ms. Nothing is
 * drawn before startAnim.
 */
public class HookIcon extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleRect = new RectF();
    private final Path mHook = new Path();
    private final Path mHookPart = new Path();
    /**
     * 0..1: the first half draws the circle, the second half the check mark.
     */
    private float mProgress;

    public HookIcon(Context context) {
        this(context, null);
    }

    public HookIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics()));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0) {
            return;
        }
        // Insets the circle by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mCircleRect.set(left + half, top + half, left + size - half, top + size - half);
        // The arc starts at the top (-90 degrees) and its sweep reaches 360 when progress hits
        // 0.5; for example, progress 0.25 sweeps 180 degrees.
        canvas.drawArc(mCircleRect, -90, 360 * Math.min(mProgress * 2, 1f), false, mPaint);

        if (mProgress > 0.5f) {
            mHook.reset();
            // The check-mark points are fractions of the square's side, so the mark scales with
            // the view.
            mHook.moveTo(left + size * 0.27f, top + size * 0.52f);
            mHook.lineTo(left + size * 0.44f, top + size * 0.68f);
            mHook.lineTo(left + size * 0.74f, top + size * 0.36f);
            PathMeasure measure = new PathMeasure(mHook, false);
            mHookPart.reset();
            // Takes the leading part of the mark's length: progress 0.75 gives (0.75 - 0.5) * 2,
            // which is half the check mark.
            measure.getSegment(0, measure.getLength() * (mProgress - 0.5f) * 2, mHookPart, true);
            canvas.drawPath(mHookPart, mPaint);
        }
    }
}
