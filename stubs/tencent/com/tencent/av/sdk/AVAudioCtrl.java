// Stand-in for the Tencent AV SDK audio control: no microphone is captured here, so the level is always 0.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    /** Current microphone level, 0..100. */
    public int getDynamicVolume() {
        return 0;
    }
}
