/*
 * Base presenter holding its view, a CompositeSubscription and two ServerApi instances from
 * MyRequest, a general one and a reporting one. Subclasses register subscriptions with addRequest,
 * so unsubscribe, which onDestroy calls, cancels them together, and resume replaces a composite
 * that is already closed. reportRequest subscribes on the IO scheduler, observes on the main
 * thread and forwards only Boolean values.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.base;

import android.widget.Toast;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.MyRequest;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.ServerApi;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.SimpleCallBack;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.NetUtils;

import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends BaseView> {

    protected ServerApi mServerApi;

    protected ServerApi mReportServerApi;

    protected CompositeSubscription mCompositeSubscription;

    public T mView;

    public BasePresenter(T view) {
        mView = view;
        mServerApi = MyRequest.getServerApi();
        mReportServerApi = MyRequest.getReportServerApi();
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * This T is the method's own type parameter, not the view type. Values that are not Boolean
     * are dropped. The returned subscription is not added to the composite; pass it to addRequest
     * so it is cancelled with the others.
     */
    public <T> Subscription reportRequest(Observable<T> ob, final SimpleCallBack<T> onNext) {

        Subscription subscription = ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onNext.onError();
                        // The hint needs both conditions: a DNS failure while NetUtils reports no
                        // connection.
                        if (e instanceof UnknownHostException
                                && !NetUtils.isNetworkConnected(LorrebexHDApplication.getInstance())) {
                            Toast.makeText(LorrebexHDApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (t instanceof Boolean) {
                            onNext.onNext(t);
                        }
                    }
                });

        return subscription;
    }

    public void addRequest(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }

    /**
     * Recreates the composite only when it is null; an unsubscribed one is kept, and anything
     * added to it is cancelled at once until resume replaces it.
     */
    public CompositeSubscription getCompositeSubscription() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    public void resume() {
        if (mCompositeSubscription != null && mCompositeSubscription.isUnsubscribed()) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
    }

    public void onDestroy(){
        unsubscribe();
    }

    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

}
