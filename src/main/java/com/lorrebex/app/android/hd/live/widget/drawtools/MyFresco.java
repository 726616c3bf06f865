/*
 * Shows a Fresco image placed on screen by one accumulated Matrix, which onDraw applies to the
 * canvas before the normal drawee drawing. Callers feed scale, move and rotate steps, mostly
 * through setImgInfo. Each step is posted onto the matrix while the class tracks the image's
 * top-left corner, scaled size and total angle, and later pivots are computed from these.
 * setRealWidthAndHeight must run before scaling or rotating, and setViewInfo before the rect
 * getters, which return -1 until then.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.bean.review.RotateOrScale;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class MyFresco extends SimpleDraweeView {

    /**
     * Top-left corner as last set by setTranslate or the five-argument setScale; base for the
     * scale and rotation pivots.
     */
    private int mTopLeftX;
    private int mTopLeftY;
    /**
     * Scaled image size, seeded by setRealWidthAndHeight and multiplied by each resizing setScale.
     */
    private int mScaledWidth;
    private int mScaledHeight;
    private float mScaleX = 1.0F;
    private float mScaleY = 1.0F;
    /**
     * Total rotation in degrees, summed by rotate; it selects the pivot in setScale.
     */
    private int mDegree;
    private Matrix mMatrix;
    private int mImgWidthInPhone = -1;
    private int mImgHeightInPhone = -1;
    private int mViewWidth = -1;
    private int mViewHeight = -1;
    /**
     * Reused by every getDisplayRect call, so a returned rect is overwritten by the next call.
     */
    private RectF mDisplayRect = new RectF();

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

    public void setViewInfo(int width,int Height){
        mViewWidth  = width;
        mViewHeight = Height;
        LibUtils.myLog("setViewInfo width "+mImgWidthInPhone+ " height "+mImgHeightInPhone);
    }
    private void init(Context context) {
        mMatrix = new Matrix();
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
    public void setScale(boolean isResize,float scaleX,float scaleY){
        LibUtils.myLog("setScale scaleX "+scaleX);
        LibUtils.myLog("setScale 缩放后的宽高 w "+mScaledWidth+" h "+mScaledHeight);
        LibUtils.myLog("setScale mX "+mTopLeftX+" mY "+ mTopLeftY);
        LibUtils.myLog("setScale 角度 "+mDegree);
        mScaleX = scaleX;
        mScaleY = scaleY;
        int centerX = 0;
        int centerY = 0;
        // For 0 and 180 the pivot is the corner; for 90 and 270 it shifts, e.g. corner (100,50),
        // size 200x100 gives (100+100-50, 50-100+50) = (150,0). Any other angle posts no scale,
        // though the fields below still change.
        switch(mDegree){
            case 0:
            case 180:
                centerX = mTopLeftX;
                centerY = mTopLeftY;
                mMatrix.postScale(scaleX,scaleY,centerX,centerY);
                break;
            case 90:
            case 270:
                centerX = (int) (mTopLeftX+mScaledWidth/2-mScaledHeight/2);
                centerY = (int) (mTopLeftY-mScaledWidth/2+mScaledHeight/2);
                mMatrix.postScale(scaleX, scaleY,centerX,centerY);
                break;
        }

        LibUtils.myLog("缩放中心点 centerX "+centerX+" centerY "+centerY);
        // Only a resize changes the tracked size, e.g. 200x100 by 1.5 becomes 300x150, truncated
        // to int.
        if(isResize){
            mScaledWidth = (int) (mScaledWidth * scaleX);
            mScaledHeight = (int) (mScaledHeight * scaleY);
            LibUtils.myLog("mScaledWidth "+mScaledWidth+" mScaledHeight "+mScaledHeight);
        }

        invalidate();
    }

    /**
     * Scales about the old corner, then records (x,y) without posting a translation, so later
     * pivots use the new corner.
     */
    public void setScale(boolean isResize,float scaleX,float scaleY, int x, int y){
        setScale(isResize,scaleX,scaleY);
        mTopLeftX = x;
        mTopLeftY = y;
        LibUtils.myLog("缩放后 设置mX "+mTopLeftX+" mY "+mTopLeftY);
    }

    /**
     * 设置缩放 平移 旋转
     * @param isResizeBg 是否合成背景
     * @param data
     */
    public void setImgInfo(boolean isResizeBg, RotateOrScale data) {
        // A zero scaleX means the record carries no scale.
        float scaleX = data.getScaleX();
        float scaleY = data.getScaleY();
        int degree = data.getRotate();
        if(scaleX!=0){
            // A scaled record with isResizeBg sets scale and corner together and returns, so no
            // move or rotation is applied.
            if(isResizeBg){
                setScale(isResizeBg,scaleX,scaleY, data.getX(),data.getY());
                return;
            }
            setScale(isResizeBg,scaleX,scaleY);
        }
        // setTranslate always runs first; the record's degree is then added to the current angle
        // when isResizeBg is false, or when the move was skipped.
        if(!setTranslate(data.getX(),data.getY()) || !isResizeBg){
            if(degree != 0)
                rotate(degree);
        }
    }

    /**
     * Returns whether a move was made. Only the offset from the tracked corner is posted, since
     * earlier moves are already in the matrix, e.g. (100,50) to (130,40) posts (30,-10).
     */
    public boolean setTranslate(int x,int y){
        LibUtils.myLog("平移 x "+x+" y "+y+" mX "+mTopLeftX+" mY "+mTopLeftY);
        // (0,0) is ignored once the image has been moved away from the origin
        if((x==0&&y==0)&&!(mTopLeftX==0&&mTopLeftY==0) || (
                x==mTopLeftX && y==mTopLeftY) ){
            return false;
        }
            mMatrix.postTranslate(x-mTopLeftX, y-mTopLeftY);

            mTopLeftX = x;
            mTopLeftY = y;

            invalidate();

            LibUtils.myLog("长宽 "+mScaledWidth+ " "+mScaledHeight);
            LibUtils.myLog("平移后 mX "+mTopLeftX+" mY "+mTopLeftY);
            return true;

    }

    /**
     * Restores unit scale, zero angle and corner, resets the size to the image size, and clears
     * the view size so the rect getters return -1 until setViewInfo runs again.
     */
    public void reset() {
        mScaleX = 1.0F;
        mScaleY = 1.0F;
        mScaledWidth = mImgWidthInPhone;
        mScaledHeight = mImgHeightInPhone;
        LibUtils.myLog("mScaledWidth "+mScaledWidth+" mScaledHeight "+mScaledHeight);
        mMatrix = new Matrix();
        mMatrix.setScale(mScaleX, mScaleY);
        mMatrix.setTranslate(0,0);
        mViewWidth  = -1;
        mViewHeight = -1;
        mDegree = 0;
        mTopLeftX = 0;
        mTopLeftY = 0;
    }

    /**
     * The total wraps once at 360, e.g. 270+180 gives 90; negative totals are not wrapped. The
     * turn is about the tracked box centre, e.g. corner (100,50), size 200x100 gives (200,100).
     */
    public void rotate(int degree) {
        mDegree += degree;
        if(mDegree >= 360){
            mDegree = mDegree - 360;
        }
        mMatrix.postRotate(degree, (int) (mTopLeftX+mScaledWidth/2), (int) (mTopLeftY+mScaledHeight/2));
        invalidate();
        LibUtils.myLog("rotate degree "+degree);
        LibUtils.myLog("rotate 中心 center x "+( mTopLeftX+mScaledWidth/2)+ " y "+( mTopLeftY+mScaledHeight/2));
        LibUtils.myLog("rotate 宽高 w "+mScaledWidth+" h "+mScaledHeight);
        LibUtils.myLog("rotate mX "+mTopLeftX+" mY "+mTopLeftY);
    }

    /**
     * These getters read the mapped display rect and fall back to -1 without a view size.
     */
    public int getRectCenterX(){
        RectF rectF = getDisplayRect(mMatrix);
        return rectF!= null?(int) (rectF.centerX()):-1;
    }
    public int getRectCenterY(){
        RectF rectF = getDisplayRect(mMatrix);
        return rectF!= null?(int) (rectF.centerY()):-1;
    }
    public float getRectHieght(){
        RectF rectF = getDisplayRect(mMatrix);
        return rectF != null ?rectF.height():-1;
    }
    public float getRectWidth(){
        RectF rectF = getDisplayRect(mMatrix);
        return rectF != null ?rectF.width():-1;
    }
    /**
     * 设置图片原宽高
     * @param width
     * @param height
     */
    public void setRealWidthAndHeight(int width,int height){
        // Also resets the scaled size, dropping earlier resizes.
        mImgWidthInPhone = width;
        mImgHeightInPhone = height;
        mScaledWidth = mImgWidthInPhone;
        mScaledHeight = mImgHeightInPhone;
        LibUtils.myLog("mScaledWidth "+mScaledWidth+" mScaledHeight "+mScaledHeight);

    }


    /**
     * Starts from the view bounds, lets the hierarchy narrow them to where the image is drawn,
     * then maps that through the matrix for on-screen bounds.
     */
    private RectF getDisplayRect(Matrix matrix) {
        if(mViewWidth==-1 || mViewHeight==-1)
            return null;
        mDisplayRect.set(0, 0, mViewWidth, mViewHeight);
        getHierarchy().getActualImageBounds(mDisplayRect);
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the matrix from affecting drawing after this view.
        int restoreCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(restoreCount);
    }


    /**
     * 获取白色背景
     * @param picw
     * @param pich
     * @return
     */
    private Bitmap getWhiteBitmap(int picw, int pich) {
        Bitmap bm1 = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
        // Pixels start at 0; OR-ing each channel with 0xFF plus full alpha makes every pixel
        // 0xFFFFFFFF, opaque white.
        final int[] pixels = new int[picw * pich];
        int r, g, b;
        int index = 0;
        int alpha = 0xFF << 24;
        for (int i = 0; i < pich; i++) {
            for (int j = 0; j < picw; j++) {

                r = (pixels[index] >> 16) & 0xff;
                g = (pixels[index] >> 8) & 0xff;
                b = pixels[index] & 0xff;

                r |= 0xFF;
                g |= 0xFF;
                b |= 0xFF;

                pixels[index] = alpha | (r << 16) | (g << 8) | b;
                index++;
            }
        }

        bm1.setPixels(pixels, 0, picw, 0, 0, picw, pich);
        return bm1;
    }
}
