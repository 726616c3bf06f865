/*
 * Abstract base that implements MyCallBack with no method bodies, so concrete subclasses must
 * still implement all three hooks.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request;

public abstract class SimpleCallBack<T> implements MyCallBack<T> {
}
