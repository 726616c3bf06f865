/*
 * Callback contract for one typed result, with next, error and completion hooks.
 */
package com.lorrebex.app.android.hd.live.api;

interface MyCallBack<T> {

    void onNext(T apiModel);

    void onError(Throwable e);

    void onComplete();
}
