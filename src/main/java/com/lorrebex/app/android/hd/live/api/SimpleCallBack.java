/*
 * Public abstract base that declares MyCallBack without implementing any of its three methods.
 */
package com.lorrebex.app.android.hd.live.api;

public abstract class SimpleCallBack<T> implements MyCallBack<T> {
}
