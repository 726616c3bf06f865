/*
 * Draws a straight line from the press point to the latest move or release point, hidden until an
 * end point is known.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 直线
 * 
 */
public class MyLine extends Action {

	private float startX;
	private float startY;

	private float stopX;
	private float stopY;

	private boolean mStart = false;

	private Paint mPaint;

	public MyLine(int size, int color) {
		super(color);

		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setColor(color);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(size);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void draw(Canvas canvas ) {
		if (mStart) {
			canvas.drawLine(startX, startY, stopX, stopY, mPaint);
		}
	}

	// state: 1 = down, 2 = move, 3 = up
	@Override
	public void move(float mx, float my, int state) {
		// A press sets the start and hides the line until a move or release gives the end.
		if(state == 1){

			startX = mx;
			startY = my;
			mStart = false;
			isDownX = false;
		}else if(state == 2){

			stopX = mx;
			stopY = my;
			mStart = true;
		}else if(state == 3){
			// With the inherited isDownX set, the release point becomes a new start instead of an
			// end, and the line stays hidden.
			if(isDownX){
				startX = mx;
				startY = my;
				isDownX = false;
				mStart = false;
			}else{

				stopX = mx;
				stopY = my;
				mStart = true;
			}
		}
	}
}
