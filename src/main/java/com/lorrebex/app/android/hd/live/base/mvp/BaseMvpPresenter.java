/*
 * Base presenter that holds its view and collects Rx subscriptions in one lazily created
 * CompositeSubscription, which is cancelled as a whole in onDestroy. handleError shows a toast for
 * network failures and, if asked, the no-network state.
 */
package com.lorrebex.app.android.hd.live.base.mvp;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseMvpPresenter<T extends BaseView> implements BasePresenter {

    protected T mView;

    private  CompositeSubscription mCompositeSubscription;

    public BaseMvpPresenter(T view) {
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onResume() {
        // An unsubscribed CompositeSubscription cancels anything added to it later at once, so
        // onResume swaps in a fresh one. A composite that was never created stays null until
        // addRequest creates it.
        if (mCompositeSubscription != null &&
                mCompositeSubscription.isUnsubscribed()){
            mCompositeSubscription = new CompositeSubscription();
        }

    }

    @Override
    public void onDestroy() {
        // The view is dropped before cancelling, so any callback that runs afterwards finds mView
        // null.
        mView = null;
        onUnsubscribe();
    }

    @Override
    public void addRequest(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }


    public  CompositeSubscription getCompositeSubscription() {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        return this.mCompositeSubscription;
    }

    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }


    protected void handleError(Throwable e) {
        handleError(e,true);
    }


    /**
     * Only network failures reach the view. Connect, unknown-host and timeout errors, or any error
     * while offline, show a toast and, when showError is true, the no-network state. An error
     * while online does nothing beyond the log. Anything thrown inside, such as from a null mView
     * after onDestroy, is logged and swallowed.
     */
    protected void handleError(Throwable e,boolean showError) {
        try {
            LibUtils.myLog("handleError " + e.toString());
            if (e instanceof ConnectException ||
                    e instanceof UnknownHostException ||
                    e instanceof SocketTimeoutException){
                // 视为没有网络
                Utils.showToast(LorrebexHDApplication.getContext().getString(R.string.please_check_net));
                if(showError) mView.showNoNet();
            }else{
                boolean connected = LibNetUtils.isNetworkConnected(LorrebexHDApplication.getInstance());
                if (!connected) {
                    Utils.showToast(LorrebexHDApplication.getContext().getString(R.string.please_check_net));
                    if(showError) mView.showNoNet();
                }
            }
        }catch (Throwable throwable) {
            LibUtils.myLog("==================throwable " + throwable.toString());
        }

    }
}
