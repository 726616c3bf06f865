/*
 * Declares the contract for the profile-editing screen. The presenter asks the module to load the
 * user-centre data or to record an uploaded head image. It then reports each success back through
 * the matching view callback.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.meteria;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

import rx.Subscription;

public interface MaterialConstruct {
    interface View extends BaseView {

        void getUserCenterSuc(UserCenterResponse userCenterResponse);

        void uploadImgInforSuc();
    }

    interface Presenter extends BasePresenter {
        void getUserCenter();

        void uploadImgInform(String uploadImg);
    }

    interface Module extends BaseModel {
        /**
         * Each module call returns the Subscription of its request, and its result arrives through
         * the given callback.
         */
        Subscription getUserCenter(SimpleCallBack<UserCenterResponse> callBack);
        Subscription uploadImgInform(String uploadImg, SimpleCallBack<Object> callBack);
    }
}
