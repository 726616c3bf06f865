/*
 * Shows a row of four shape buttons from a pad or phone layout and turns each tap into a
 * ToolbarEvent on the default EventBus carrying RECTANGLE, CIRCLE, LINE or DASH. These are the
 * same four constants that MyToolBar's changeShapeIcon and setShapeIconState switch on. The view
 * keeps no state of its own, so any reaction happens in event subscribers.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToolbarEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 形状工具条
 */

public class ShapeToolbar extends RelativeLayout implements View.OnClickListener
{
    public ShapeToolbar(Context context) {
        super(context);
        init(context);

    }

    public ShapeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShapeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All three constructors end here, so every way of building the view gets the same layout and
     * listeners. The layout is inflated unattached and only added once its buttons are wired.
     */
    private void init(Context context)
    {
        boolean isPad = Utils.isPad(context);
        View view;
        if(isPad){
            view = LayoutInflater.from(context).inflate(R.layout.weight_shape_toolbar_pad, this, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.weight_shape_toolbar, this, false);
        }

        //矩形
        view.findViewById(R.id.img_rectangle).setOnClickListener(this);
        //圆形
        view.findViewById(R.id.img_circle).setOnClickListener(this);
        //直线
        view.findViewById(R.id.img_line).setOnClickListener(this);
        //虚线
        view.findViewById(R.id.img_dash).setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v)
    {
        // Each tap posts a fresh event, so tapping the same shape twice posts it twice.
        switch (v.getId())
        {
            case R.id.img_rectangle:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.RECTANGLE));
                break;

            case R.id.img_circle:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.CIRCLE));
                break;
            case R.id.img_line:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.LINE));
                break;
            case R.id.img_dash:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.DASH));
                break;
        }
    }
}
