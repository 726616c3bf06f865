/*
 * A Fresco SimpleDraweeView that draws its image through a private Matrix applied in onDraw, so
 * scale, move and rotate commands carried by RotateOrScale change the picture without changing the
 * view's bounds. Alongside the matrix it tracks the image's top-left corner, its scaled width and
 * height, and the summed rotation, because the pivots for scaling and rotating are computed from
 * them. setRealWidthAndHeight seeds the scaled size and setViewInfo enables the display-rect
 * getters, which return -1 until it runs. reset returns all of this to the unscaled, unrotated
 * state.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

public class MyFresco extends SimpleDraweeView {

    /**
     * Every transform is appended with a post operation, so each new step applies on top of the
     * existing ones.
     */
    private Matrix mMatrix;

    private float mScaleX = 1;
    private float mScaleY = 1;
    //缩放后 宽高
    private int mScaledWidth;
    private int mScaledHeight;

    /**
     * -1 until setRealWidthAndHeight supplies the image size.
     */
    private int mImgWidthInPhone = -1;
    private int mImgHeightInPhone = -1;

    /**
     * While either value is -1, getDisplayRect returns null and the rect getters report -1.
     */
    private int mViewWidth = -1;
    private int mViewHeight = -1;
    private RectF mDisplayRect = new RectF();

    //以左上角为坐标原点(old点)
    private int mTopLeftX;
    private int mTopLeftY;

    /**
     * Sum of all rotate calls, wrapped back by 360 once it reaches 360.
     */
    private int mDegree;

    public MyFresco(Context context) {
        super(context);
        init(context);
    }

    public MyFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFresco(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context);
    }

    public void setViewInfo(int width, int Height) {
        mViewWidth = width;
        mViewHeight = Height;
        Utils.myLog("setViewInfo width " + mImgWidthInPhone + " height " + mImgHeightInPhone);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        // A zero translation and a scale of 1 leave the new matrix as identity.
        mMatrix.postTranslate(0, 0);
        mMatrix.postScale(mScaleX, mScaleY);
    }

    @Override
    public void setImageURI(String uriString) {
        setImageURI(uriString, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setScale(boolean isResize, float scaleX, float scaleY) {
        Utils.myLog("setScale scaleX " + scaleX);
        Utils.myLog("setScale 缩放后的宽高 w " + mScaledWidth + " h " + mScaledHeight);
        Utils.myLog("setScale mX " + mTopLeftX + " mY " + mTopLeftY);
        Utils.myLog("setScale 角度 " + mDegree);
        mScaleX = scaleX;
        mScaleY = scaleY;


        int centerX = 0;
        int centerY = 0;
        // At 90 or 270 degrees the image has turned about its center, so its visible top-left
        // corner is moved by half the width/height difference. For example, 200x100 at (0,0) gives
        // a pivot of 0+100-50=50 and 0-100+50=-50, which is the corner of the rotated box. Any
        // other angle skips the matrix scale, but the fields are still updated.
        switch (mDegree) {
            case 0:
            case 180:
                centerX = mTopLeftX;
                centerY = mTopLeftY;
                mMatrix.postScale(scaleX, scaleY, centerX, centerY);
                break;
            case 90:
            case 270:
                //坑 old 点
                centerX = mTopLeftX + mScaledWidth / 2 - mScaledHeight / 2;
                centerY = mTopLeftY - mScaledWidth / 2 + mScaledHeight / 2;
                mMatrix.postScale(scaleX, scaleY, centerX, centerY);
                break;
            default:
                break;
        }

        Utils.myLog("缩放中心点 centerX " + centerX + " centerY " + centerY);
        if (isResize) {
            // Each side uses its own factor and truncates to int. For example, 200x100 at 1.5
            // becomes 300x150.
            mScaledWidth = (int) (mScaledWidth * scaleX);
            mScaledHeight = (int) (mScaledHeight * scaleY);

            Utils.myLog("mScaledWidth " + mScaledWidth + " mScaledHeight " + mScaledHeight);

        }

        invalidate();


    }

    /**
     * The scale is applied around the old corner first, and x and y are then recorded as the new
     * corner without translating the matrix.
     */
    public void setScale(boolean isResize, float scaleX, float scaleY, int x, int y) {
        setScale(isResize, scaleX, scaleY);
        mTopLeftX = x;
        mTopLeftY = y;
        Utils.myLog("缩放后 设置mX " + mTopLeftX + " mY " + mTopLeftY);
    }

    public void setImgInfo(boolean isResizeBg, RotateOrScale data) {
        float x = data.getScaleX();
        float y = data.getScaleY();
        int r = data.getRotate();
        // A scaleX of 0 means the message carries no scaling. With isResizeBg, the scaling branch
        // stores the corner and returns, so any move or rotation in the same message is skipped.
        if (x != 0) {
            /*-------------------------------------------缩放-------------------------------------------------*/
            if (isResizeBg) {
                setScale(isResizeBg, x, y, data.getX(), data.getY());
                return;
            } else {
                setScale(isResizeBg, x, y);
            }
        }

        // When isResizeBg is set, a successful move ends the handling, so rotation runs only when
        // no move happened or when isResizeBg is false.
        if (setTranslate(data.getX(), data.getY())) {
            if (isResizeBg) {
                return;
            }
        }

        /*-----------------------------------------------旋转------------------------------------------------*/
        if (r != 0) {
            rotate(r);
        }
    }

    /**
     * 平移
     */
    public boolean setTranslate(int pivotX, int pivotY) {
        //缩放 坐标是 old点坐标
        //平移 坐标是 new点坐标

        Utils.myLog("平移 x " + pivotX + " y " + pivotY + " mX " + mTopLeftX + " mY " + mTopLeftY);
        // Combined with the next check, a target of (0,0) never moves the image. Either the corner
        // is elsewhere and this returns false, or the corner already sits at the origin and equals
        // the target.
        if (pivotX == 0 && pivotY == 0) {
            if (mTopLeftX != 0 || mTopLeftY != 0) {
                return false;
            }
        }

        if (pivotX == mTopLeftX && pivotY == mTopLeftY) {
            return false;
        }

        // Moves by the offset between the old and new corner; for example, going from (10,20) to
        // (40,5) posts (30,-15).
        mMatrix.postTranslate(pivotX - mTopLeftX, pivotY - mTopLeftY);
        mTopLeftX = pivotX;
        mTopLeftY = pivotY;
        invalidate();

        Utils.myLog("长宽 " + mScaledWidth + " " + mScaledHeight);
        Utils.myLog("平移后 mX " + mTopLeftX + " mY " + mTopLeftY);
        return true;
    }

    public void reset() {
        mScaleX = 1;
        mScaleY = 1;
        mScaledWidth = mImgWidthInPhone;
        mScaledHeight = mImgHeightInPhone;
        Utils.myLog("mScaledWidth " + mScaledWidth + " mScaledHeight " + mScaledHeight);

        // setScale and then setTranslate each replace the matrix contents, so the result is
        // identity. mViewWidth and mViewHeight drop back to -1, so the getters report -1 until
        // setViewInfo is called again.
        mMatrix = new Matrix();
        mMatrix.setScale(mScaleX, mScaleY);
        mMatrix.setTranslate(0, 0);

        mViewWidth = -1;
        mViewHeight = -1;

        mDegree = 0;
        mTopLeftX = 0;
        mTopLeftY = 0;
    }

    public void rotate(int degree) {
        // The value wraps only at the top, for example 270+90 gives 0. A negative step leaves
        // mDegree negative, and setScale's switch then falls to its default case.
        mDegree += degree;
        if (mDegree >= 360) {
            mDegree -= 360;
        }
        // The pivot is the center of the scaled box measured from the stored corner, for example
        // (0,0) with 200x100 gives (100,50). The scaled width and height are not swapped after the
        // turn.
        mMatrix.postRotate(degree, mTopLeftX + mScaledWidth / 2,
                mTopLeftY + mScaledHeight / 2);
        invalidate();

        Utils.myLog("rotate degree " + degree);
        Utils.myLog("rotate 中心 center x " + (mTopLeftX + mScaledWidth / 2) + " y " + (mTopLeftY + mScaledHeight / 2));
        Utils.myLog("rotate 宽高 w " + mScaledWidth + " h " + mScaledHeight);
        Utils.myLog("rotate mX " + mTopLeftX + " mY " + mTopLeftY);
    }

    public int getRectCenterX() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return (int) rect.centerX();
        }
        return -1;
    }

    public int getRectCenterY() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return (int) rect.centerY();
        }
        return -1;
    }

    public float getRectHieght() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return rect.height();
        }
        return -1;
    }

    public float getRectWidth() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return rect.width();
        }
        return -1;
    }

    public void setRealWidthAndHeight(int width, int height) {
        mImgWidthInPhone = width;
        mImgHeightInPhone = height;
        mScaledWidth = mImgWidthInPhone;
        mScaledHeight = mImgHeightInPhone;
        Utils.myLog("mScaledWidth " + mScaledWidth + " mScaledHeight " + mScaledHeight);
    }

    /**
     * Starts from the view bounds, lets the hierarchy narrow them to the area the image actually
     * fills, then maps that area through the matrix. The shared mDisplayRect is overwritten on
     * every call, so callers must copy values before the next call.
     */
    private RectF getDisplayRect(Matrix matrix) {
        if (mViewWidth == -1 || mViewHeight == -1) {
            return null;
        }

        mDisplayRect.set(0, 0, mViewWidth, mViewHeight);

        getHierarchy().getActualImageBounds(mDisplayRect);

        //原矩形经过matrix映射后得到一个新的矩形
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around concat keeps the matrix limited to this view's drawing, so
        // siblings draw on an untransformed canvas.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Every channel is ORed with 0xff over a zero-filled array, so each pixel comes out as opaque
     * white.
     */
    private Bitmap getWhiteBitmap(int picw, int pich) {
        Bitmap bm1 = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);

        int[] rawData = new int[picw * pich];

        for (int i = 0; i < pich; i++)
            for (int j = 0; j < picw; j++) {
                int index = i * picw + j;
                int r = (rawData[index] >> 16) & 0xff;
                int g = (rawData[index] >> 8) & 0xff;
                int b = rawData[index] & 0xff;

                r |= 0xff;
                g |= 0xff;
                b |= 0xff;

                rawData[index] = 0xff000000 | (r << 16) | (g << 8) | b;
            }

        bm1.setPixels(rawData, 0, picw, 0, 0, picw, pich);
        return bm1;
    }
}
