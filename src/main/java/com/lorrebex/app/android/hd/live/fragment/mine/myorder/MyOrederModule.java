/*
 * Backs the order list with two requests: getMyOrder loads one page of bills filtered by status,
 * and getBill creates a new bill for a goods id and amount. Both relay their result, completion or
 * error to a SimpleCallBack and return a Subscription the caller can cancel. The module holds no
 * state.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.MyOrders;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the order list: one page of bills, and creating a bill for a goods id.
 */
public class MyOrederModule implements MyOrderConstruct.Module {

    /**
     * status is "" (all), new, success or cancel.
     */
    @Override
    public Subscription getMyOrder(int page, String status, final SimpleCallBack<MyOrders> callBack) {
        // Page and status go out unchanged; nothing here remembers the last page or filter.
        return HttpUtil.getInstance().request(Api.getDefault().getMyBillList(page, status),
                new Subscriber<MyOrders>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(MyOrders data) {
                        callBack.onNext(data);
                    }
                });
    }

    /**
     * id is the goods id.
     */
    @Override
    public Subscription getBill(int id, String amount, final SimpleCallBack<CreateBill> callBack) {
        // createBill takes the goods id as a string, so the int is converted here (id 42 becomes
        // "42"); the amount is passed through.
        return HttpUtil.getInstance().request(Api.getDefault().createBill(String.valueOf(id), amount),
                new Subscriber<CreateBill>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    // The new bill arrives in a single onNext.
                    @Override
                    public void onNext(CreateBill data) {
                        callBack.onNext(data);
                    }
                });
    }
}
