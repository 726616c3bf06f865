/*
 * Sits between MyOrderListFragment and the data module. Each call passes its arguments to the
 * module and registers the returned Subscription through addRequest. The request's callback
 * forwards the result to the view together with the caller's isPullDown flag. Loading indicators
 * are cleared through the view's hideLoadingProgress: the order-list request does this on both
 * completion and error, while the bill request does it only on error.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.MyOrders;

public class MyOrderPresenter extends BaseMvpPresenter<MyOrderConstruct.View> implements MyOrderConstruct.Presenter {

    private MyOrderConstruct.Module module;

    public MyOrderPresenter(MyOrderConstruct.View view) {
        super(view);

        // Each presenter creates and owns its own module.
        module = new MyOrederModule();
    }

    @Override
    public void getMyOrder(int mPage, String status, final boolean isPullDown) {
        addRequest(module.getMyOrder(mPage, status, new SimpleCallBack<MyOrders>() {
            @Override
            public void onNext(MyOrders valuesBean) {
                // isPullDown is captured from the call, so the view knows whether to replace or
                // append.
                mView.getMyOrderSuc(valuesBean, isPullDown);
            }

            @Override
            public void onComplete() {
                // Runs after onNext on success, stopping the spinner or the load-more state even
                // when the result was null.
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoadingProgress();
                // The indicators are stopped before the error is handled.
                handleError(e);
            }
        }));
    }

    @Override
    public void getBill(int id, String amount, final boolean isPullDown) {
        addRequest(module.getBill(id, amount, new SimpleCallBack<CreateBill>() {
            @Override
            public void onNext(CreateBill valuesBean) {
                mView.getBillSuc(valuesBean,isPullDown);
            }

            // Normal completion of a bill request leaves the loading state untouched.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoadingProgress();
                handleError(e);
            }
        }));
    }
}
