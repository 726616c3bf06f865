/*
 * Draws a text string, possibly split over several lines, at a tapped point on the whiteboard. The
 * constructor scales the font size by ratio. move() records the anchor on state 1, or on state 3
 * when isDownX is set. draw() offsets that anchor and writes the inherited text one line per
 * "\r\n" segment, stepping down by the font height each time.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * 文字绘制
 */

public class MyText extends Action {
    private float ratio = 0.5f;
    private final int OLD_TEXT_SIZE = 12;
    private final TextPaint mTextPaint;
    private float startX;
    private float startY;

    /**
     * @param textSize 字号
     * @param color    颜色
     */
    public MyText(int textSize, int color, float ratio) {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(color);
        // With ratio 0.5, a size of 4 is replaced by 24.
        if (textSize == (int) (2 / ratio)) {
            textSize = (int) (12 / ratio);
        }

        // Continuing the example, 24 + 2.3/0.5 gives 28.6.
        float newTextSize = textSize + 2.3f / ratio;

        mTextPaint.setTextSize(newTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        this.ratio = ratio;
    }
    @Override
    public void draw(Canvas canvas) {
        if (text != null && !text.isEmpty()) {
            float realStartX = startX + 2 / ratio;
            float realStartY = startY - mTextPaint.ascent() - mTextPaint.descent() - 4 / ratio;
            // Size 14.3/ratio is what an input of 12/ratio becomes, and it gets an 8/ratio lift
            // instead of 4/ratio.
            if (mTextPaint.getTextSize() == 14.3f / ratio)
                realStartY = startY - mTextPaint.ascent() - mTextPaint.descent() - 8 / ratio;


            float height = mTextPaint.descent() - mTextPaint.ascent();
            // Size 16.3/ratio comes from an input of 14/ratio, and its line step grows by 3/ratio.
            if (mTextPaint.getTextSize() == 16.3f/ratio)
                height += 3 / ratio;
            if (text.contains("\r\n")) {
                int pos = text.indexOf("\r\n");
                String str = text.substring(0, pos);
                canvas.drawText(str, realStartX, realStartY, mTextPaint);

                String remainStr = text.substring(pos + 2);
                while (remainStr.contains("\r\n")) {
                    pos = remainStr.indexOf("\r\n");
                    // When the only remaining "\r\n" ends the string, the loop stops and the
                    // remainder, separator included, is drawn as the last line.
                    if (pos == remainStr.length() - 2) break;
                    str = remainStr.substring(0, pos);
                    realStartY += height;
                    canvas.drawText(str, realStartX, realStartY, mTextPaint);
                    remainStr = remainStr.substring(pos + 2);
                }
                realStartY += height;
                // For "a\r\nb\r\nc", "a" is drawn first, "b" in the loop, and "c" here, each one
                // height lower.
                canvas.drawText(remainStr, realStartX, realStartY, mTextPaint);
            } else {
                canvas.drawText(text, realStartX, realStartY, mTextPaint);
            }
        }
    }

    @Override
    public void move(float x, float y, int state) {
        // State 2 is ignored so the text stays at the press point while dragging.
        if (state == 1) {
            startX = x;
            startY = y;
        } else if (state == 2) {

        } else if (state == 3) {
            if (isDownX){
                startX = x;
                startY = y;
                isDownX = false;
            }
        }

    }
}
