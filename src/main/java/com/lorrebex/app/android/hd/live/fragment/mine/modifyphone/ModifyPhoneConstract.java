/*
 * Groups the three contracts of the phone-change screen: the presenter's getModifyPhone calls the
 * module's getCode with the number, and the view's getSuc is called back when that request
 * succeeds.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifyphone;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;

import rx.Subscription;

/**
 * MVP
 */

public interface ModifyPhoneConstract {

    interface Module extends BaseModel{

        Subscription getCode(String phone, SimpleCallBack<Object> callBack);

    }

    interface View extends BaseView {

        void getSuc();
    }

    interface Presenter extends BasePresenter {

        void getModifyPhone(String phone);
    }

}
