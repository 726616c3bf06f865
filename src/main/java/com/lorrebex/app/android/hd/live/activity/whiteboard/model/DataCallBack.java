/*
 * Abstract base that adds nothing to BaseModelCallBack and serves as IModel's callback type.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.model;

import com.lorrebex.app.android.hd.live.activity.whiteboard.base.BaseModelCallBack;

public abstract class DataCallBack<T> implements BaseModelCallBack<T> {
}
