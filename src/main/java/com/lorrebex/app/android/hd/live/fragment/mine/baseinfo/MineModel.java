/*
 * Fetches the user-center data for each call and relays it to a SimpleCallBack. The Subscription
 * is returned so the caller can cancel the request when the screen goes away.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.baseinfo;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests the user-center data.
 */
public class MineModel implements MineConstract.Model {

    @Override
    public Subscription getUserCenter(final SimpleCallBack<UserCenterResponse> callBack) {
        // Each call starts a new request and nothing is cached, so a refresh simply calls this
        // again.
        return HttpUtil.getInstance().request(Api.getDefault().getUserCenter(),
                new Subscriber<UserCenterResponse>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the callback unchanged.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(UserCenterResponse data) {
                        callBack.onNext(data);
                    }
                });
    }
}
