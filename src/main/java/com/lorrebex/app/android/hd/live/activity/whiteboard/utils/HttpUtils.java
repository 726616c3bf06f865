/*
 * Runs a classroom API observable on the io scheduler and delivers its result on the Android main
 * thread to a SimpleCallBack. A retcode of 1 passes the data to onNext; any other retcode shows
 * the server's message and reports onError.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.utils;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.CommenBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.SimpleCallBack;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课堂接口请求（不依赖 Activity）：在 io 线程请求，主线程回调。retcode 为 1 时把 data 交给 onNext，
 * 否则提示服务器消息并回调 onError
 */
public class HttpUtils {

    private HttpUtils() {
    }

    public static <T> Subscription commonRequest(Observable<CommenBean<T>> observable, final SimpleCallBack<T> callBack) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<T>>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // callBack.onError runs before the network check, so every failure reaches
                        // the callback; the network toast appears only for connect, unknown-host
                        // or timeout errors, or when the device reports no connection.
                        Utils.myLog("commonRequest " + e);
                        callBack.onError();
                        if (e instanceof ConnectException || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || !NetUtils.isNetworkConnected(LorrebexHDApplication.getInstance())) {
                            Utils.showToast("请检查网络连接");
                        }
                    }

                    @Override
                    public void onNext(CommenBean<T> bean) {
                        // A failing retcode arrives as a normal item, so if the observable then
                        // completes, the callback can see onError followed by onComplete.
                        if (bean.getRetcode() == 1) {
                            callBack.onNext(bean.getData());
                        } else {
                            Utils.myLog("msg " + bean.getMsg() + " retcode " + bean.getRetcode());
                            Utils.showToast(bean.getMsg());
                            callBack.onError();
                        }
                    }
                });
    }
}
