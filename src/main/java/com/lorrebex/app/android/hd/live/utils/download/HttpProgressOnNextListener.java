/*
 * Defines the callbacks for one download. Subclasses must handle the result, the start, completion
 * and progress. Error, pause and stop do nothing unless a subclass overrides them.
 */
package com.lorrebex.app.android.hd.live.utils.download;

public abstract class HttpProgressOnNextListener<T> {
    /**
     * 成功后回调方法
     */
    public abstract void onNext(T t);

    /**
     * 开始下载
     */
    public abstract void onStart();


    /**
     * 完成下载后
     */
    public abstract void onComplete();


    /**
     * 更新下载数据
     */
    public abstract void updateProgress(long readLength, long countLength);

    /**
     * 失败或者错误方法
     */
    public void onError(Throwable e) {

    }

    /**
     * 暂停下载
     */
    public void onPuase() {

    }

    /**
     * 停止下载
     */
    public void onStop() {

    }
}
