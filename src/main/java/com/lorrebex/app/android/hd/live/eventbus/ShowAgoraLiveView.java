/*
 * Carries one int flag for the visibility of the user's own image. Any int is accepted.
 */
package com.lorrebex.app.android.hd.live.eventbus;

public class ShowAgoraLiveView {

    //显示或不显示自己的头像
    private int mVisible ;

    public int getVisible() {
        return mVisible;
    }

    public void setVisible(int visible) {
        mVisible = visible;
    }

    public ShowAgoraLiveView(int visible) {
        this.mVisible = visible;
    }
}
