/*
 * Creates a bill for one purchase by forwarding two strings to the createBill request. The single
 * CreateBill result, the completion or the error is relayed to the caller's SimpleCallBack. The
 * returned Subscription lets the caller cancel the pending request.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.CreateBill;

import rx.Subscriber;
import rx.Subscription;

/**
 * Creates a bill for one goods id and amount.
 */
public class CourseMallListModule implements CourseMallListCoustruct.Module {

    /**
     * orderNo is the goods id and userToken the amount, as CourseMallListPresenter passes them.
     */
    @Override
    public Subscription getCourse(String orderNo, String userToken, final SimpleCallBack<CreateBill> back) {
        // Both arguments go to createBill in the order they arrive, unconverted, so the caller
        // must already format them as the API expects.
        return HttpUtil.getInstance().request(Api.getDefault().createBill(orderNo, userToken),
                new Subscriber<CreateBill>() {
                    @Override
                    public void onCompleted() {
                        back.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        back.onError(e);
                    }

                    @Override
                    public void onNext(CreateBill data) {
                        back.onNext(data);
                    }
                });
    }
}
