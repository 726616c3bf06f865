/*
 * Runs the register screen's two server calls, requesting a verification code and registering,
 * through a RegisterModel and reports results to the view. Each call's Subscription is handed to
 * addRequest from the base presenter. On error, both calls run handleError and then showError.
 * Only register shows a loading indicator, and it is hidden on completion or on error.
 */
package com.lorrebex.app.android.hd.live.activity.register;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;

public class RegisterPresenter extends BaseMvpPresenter<RegisterContract.View> implements RegisterContract.Presenter {
    private RegisterContract.Model mModel;

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
        // The model is built here rather than passed in, so this presenter always talks to
        // RegisterModel.
        mModel = new RegisterModel();
    }

    @Override
    public void getCode(String mobile, String e) {
        addRequest(mModel.getCode(mobile, e, new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object data) {
                // onComplete is empty because getCode never shows a loading indicator that would
                // need hiding.
                mView.getCodeSuc();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
                mView.showError();
            }
        }));
    }

    @Override
    public void register(String nick_name, String user_name, String password, String verify_code, int c_id, String s_id, String os) {
        // Progress is shown before the request starts; onComplete and onError each hide it,
        // covering both ways the request can end.
        mView.showLoadingProgress();
        addRequest(mModel.register(nick_name, user_name, password, verify_code, c_id, s_id, os, new SimpleCallBack<LoginResponse>() {
            @Override
            public void onNext(LoginResponse data) {
                // The view gets the LoginResponse here, while the indicator stays visible until
                // onComplete.
                mView.registerSuc(data);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoadingProgress();
                handleError(e);
                mView.showError();
            }
        }));
    }

}
