/*
 * Callback contract for a download: subclasses must handle progress, data, start and completion,
 * while error, stop and pause default to doing nothing.
 */
package com.lorrebex.fudaojunlib.download;

public abstract class HttpProgressOnNextListener<T> {
    public abstract void updateProgress(long readLength, long countLength); //更新进度
    public abstract void onNext(T t);        //加载返回数据
    public abstract void onStart();          //开始连接
    public abstract void onComplete();       //加载完成
    public void onError(Throwable throwable) {}
    public void onStop() {}
    public void onPuase() {}
}
