/*
 * Callback reporting either a failure or a successful result of type T.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.base;

public interface BaseModelCallBack<T> {

    void onFail();
    void onSuccess(T list);
}
