/*
 * Connects LoginActivity to LoginModel: login() starts the model request, registers its
 * Subscription with addRequest and routes the callbacks back to the view.
 */
package com.lorrebex.app.android.hd.live.activity.login;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;

public class LoginPresenter extends BaseMvpPresenter<LoginContract.View> implements LoginContract.Presentre {
    private LoginContract.Model mModel;
    public LoginPresenter(LoginContract.View view) {
        super(view);
        mModel = new LoginModel();
    }

    @Override
    public void login(String phone, String pwd) {
        // Whether the request completes or fails, the view's loading state is turned off. onNext
        // only forwards the response, including a null one, which LoginSuc ignores.
        addRequest(mModel.login(phone, pwd, new SimpleCallBack<LoginResponse>() {
            @Override
            public void onNext(LoginResponse respones) {
                mView.LoginSuc(respones);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                handleError(e, false);
                mView.hideLoadingProgress();
            }


        }));
    }
}
