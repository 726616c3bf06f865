package com.lorrebex.app.android.hd.live.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorrebex.app.android.hd.live.base.BaseActivty;

/**
 * Activity base for the MVP screens. The presenter is made before the layout hooks run, so
 * initView/bindEvent/initialize can use it, and it is released in onDestroy.
 */
public abstract class BaseMvpActivity<T extends BaseMvpPresenter> extends BaseActivty {

    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建当前页面的presenter
     */
    protected abstract T initPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view from the presenter and cancels its requests.
        mPresenter.onDestroy();
    }
}
