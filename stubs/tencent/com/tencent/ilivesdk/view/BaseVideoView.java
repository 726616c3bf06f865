// Stand-in for the Tencent iLive SDK video view base: only its render modes are used.
package com.tencent.ilivesdk.view;

public class BaseVideoView {
    public enum BaseRenderMode {
        /** The whole frame fits inside the view. */
        SCALE_TO_FIT
    }
}
