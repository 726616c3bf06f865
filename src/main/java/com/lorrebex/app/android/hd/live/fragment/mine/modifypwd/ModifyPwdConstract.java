/*
 * Contracts of the password-change screen: the presenter's getCode and getModify call the matching
 * module methods, and the view hears getCodeSuc and getCodeFinish for the code request and
 * getModifySuc with the returned Login for the change.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifypwd;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;

import rx.Subscription;

public interface ModifyPwdConstract {
    interface Module extends BaseModel{

        /**
         * The action string is passed through as given; the fragment sends "forget".
         */
        Subscription getCode(String phone,String action, SimpleCallBack<Object> callBack);

        Subscription getModify(String username, String password, String code, SimpleCallBack<Login> callBack);

    }

    interface View extends BaseView {

        void getCodeSuc();

        void getCodeFinish();

        void getModifySuc(Login o);
    }

    interface Presenter extends BasePresenter {

        void getCode(String phone,String action);

        void getModify(String username, String password, String code);
    }
}
