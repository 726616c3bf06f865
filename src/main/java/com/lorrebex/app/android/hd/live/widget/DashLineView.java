/*
 * Draws one horizontal dashed line, 3 pixels thick, across the view's full width at half its
 * height. The dashes are 15 pixels long with 5-pixel gaps.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.app.android.hd.live.R;

public class DashLineView extends View {
    private Paint mPaint;//画笔

    private Path mPath;
    public DashLineView(Context context, AttributeSet attrs) {

        super(context, attrs);
        //创建画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置笔触的颜色
        mPaint.setColor(this.getResources().getColor(R.color.default_color_d));
        //style用于设置样式，当为STROKE时，画的是线,可以设置线的宽度
        mPaint.setStyle(Paint.Style.STROKE);
        //设置线的宽度
        mPaint.setStrokeWidth(3f);

        //虚线：画15个像素，空5个像素，依次循环
        mPaint.setPathEffect(new DashPathEffect(new float[]{15,5}, 0));

        mPath = new Path();

    }



    @Override
    protected void onDraw(Canvas canvas) {


        int center = getHeight()/2;
        // The path is rebuilt on each draw so the line follows the current size. A 200x10 view
        // draws from (0,5) to (200,5).
        mPath.reset();
        mPath.moveTo(0,center);
        mPath.lineTo(getWidth(),center);

        canvas.drawPath(mPath, mPaint);


    }
}
