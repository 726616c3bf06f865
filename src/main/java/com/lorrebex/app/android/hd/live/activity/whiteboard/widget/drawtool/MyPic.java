/*
 * Holds one bitmap, set by cacheDraw, and paints it at the canvas origin in inDraw. Nothing is
 * drawn until a bitmap is set.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

public class MyPic {
    private Bitmap mBitmap;

    private Point defaultPoint;

    public MyPic(Point defaultPoint){
        this.defaultPoint = defaultPoint;
        // A null point falls back to (0, 0).
        if(defaultPoint == null)
            this.defaultPoint = new Point(0, 0);
    }

    public void inDraw(Canvas canvas){
        if(mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public void cacheDraw(Bitmap defaultBitmap) {
        this.mBitmap = defaultBitmap;
    }

    public Bitmap getBitmap(){
       return (mBitmap != null ? mBitmap : null );
    }
}
