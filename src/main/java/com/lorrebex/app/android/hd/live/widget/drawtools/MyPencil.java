/*
 * Records an opaque pencil stroke as a smoothed Path built from press, move and release events,
 * with round caps. A stroke whose end never left its start is drawn as a single point; otherwise
 * the path is drawn.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyPencil extends Action {

    private Path path;
    private Paint mPaint;
    private float mOldX = -1;//上次坐标
    private float mOldY = -1;
    private final float TOUCH_TOLERANCE = 0;//手指偏移量
    private float mStartX;
    private float mStartY;
    private float mStopX = -1;
    private float mStopY = -1;


    public MyPencil(int size, int color) {
        super(color);
        path = new Path();

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        // Width is one more than requested, e.g. size 2 draws 3 pixels wide.
        mPaint.setStrokeWidth(size + 1);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    public void draw(Canvas canvas) {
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
            bezierPaint(mx, my,state);
            mStopX  = mx;
            mStopY  = my;
        }else if(state == 3){
            // A release with no press before it leaves the start at (0,0), so the release point
            // becomes the start.
            if(mStartX == 0 && mStartY == 0){
                mStartX = mx;
                mStartY = my;
            }
            // With isDownX set, the release begins a new subpath and adds no curve.
            if(isDownX){
                isDownX = false;
                path.moveTo(mx, my);
                mOldX = mx;
                mOldY = my;
            }else{

                bezierPaint(mx, my,state);
                mStopX  = mx;
                mStopY  = my;
            }

        }

    }

    /**
     * Curves use the previous point as control and end at the midpoint, e.g. old (10,10), new
     * (20,30) gives quadTo(10,10,15,20), ending at (15,20).
     */
    private void bezierPaint(float mx, float my,int state) {
        if(mOldX == -1){//第一次画
            mOldX = mx;
            mOldY = my;
            path.lineTo(mx, my);
        }else{

            float dx = Math.abs(mx - mOldX);
            float dy = Math.abs(my - mOldY);

            if (dx> TOUCH_TOLERANCE|| dy > TOUCH_TOLERANCE){

                path.quadTo(mOldX, mOldY, (mOldX + mx)/2, (mOldY+my)/2);
                // On release a straight segment runs from that midpoint to the real last point, so
                // the stroke reaches where the finger lifted.
                if(state == 3){

                    path.lineTo(mx,my);
                }
                mOldX = mx;
                mOldY = my;
            }

        }

    }
}
