/*
 * Contract that the fragment base implements: four setup hooks that it calls in order, a pair of
 * progress indicator calls, and five screen-state switches.
 */
package com.lorrebex.app.android.hd.live.base;

/**
 * baseview 中抽象出来view中常用的一些方法，具体显示逻辑由各个实现类自行处理
 */

public interface BaseView {
    void initView();
    void initTitleBar();
    void bindEvent();
    void initialize();
    void showLoadingProgress();
    void hideLoadingProgress();
    void showLoading();
    void showEmpty();
    void showError();
    void showNoNet();
    void showContent();
}
