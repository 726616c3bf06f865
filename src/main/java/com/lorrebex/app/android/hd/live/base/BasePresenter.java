/*
 * Presenter lifecycle contract, plus a hook for registering Rx subscriptions to be cancelled
 * later.
 */
package com.lorrebex.app.android.hd.live.base;

import rx.Subscription;

public interface BasePresenter {
    void start();

    void onResume();

    void onDestroy();

    void addRequest(Subscription subscription);
}
