package com.lorrebex.app.android.hd.live.bean.callback;

import com.lorrebex.app.android.hd.live.base.BaseModelCallBack;

/**
 * Class Name: DataCallBack
 * Description: 请求服务器的回调
 */

public abstract class DataCallBack<T> implements BaseModelCallBack<T> {
}
