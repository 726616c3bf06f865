/*
 * Singleton helper that runs an ApiService Observable through RxHelper.handleResult and subscribes
 * the caller's subscriber to the result.
 */
package com.lorrebex.app.android.hd.live.api;

import com.lorrebex.app.android.hd.live.bean.CommenBean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HttpUtil {

    private HttpUtil() {

    }

    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The returned Subscription lets the caller unsubscribe to stop receiving results.
     */
    public <T> Subscription request(Observable observable, Subscriber<T> callBack) {
        Observable.Transformer<CommenBean<Object>, Object> observableTransformer = RxHelper.handleResult();
        rx.Observable<T> transformer = observable.compose(observableTransformer);
        return transformer.subscribe(callBack);
    }

    /**
     * Class initialization creates the instance on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }
}
