/*
 * Draws the inherited text at the press or release point, with sizes and offsets divided by ratio,
 * splitting it into lines at CRLF.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * 文本类
 *
 */
public class MyText extends Action {

	private float startX;
	private float startY;



	private float ratio = 0.5f;

	private final TextPaint mTextPaint;
	private final int OLD_TEXT_SIZE = 12;

	public MyText(int width, int color, float ratio) {

		//设置属性
		mTextPaint = new TextPaint();
		mTextPaint.setColor(color);
		int iRealSize = width;
		// A width equal to (int)(2/ratio) becomes 12/ratio, then 2.3/ratio is added, e.g. ratio
		// 0.5, width 4 gives 24+4.6 = 28.6.
		if(iRealSize == (int)(2/ratio)){
			iRealSize = (int) (OLD_TEXT_SIZE/ratio);
		}
		float textSize = iRealSize + 2.3f / ratio;
		mTextPaint.setTextSize(textSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		this.ratio = ratio;
	}

	@Override
	public void draw(Canvas canvas) {

		if(text==null || text.isEmpty()){
			return;
		}

		float x = (startX + 2/ratio) ;
		// Ascent is negative, so this baseline lies below startY, putting the text top near the
		// touch point.
		float y = startY - mTextPaint.ascent() - mTextPaint.descent() - 4/ratio;
		if(mTextPaint.getTextSize() == (14.3f / ratio)) {
			y = startY - mTextPaint.ascent() - mTextPaint.descent() - 8/ratio;
		}
		// 绘制文字时两行文字baseline的距离
		float textHeight = mTextPaint.descent() - mTextPaint.ascent();
		if(mTextPaint.getTextSize() == (16.3f / ratio)) {
			textHeight += 3 / ratio;
		}
		if(text.contains("\r\n")){
			int i = text.indexOf("\r\n");
			String str = text.substring(0, i);
			canvas.drawText(str, x, y, mTextPaint);
			str = text.substring(i+2);
			while (str.contains("\r\n")) {
				i = str.indexOf("\r\n");
				// A CRLF at the very end stops splitting, so the last part is drawn with it in one
				// call.
				if(i==str.length()-2)
					break;
				String tmpStr = str.substring(0, i);
				y += textHeight;
				canvas.drawText(tmpStr, x, y, mTextPaint);
				str = str.substring(i+2);
			}
			y += textHeight;
			canvas.drawText(str, x, y, mTextPaint);
		}
		else canvas.drawText(text, x, y, mTextPaint);
	}



	// state: 1 = down, 2 = move, 3 = up
	@Override
	public void move(float mx, float my, int state) {
		if(state == 1){

			startX = mx;
			startY = my;
		}else if(state == 2){

		}else if(state == 3){
			// Moves are ignored; only a release with isDownX set relocates the text.
			if(isDownX){

				startX = mx;
				startY = my;
				isDownX = false;
			}
		}
	}
}
