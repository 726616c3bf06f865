/*
 * Sends the phone number and password as a login request through the shared HttpUtil and passes
 * each of the subscriber's complete, error and next events straight on to the caller's callback.
 * The returned Subscription lets the caller cancel the request.
 */
package com.lorrebex.app.android.hd.live.activity.login;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;

import rx.Subscriber;
import rx.Subscription;

/**
 * Sends the login request. The token and user are stored by LoginActivity.LoginSuc, not here.
 */
public class LoginModel implements LoginContract.Model {

    @Override
    public Subscription login(String phone, String pwd, final SimpleCallBack<LoginResponse> simpleCallBack) {
        // The callback is held by the subscriber until the request ends; it receives onNext with
        // the response, then onComplete, or else onError.
        return HttpUtil.getInstance().request(Api.getDefault().logIn(phone, pwd),
                new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        simpleCallBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        simpleCallBack.onError(e);
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        simpleCallBack.onNext(response);
                    }
                });
    }
}
