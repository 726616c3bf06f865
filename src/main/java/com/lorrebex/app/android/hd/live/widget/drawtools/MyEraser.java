/*
 * Erases whiteboard pixels by drawing with the CLEAR transfer mode, so strokes leave transparency
 * rather than color. Down, move and up events build a smoothed path; a tap, a stroke that ends
 * where it began, or click-only mode erases one filled circle instead. While the finger is down,
 * an optional trail bitmap is drawn centred on the latest point, and the up event hides it.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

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

    private Paint mPaint;
    private Paint mPaint2;//单击擦除画笔
    private Paint mPaint3;//拖拽橡皮擦画笔
    private Path path;
    private float mStartX;//擦除起始点x坐标
    private float mStartY;//擦除起始点y坐标
    private float mStopX = -1;//擦除结束点x坐标
    private float mStopY = -1;//擦除结束点y坐标
    private float mOldX = -1;
    private float mOldY = -1;
    public int mSize;//橡皮擦大小

    /**
     * With zero tolerance any change in position adds a curve segment; only a repeated identical
     * point is skipped.
     */
    private final float TOUCH_TOLERANCE = 0;

    private Bitmap mBitmap;

    /**
     * Side length used to centre the trail image, 1.5 times the eraser size cut to an int: size 25
     * gives 37.
     */
    private int mBitmapSize;

    private float mLastX = -1;
    private float mLastY = -1;
    private boolean mIsOnlyClick;

    public MyEraser(int size, int color) {
        super(color);
        this.mSize = size;
        init();
    }

    public MyEraser(Context context, int size, int color) {
        this(size, color);
        mBitmapSize = (int) (1.5 * mSize);
        try {
            LibUtils.myLog("橡皮差bitmap");
            // Tablets and phones use different trail images, each requested at mBitmapSize square.
            boolean pad = LibUtils.isPad(context);
            if(pad){
                mBitmap = ViewUtils.getBitmap(context, mBitmapSize, mBitmapSize, R.mipmap.pad_rubber_trail);
            }else{
                mBitmap = ViewUtils.getBitmap(context, mBitmapSize, mBitmapSize, R.mipmap.rubber_trail);
            }

        } catch (Exception e) {
            // A failed load is logged and leaves mBitmap null, which only turns off the trail
            // image in draw.
            LibUtils.myLog(("eraser getBitmap = null exception " + e.toString()));
        }

    }

    public MyEraser(int size, int color, Bitmap rubberDot) {
        this(size, color);
        mBitmapSize = (int) (1.5 * mSize);
        // The given bitmap is drawn unscaled, so it is centred on the finger only if it is
        // mBitmapSize square.
        mBitmap = rubberDot;

    }

    private void init() {
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);// 获取跟清晰的图像采样
        mPaint.setAlpha(0);//橡皮
        mPaint.setAntiAlias(true);// 设置是否使用抗锯齿功能，如果使用，会导致绘图速度减慢
        mPaint.setColor(Color.TRANSPARENT);// 设置颜色
        mPaint.setStyle(Paint.Style.STROKE);// 设置样式
        mPaint.setStrokeWidth(mSize);// 设置线宽
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR ignores the paint color and alpha and sets the covered pixels to transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBitmapNull() {
        mBitmap = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setIsOnlyClick(boolean isOnlyClick) {
        this.mIsOnlyClick = isOnlyClick;
    }

    @Override
    public void draw(Canvas canvas) {
        // A tap is assumed when click-only mode is on, when no move has set mStopX, or when the
        // stroke ended where it began.
        if (mIsOnlyClick || mStopX == -1 || (mStartX == mStopX && mStartY == mStopY)) {
            if (mPaint2 == null) {
                mPaint2 = new Paint();
                mPaint2.setStyle(Paint.Style.FILL);
                mPaint2.setDither(true);// 获取跟清晰的图像采样
                mPaint2.setAlpha(0);//橡皮
                mPaint2.setAntiAlias(true);// 设置是否使用抗锯齿功能，如果使用，会导致绘图速度减慢
                mPaint2.setColor(Color.TRANSPARENT);// 设置颜色
                mPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            // The radius uses integer division, so size 15 gives 7.
            canvas.drawCircle(mStartX, mStartY, mSize / 2, mPaint2);
        } else {
            canvas.drawPath(path, mPaint);
        }
        // mLastX is -1 outside an active gesture, so the trail image appears only between down and
        // up.
        if (mBitmap != null && mLastX != -1) {
            if (mPaint3 == null) {
                mPaint3 = new Paint();
                mPaint3.setColor(Color.BLUE);
                mPaint3.setStrokeWidth(5);
                mPaint3.setDither(true);// 获取跟清晰的图像采样
                mPaint3.setAntiAlias(true);// 设置是否使用抗锯齿功能，如果使用，会导致绘图速度减慢
                mPaint3.setStyle(Paint.Style.STROKE);// 设置样式，画线还是图形或则填充
                mPaint3.setStrokeJoin(Paint.Join.ROUND);
                mPaint3.setStrokeCap(Paint.Cap.ROUND);
            }
            canvas.drawBitmap(mBitmap, mLastX - (mBitmapSize / 2), mLastY - (mBitmapSize / 2), mPaint3);
        }
    }

    // what: 1 按下, 2 移动, 3 抬起
    @Override
    public void move(float x, float y, int what) {
        if (what == 1) {
            path.moveTo(x, y);
            mStartX = x;
            mStartY = y;
            mOldX = x;
            mOldY = y;
            isDownX = false;
            mLastX = x;
            mLastY = y;
        } else if (what == 2) {
            bezierPaint(x, y);
            mStopX = x;
            mStopY = y;
            mLastX = x;
            mLastY = y;
        } else if (what == 3) {
            // A start still at (0,0) is taken to mean no down arrived, so the up point becomes the
            // tap location.
            if (mStartX == 0 && mStartY == 0) {
                mStartX = x;
                mStartY = y;
            }
            if (isDownX) {
                path.moveTo(x, y);
                isDownX = false;
                mOldX = x;
                mOldY = y;
            } else {
                bezierPaint(x, y);
                mStopX = x;
                mStopY = y;
            }
            // Hides the trail image once the finger lifts.
            mLastX = -1;
        }
    }

    private void bezierPaint(float x, float y) {
        // -1 is the value before any down or lone up has set a previous point; the path just gets
        // a straight line to the new point.
        if (mOldX == -1) {//首次进入
            mOldX = x;
            mOldY = y;
            path.lineTo(x, y);
        } else {
            float dx = Math.abs(x - mOldX);
            float dy = Math.abs(y - mOldY);
            if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
                // The previous point is the control and the curve ends at the midpoint toward the
                // new one, so the path trails the finger by half a segment: old (0,0) and new
                // (10,4) add a curve ending at (5,2).
                path.quadTo(mOldX, mOldY, (mOldX + x) / 2, (mOldY + y) / 2);
                mOldX = x;
                mOldY = y;
            }
        }
    }

}
