// Stand-in for the Tencent iLive SDK video view: no video arrives here, so it shows its background.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * render and closeVideo only track whether a member's video is assigned to the view.
 */
public class ILiveRootView extends View {
    private String mIdentifier;

    public ILiveRootView(Context context) {
        super(context);
    }

    public ILiveRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the video of member id; srcType 1 is the camera. */
    public void render(String id, int srcType) {
        mIdentifier = id;
    }

    public void closeVideo() {
        mIdentifier = null;
    }

    public boolean isRendering() {
        return mIdentifier != null;
    }

    /** Background shown while there is no video. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Rendering options; they would shape frames, and none arrive here. */
    public void setFrontCamera(boolean front) {
    }

    public void setRotate(boolean rotate) {
    }

    public void setAutoOrientation(boolean auto) {
    }

    public void setSameDirectionRenderMode(BaseVideoView.BaseRenderMode mode) {
    }

    public void setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode mode) {
    }
}
