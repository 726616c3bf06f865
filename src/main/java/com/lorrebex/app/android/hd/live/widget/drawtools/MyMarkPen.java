/*
 * Records a translucent highlighter stroke as a smoothed Path built from press, move and release
 * events, drawn with alpha 60 and square caps. A stroke with no distinct end is drawn as a single
 * point at its start.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyMarkPen extends Action {

    private Path path;
    private Paint mPaint;
    private float mOldX = -1;//上次坐标
    private float mOldY = -1;
    private final float TOUCH_TOLERANCE = 0;//手指偏移量
    private float mStartX;
    private float mStartY;
    private float mStopX = -1;
    private float mStopY = -1;


    public MyMarkPen(int size, int color) {
        super(color);
        path = new Path();

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(size);
        mPaint.setAlpha(60);
    }

    @Override
    public void draw(Canvas canvas) {
        // mStopX still -1 means no move or release has set an end, and an end equal to the start
        // is a tap, so a point is drawn instead of the path.
        if(mStopX == -1 || (mStartX == mStopX && mStartY ==mStopY)){

            canvas.drawPoint(mStartX,mStartY,mPaint);
        }else{

            canvas.drawPath(path, mPaint);
        }
    }

    // state: 1 = down, 2 = move, 3 = up
    @Override
    public void move(float mx, float my, int state) {
        if(state == 1){
            isDownX = false;
            path.moveTo(mx, my);
            mOldX = mx;
            mOldY = my;
            mStartX = mx;
            mStartY = my;
        }else if(state == 2){
            bezierPaint(mx, my);
            mStopX  = mx;
            mStopY  = my;
        }else if(state == 3) {
            // A release with no earlier press leaves the start at (0,0), so the release point
            // takes its place.
            if(mStartX == 0 && mStartY == 0){
                mStartX = mx;
                mStartY = my;
            }
            // With isDownX set, the release only starts a new subpath at that point.
            if(isDownX){
                isDownX = false;
                path.moveTo(mx, my);
                mOldX = mx;
                mOldY = my;
            }else{

                bezierPaint(mx, my);
                mStopX  = mx;
                mStopY  = my;
            }
        }
    }

    /**
     * Each point adds a quadratic curve with the previous point as control, ending halfway to the
     * new one, e.g. old (10,10), new (20,30) gives quadTo(10,10,15,20). With tolerance 0 only a
     * repeated point is skipped.
     */
    private void bezierPaint(float mx, float my) {
        // mOldX is -1 only when no press has set it, so the first point joins with a straight
        // line.
        if(mOldX == -1){//第一次画
            mOldX = mx;
            mOldY = my;
            path.lineTo(mx, my);
        }else{

            float dx = Math.abs(mx - mOldX);
            float dy = Math.abs(my - mOldY);

            if (dx> TOUCH_TOLERANCE|| dy > TOUCH_TOLERANCE){

                path.quadTo(mOldX, mOldY, (mOldX + mx)/2, (mOldY+my)/2);
                mOldX = mx;
                mOldY = my;
            }

        }

    }
}
