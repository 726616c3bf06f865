// Stand-in for the Agora RTC video canvas: names the view a user's video goes to; no video is drawn here.
package io.agora.rtc.video;

import android.view.SurfaceView;

public class VideoCanvas {
    /** Fills the view, cropping the frame. */
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(SurfaceView view, int renderMode, int uid) {
    }
}
