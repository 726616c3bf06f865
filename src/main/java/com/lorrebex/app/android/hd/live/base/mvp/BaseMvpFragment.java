package com.lorrebex.app.android.hd.live.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorrebex.app.android.hd.live.base.BaseFrgment;

/**
 * Fragment base for the MVP screens. mPresenter (declared in BaseFrgment) is made in onCreate,
 * before the view and its hooks, and released in onDestroy. A reused fragment instance gets a new
 * presenter each time it is created again.
 */
public abstract class BaseMvpFragment<T extends BaseMvpPresenter> extends BaseFrgment<T> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    /**
     * 创建当前页面的presenter
     */
    protected abstract T initPresenter();

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view from the presenter and cancels its requests.
        mPresenter.onDestroy();
    }
}
