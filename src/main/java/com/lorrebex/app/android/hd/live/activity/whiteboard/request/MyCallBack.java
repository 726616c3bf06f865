/*
 * Generic callback hooks for each received value, for an error, and for completion.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request;

interface MyCallBack<T> {

    void onNext(T t);

    void onError();

    void onComplete();
}
