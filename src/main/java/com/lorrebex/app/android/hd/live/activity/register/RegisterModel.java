/*
 * Wraps two requests, the verification code and registration, in subscribers that forward their
 * complete, error and next events unchanged to the caller's callback. Each returns the
 * Subscription from HttpUtil so the caller can cancel it.
 */
package com.lorrebex.app.android.hd.live.activity.register;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;

import rx.Subscriber;
import rx.Subscription;

/**
 * Code and register requests. The token and user are stored by RegisterActivity.registerSuc.
 */
public class RegisterModel implements RegisterContract.Model {

    @Override
    public Subscription getCode(String mobile, String e, final SimpleCallBack<Object> cb) {
        // The code response is untyped, so the callback gets it as a plain Object.
        return HttpUtil.getInstance().request(Api.getDefault().getCode(mobile, e),
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        cb.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The lambda-free subscriber's parameter e hides the method's e argument;
                        // here e is the Throwable.
                        cb.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        cb.onNext(o);
                    }
                });
    }

    /**
     * c_id goes out as grade, s_id as subject and os as the channel source.
     */
    @Override
    public Subscription register(String nick_name, String user_name, String password, String verify_code,
                                 int c_id, String s_id, String os, final SimpleCallBack<LoginResponse> cb) {
        // The arguments go to the API in the order they are declared, and the response is the same
        // LoginResponse type that login uses.
        return HttpUtil.getInstance().request(
                Api.getDefault().register(nick_name, user_name, password, verify_code, c_id, s_id, os),
                new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        cb.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cb.onError(e);
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        cb.onNext(response);
                    }
                });
    }
}
