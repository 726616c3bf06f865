package com.lorrebex.app.android.hd.live.widget.multistateview;

import android.content.Context;
import android.view.View;

/**
 * 多状态视图帮助类接口
 */

public interface IMultiStateHelper {

    /**
     * 获取context的方法
     *
     * @return {@link Context}
     */
    Context getContext();

    /**
     * 当前需要显示的View
     *
     * @return {@link View}
     */
    View getCurrentLayout();

    /**
     * 需要加载的视图
     *
     * @param layoutId 视图layoutId
     * @return {@link View}
     */
    View inflate(int layoutId);

    /**
     * 切换视图
     *
     * @param layout 要显示的视图
     */
    void showLayout(View layout);

    /**
     * 恢复视图
     */
    void restoreView();

}
