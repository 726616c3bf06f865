/*
 * Draws a filled isosceles triangle spanning the view's full width and height, with its apex at
 * the top centre and its base along the bottom edge. The path is rebuilt on each draw, so it
 * follows size changes.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white triangle filling the view and pointing up: the arrow of a drop-down popup.
 */
public class FdjTriangle extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public FdjTriangle(Context context) {
        this(context, null);
    }

    public FdjTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset first, because the Path field is reused across draws and would otherwise keep the
        // old triangles.
        mPath.reset();
        mPath.moveTo(getWidth() / 2f, 0);
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(0, getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
