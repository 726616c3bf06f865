package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters;

/**
 * MVP架构-P层基类
 */
public abstract class Presenter {

    /**
     * 生命周期同步方法
     */
    public abstract void onDestroy();


}
