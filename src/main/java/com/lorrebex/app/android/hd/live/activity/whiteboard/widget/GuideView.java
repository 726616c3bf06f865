/*
 * A full-screen tutorial overlay that inflates a tablet or phone layout and walks the user through
 * guide images. Each tap on the next image advances one step. While the eraser image is visible,
 * the tap swaps it for the tool and new images. Otherwise it hides those images and the next
 * button and reveals the zoom and know images. Tapping know hides the whole overlay and stores
 * false under the GUIDE_209 key through SPUtils. Only the know and next images get click
 * listeners.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.utils.SPUtils;

public class GuideView extends RelativeLayout implements View.OnClickListener {
    private View mEraserGuideView;
    private View mToolGuideView;
    private View mKnowGuideView;
    private View mNextGuideView;
    private View mZoomGuideView;
    private View mNewGuideView;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = null;
        boolean pad = Utils.isPad(context);
        if (pad) {
            view = LayoutInflater.from(context).inflate(R.layout.weight_guide_view_pad, this,
                    false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.weight_guide_view, this, false);
        }

        addView(view);

        mEraserGuideView = (View) view.findViewById(R.id.eraser_img_guideview);
        mToolGuideView = (View) view.findViewById(R.id.tool_img_guideview);
        mKnowGuideView = (View) view.findViewById(R.id.know_img_guideview);
        mZoomGuideView = (View) view.findViewById(R.id.zoom_img_guideview);
        mNextGuideView = (View) view.findViewById(R.id.next_img_guideview);
        mNewGuideView = (View) view.findViewById(R.id.new_img_guideview);
        // Only these two images react to taps; the other guide images are display-only.
        mKnowGuideView.setOnClickListener(this);
        mNextGuideView.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay so nothing underneath reacts while the
        // guide is shown; the clickable children still get their taps first.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_img_guideview:
                // The eraser image being visible marks the first step, so its visibility alone
                // decides which step this tap performs.
                if (mEraserGuideView.getVisibility() == View.VISIBLE) {
                    mEraserGuideView.setVisibility(GONE);
                    mToolGuideView.setVisibility(View.VISIBLE);
                    mNewGuideView.setVisibility(View.VISIBLE);
                }else{
                    // The next button is hidden on the last step, leaving the know image as the
                    // only way to close the guide.
                    mToolGuideView.setVisibility(GONE);
                    mNextGuideView.setVisibility(GONE);
                    mNewGuideView.setVisibility(GONE);
                    mKnowGuideView.setVisibility(VISIBLE);
                    mZoomGuideView.setVisibility(VISIBLE);
                }
                break;
            case R.id.know_img_guideview:
                this.setVisibility(View.GONE);
                // The overlay is hidden first, then false is stored under this key.
                SPUtils.setBoolean("GUIDE_209", false);
                break;
            default:
                break;
        }
    }
}
