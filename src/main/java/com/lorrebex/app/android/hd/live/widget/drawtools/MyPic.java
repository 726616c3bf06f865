/*
 * Holds a bitmap drawn at the canvas origin, plus a point that becomes (0,0) when null is given.
 * cacheDraw stores the bitmap, inDraw draws it when present, and getBitmap returns it or null.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

public class MyPic{

    private Point defaultPoint;
    private Bitmap mBitmap;

    public MyPic(Point p) {

        this.defaultPoint = p;
        if(defaultPoint == null){

            defaultPoint = new Point(0,0);
        }
    }

    /*
     * 无缓存绘画
     */
    public void inDraw(Canvas canvas) {

        if(mBitmap != null){

            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /*
     * 缓存绘画
     */

    public void cacheDraw(Bitmap map) {

        mBitmap = map;
    }


    public Bitmap getBitmap() {

        if(mBitmap != null){

            return mBitmap;
        }
        return null;
    }

}
