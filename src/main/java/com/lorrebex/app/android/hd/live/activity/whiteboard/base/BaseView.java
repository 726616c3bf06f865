package com.lorrebex.app.android.hd.live.activity.whiteboard.base;

/**
 * Implemented by screens that a BasePresenter drives through mView.
 */
public interface BaseView {

    /**
     * 显示Toast
     *
     * @param msg toast msg
     */
    void showMyToast(String msg);
    void uselesToken();

}
