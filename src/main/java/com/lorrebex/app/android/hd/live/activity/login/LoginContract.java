/*
 * Declares the login screen's MVP roles. The view receives a successful LoginResponse, and the
 * model starts the network call and returns its Subscription so the presenter can track it. The
 * presenter exposes login(phone, pwd) for the view to call.
 */
package com.lorrebex.app.android.hd.live.activity.login;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;

import rx.Subscription;

public interface LoginContract {
    interface View extends BaseView {
        void LoginSuc(LoginResponse respones);
    }
    interface Model extends BaseModel {
        Subscription login(String phone, String pwd, SimpleCallBack<LoginResponse> simpleCallBack);
    }
    interface Presentre extends BasePresenter {
        void login(String phone, String pwd);
    }
}
