/*
 * Eraser stroke that clears pixels on the canvas it draws to, with an optional trail bitmap shown
 * at the current point. move builds a Path from the points, smoothed into quadratic curves by
 * bezierPaint, and records start, stop and last positions. draw uses these positions to choose
 * between clearing a single dot and clearing along the path. The trail shows after type 1 and type
 * 2 moves and disappears after type 3, which resets mLastX. The trail bitmap comes from resources
 * or from a caller, and stays null if loading fails.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

public class MyEraser extends Action {
    /**
     * In mStopX, -1 means no extend move yet. In mOldX it means there is no previous point to
     * smooth from.
     */
    private float mStartX, mStopX = -1, mOldX = -1, mStartY, mStopY = -1, mOldY = -1;
    /**
     * Zero tolerance: any nonzero change on either axis adds a curve, and only an exact repeat of
     * the previous point is skipped.
     */
    final private float TOUCH_TOLERANCE = 0;
    private Path path;
    private Paint mPaint;
    private boolean mIsOnlyClick;
    private Paint mPaint2;
    public int mSize;
    private Bitmap mBitmap = null;
    private int mBitmapSize;
    private Paint mPaint3;
    private float mLastX = -1;
    private float mLastY =-1;

    public MyEraser(int size, int color) {
        super(color);
        this.mSize = size;
        init();
    }


    /**
     * 橡皮擦尾巴
     */
    public MyEraser(Context context, int size, int color) {
        this(size, color);
        // Trail side is 1.5 times the eraser size, truncated, so size 10 gives 15.
        mBitmapSize = (int) (1.5 * mSize);
        try {
            LibUtils.myLog("橡皮差bitmap");
            if(LibUtils.isPad(context)) {
                mBitmap = ViewUtils.getBitmap(context, mBitmapSize, mBitmapSize, R.mipmap.pad_rubber_trail);
            }else{
                mBitmap = ViewUtils.getBitmap(context, mBitmapSize, mBitmapSize, R.mipmap.rubber_trail);
            }
        }catch (Exception e){
            LibUtils.myLog("eraser getBitmap = null exception " + e.toString());
        }
    }

    public MyEraser(int size, int color, Bitmap bitmap) {
        this(size, color);
        mBitmapSize = (int) (1.5 * mSize);
        mBitmap = bitmap;
    }

    private void init() {
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAlpha(0);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);//画笔颜色为透明色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mSize);//线宽
        mPaint.setStrokeCap(Paint.Cap.ROUND);//形状
        // CLEAR mode makes covered pixels transparent whatever the paint colour, and this is what
        // performs the erasing.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBitmapNull(){
        mBitmap = null;
    }

    public Bitmap getBitmap(){
        return mBitmap;
    }

    public void setIsOnlyClick(boolean isOnlyClick) {
        this.mIsOnlyClick = isOnlyClick;
    }


    @Override
    public void draw(Canvas canvas) {
        // Dot case: the click flag is set, no extend move has happened, or the stroke ended
        // exactly at its start. The circle's radius uses integer division, so size 9 gives radius
        // 4.
        if (mIsOnlyClick || mStopX == -1 || (mStartX == mStopX && mStartY == mStopY)) {
            // Fill paint is created on first need and reused by later draws.
            if (mPaint2 == null) {
                mPaint2 = new Paint();
                mPaint2.setStyle(Paint.Style.FILL);
                mPaint2.setDither(true);
                mPaint2.setAlpha(0);
                mPaint2.setAntiAlias(true);
                mPaint2.setColor(Color.TRANSPARENT);//画笔颜色为透明色
                mPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            canvas.drawCircle(mStartX, mStartY, mSize / 2, mPaint2);
        } else {
            canvas.drawPath(path, mPaint);
        }

        // 绘制橡皮差尾巴
        if(mBitmap != null && mLastX != -1) {
            if (mPaint3 == null) {
                mPaint3 = new Paint();
                mPaint3.setColor(Color.BLUE);
                mPaint3.setStrokeWidth(5f);
                mPaint3.setDither(true);
                mPaint3.setAntiAlias(true);
                mPaint3.setStyle(Paint.Style.STROKE);
                mPaint3.setStrokeJoin(Paint.Join.ROUND);//形状
                mPaint3.setStrokeCap(Paint.Cap.ROUND);//形状
            }
            // Centred on the last point using the integer half-size: a 15-pixel bitmap at
            // (100,100) is drawn from (93,93).
            canvas.drawBitmap(mBitmap, mLastX - mBitmapSize / 2, mLastY - mBitmapSize / 2, mPaint3);
        }
    }

    @Override
    public void move(float event_x, float event_y, int eventType) {
        if (eventType == 1) {
            path.moveTo(event_x, event_y);
            mStartX = event_x;
            mStartY = event_y;

            mOldX = event_x;
            mOldY = event_y;
            isDownX = false;

            //绘制橡皮差尾巴
            mLastX = event_x;
            mLastY = event_y;
        } else if (eventType == 2) {
            //避免橡皮檫过快出现不连续
            bezierPaint(event_x, event_y);
            mStopX = event_x;
            mStopY = event_y;

            //绘制橡皮差尾巴
            mLastX = event_x;
            mLastY = event_y;
        } else if (eventType == 3) {
            // Start still at the origin: take this point, so the dot case has a real position.
            if(mStartX == 0 && mStartY == 0){
                mStartX = event_x;
                mStartY = event_y;
            }
            if (isDownX == true) {
                //避免橡皮檫过快出现不连续
                path.moveTo(event_x, event_y);
                isDownX = false;
                mOldX = event_x;
                mOldY = event_y;
            } else {
                //避免橡皮檫过快出现不连续
                bezierPaint(event_x, event_y);
                mStopX = event_x;
                mStopY = event_y;
            }

            //绘制橡皮差尾巴
            mLastX = -1;
        }
    }

    // 避免橡皮檫过快出现不连续
    private void bezierPaint(float event_x, float event_y) {
        // No previous point: a straight line is drawn to it, and it becomes the anchor for the
        // next curve.
        if (mOldX == -1) {
            mOldX = event_x;
            mOldY = event_y;
            path.lineTo(event_x, event_y);
        } else {
            float dx = Math.abs(event_x - mOldX);
            float dy = Math.abs(event_y - mOldY);
            if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
                // The curve uses the previous point as control and ends at the midpoint: old
                // (0,0), new (10,4) ends at (5,2). The next call continues from there, so the
                // segments join smoothly.
                path.quadTo(mOldX, mOldY, (mOldX + event_x) / 2, (mOldY + event_y) / 2);
                mOldX = event_x;
                mOldY = event_y;
            }
        }
    }
}
