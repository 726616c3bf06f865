/*
 * Turns an API stream of CommenBean envelopes into a stream of the bare payload, for use with
 * Observable.compose. The transformer also chooses the threads, so a caller only subscribes and
 * gets either the data or an ApiException.
 */
package com.lorrebex.app.android.hd.live.api;

import com.lorrebex.app.android.hd.live.bean.CommenBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一处理接口返回
 */
public class RxHelper {

    /**
     * Private, so the class is only a holder for the static transformer factory.
     */
    private RxHelper() {
    }

    /**
     * 在 io 线程请求、主线程回调，并解开 CommenBean：retcode 为 1 时发出 data（可能为 null），
     * 否则发出 ApiException。解包在主线程进行，因为 ApiException 会弹出 Toast
     */
    public static <T> Observable.Transformer<CommenBean<T>, T> handleResult() {
        return new Observable.Transformer<CommenBean<T>, T>() {
            @Override
            public Observable<T> call(Observable<CommenBean<T>> observable) {
                // subscribeOn moves the upstream subscription (the request) to the io pool
                // wherever it sits in the chain. observeOn moves only the operators after it,
                // which is why the flatMap must stay below observeOn.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<CommenBean<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(CommenBean<T> bean) {
                                // Example: retcode 1 gives onNext(data) and then onCompleted;
                                // retcode 0 gives no onNext, only onError carrying 0 and msg.
                                if (bean.getRetcode() == 1) {
                                    return Observable.just(bean.getData());
                                }
                                return Observable.error(new ApiException(bean.getRetcode(), bean.getMsg()));
                            }
                        });
            }
        };
    }
}
