/*
 * Draws a straight dashed line from the down point to the latest move or up point, and draws
 * nothing until such an end point exists.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class MyDashedLine extends Action {

	private Paint mPaint;
	private float startX;
	private float startY;
	private float stopY;
	private float stopX;
	private boolean mStart = false;

	public MyDashedLine(int strokeWidth, int color) {
		super(color);
		mPaint = new Paint();

		mPaint.setDither(true);// 获取跟清晰的图像采样
		mPaint.setColor(color);// 设置颜色
		mPaint.setAntiAlias(true);// 设置是否使用抗锯齿功能，如果使用，会导致绘图速度减慢
		mPaint.setStrokeWidth(strokeWidth);// 设置线宽
		mPaint.setStyle(Paint.Style.STROKE);// 设置样式，画线还是图形或则填充
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		
		// Dash and gap scale with stroke width: width 3 gives 6-pixel dashes and 12-pixel gaps,
		// and the round caps lengthen each dash.
		PathEffect effects = new DashPathEffect(new float[]{strokeWidth*2,strokeWidth*4},1);
		mPaint.setPathEffect(effects);
	}

	@Override
	public void draw(Canvas canvas) {
		if(mStart){
			canvas.drawLine(startX, startY, stopX, stopY, mPaint);
		}
	}

	// what: 1 按下, 2 移动, 3 抬起
	@Override
	public void move(float x, float y, int what) {
		if(what == 1){
			startX = x;
			startY = y;
			mStart = false;
			isDownX = false;
		}else if(what == 2){
			stopX = x;
			stopY = y;
			mStart = true;
		}else if(what == 3){
			// An up with no earlier down only records a start point, so nothing is drawn.
			if(isDownX){
				startX = x;
				startY = y;
				isDownX = false;
				mStart = false;
			}else{
				stopX = x;
				stopY = y;
				mStart = true;
			}
		}
	}

}
