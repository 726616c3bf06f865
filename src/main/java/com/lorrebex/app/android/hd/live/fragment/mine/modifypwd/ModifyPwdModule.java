/*
 * Drives the password reset in two steps. First getCode asks for an SMS code for a phone and
 * action. Then getModify sends the user name, new password and that code to findPwd and returns a
 * Login. Each call relays to a SimpleCallBack and returns a Subscription. No state links the
 * steps, so the caller must keep the phone and code between them.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifypwd;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the password reset: the SMS code, then the new password with that code.
 */
public class ModifyPwdModule implements ModifyPwdConstract.Module {

    @Override
    public Subscription getCode(String phone, String action, final SimpleCallBack<Object> callBack) {
        // action is passed through as given alongside the phone.
        return HttpUtil.getInstance().request(Api.getDefault().getCode(phone, action),
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(Object data) {
                        callBack.onNext(data);
                    }
                });
    }

    @Override
    public Subscription getModify(String username, String password, String code,
                                  final SimpleCallBack<Login> callBack) {
        // A successful reset delivers a Login object, so the caller can handle it like a sign-in
        // result.
        return HttpUtil.getInstance().request(Api.getDefault().findPwd(username, password, code),
                new Subscriber<Login>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(Login data) {
                        callBack.onNext(data);
                    }
                });
    }
}
