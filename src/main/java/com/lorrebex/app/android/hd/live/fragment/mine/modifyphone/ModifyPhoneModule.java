/*
 * Sends one changePhone request with the given number. The untyped answer, the completion or the
 * error is relayed to a SimpleCallBack, and the Subscription is returned for cancellation.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifyphone;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * Saves a new contact phone number.
 */
public class ModifyPhoneModule implements ModifyPhoneConstract.Module {

    @Override
    public Subscription getCode(String phone, final SimpleCallBack<Object> callBack) {
        // The number goes out unchecked, so any format validation has to happen before this call.
        return HttpUtil.getInstance().request(Api.getDefault().changePhone(phone),
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the caller unchanged, so a rejected number surfaces here.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(Object data) {
                        callBack.onNext(data);
                    }
                });
    }
}
