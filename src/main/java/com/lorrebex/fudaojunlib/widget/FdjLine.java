/*
 * Draws a solid line that fills the view's short side. The line colour covers the content area
 * between the paddings, and the background colour fills the padding at each end. Orientation comes
 * from the measured size: wider than tall is horizontal, otherwise vertical. Colours come from XML
 * attributes or setLineBgColor.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.fudaojunlib.R;

/**
 * Width and height are cached in onSizeChanged, so onDraw relies on a layout having taken place.
 */
public class FdjLine extends View {
    private int mViewWidth;
    private int mViewHeight;
    private int mBgColor;
    private int mLineColor;
    private Paint mPaint;

    public FdjLine(Context context) {
        this(context, null);
    }

    public FdjLine(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdjLine(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FdjLine, defStyleAttr, 0);
            // Defaults are white for the background and a light grey for the line.
            mBgColor = typedArray.getColor(R.styleable.FdjLine_line_bg_color, Color.parseColor("#ffffff"));
            mLineColor = typedArray.getColor(R.styleable.FdjLine_line_color, Color.parseColor("#dddddd"));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Both arguments are stored and drawn directly as colour ints, then a redraw is requested.
     */
    public void setLineBgColor(int bgColorRes,int lineColor) {
        mBgColor = bgColorRes;
        mLineColor = lineColor;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing before the first size change, or when the height is zero.
        if(mPaint == null || mViewHeight == 0) {
            return;
        }

        // A square view takes the vertical branch.
        if(mViewWidth > mViewHeight) {
            //Horizontal
            int paintY = mViewHeight / 2;

            mPaint.setStrokeWidth(mViewHeight);
            mPaint.setColor(mBgColor);
            canvas.drawLine(0, paintY, getPaddingLeft(), paintY, mPaint);

            mPaint.setColor(mLineColor);
            canvas.drawLine(getPaddingLeft(), paintY, mViewWidth - getPaddingRight(), paintY, mPaint);

            mPaint.setColor(mBgColor);
            canvas.drawLine(mViewWidth - getPaddingRight(), paintY, mViewWidth, paintY, mPaint);
        } else {
            //Vertical
            int paintX = mViewWidth / 2;

            // Mirrors the horizontal case: the stroke width is the view width and the segments
            // split at the top and bottom padding.
            mPaint.setStrokeWidth(mViewWidth);
            mPaint.setColor(mBgColor);
            canvas.drawLine(paintX, 0, paintX, getPaddingTop(), mPaint);

            mPaint.setColor(mLineColor);
            canvas.drawLine(paintX, getPaddingTop(), paintX, mViewHeight - getPaddingBottom(), mPaint);

            mPaint.setColor(mBgColor);
            canvas.drawLine(paintX, mViewHeight - getPaddingBottom(), paintX, mViewHeight, mPaint);
        }
    }
}
