// Stand-in for the Tencent AV SDK video control: no camera frames are captured here.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    /** Sets the hook that sees each local camera frame before it is sent; no frames flow here. */
    public void setLocalVideoPreProcessCallback(Object callback) {
    }
}
