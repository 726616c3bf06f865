/*
 * Callback that carries a typed result on success, or a bare failure signal with no detail.
 */
package com.lorrebex.app.android.hd.live.base;

public interface BaseModelCallBack<T> {
    void  onSuccess(T data);

    void onFail();
}
