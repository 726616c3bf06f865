/*
 * A single color swatch: it inflates a tablet or phone layout holding a rounded background and a
 * selection mark. setBgColor paints the swatch and records the color it reports through getColor,
 * and setChoosed shows or hides the mark.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundViewDelegate;

public class ColorView extends RelativeLayout {

    private View mChoosed;

    private Context mContext;
    /**
     * Stays 0 until setBgColor runs, and it is kept apart from the colors actually painted.
     */
    private int mColor;
    private RoundRelativeLayout mRdBg;

    public ColorView(Context context) {
        super(context);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        View view = null;
        boolean pad = Utils.isPad(context);
        if (pad) {
            view = LayoutInflater.from(context).inflate(R.layout.weight_color_view_pad, this,
                    false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.weight_color_view, this, false);
        }

        mRdBg = (RoundRelativeLayout) view.findViewById(R.id.rdRl_bg);
        mChoosed = (View) view.findViewById(R.id.img_choose);
        addView(view);
    }

    /**
     * normalColor becomes the background, pressedColor goes to the delegate's disabled-state
     * color, and color is only stored for getColor, so the three values may differ.
     */
    public void setBgColor(int normalColor, int pressedColor, int color) {
        RoundViewDelegate delegate = mRdBg.getDelegate();
        delegate.setBackgroundColor(normalColor);
        delegate.setBackgroundDisableColor(pressedColor);
        this.mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * GONE rather than INVISIBLE, so an unchosen mark takes no layout space.
     */
    public void setChoosed(boolean choose) {
        if (choose) {
            mChoosed.setVisibility(VISIBLE);
        } else {
            mChoosed.setVisibility(GONE);
        }
    }
}
