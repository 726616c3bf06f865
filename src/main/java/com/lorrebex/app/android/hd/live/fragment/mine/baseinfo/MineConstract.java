/*
 * Declares the view, model and presenter contract for the user-center screen. The presenter asks
 * the model for user-center data through a callback, and on success the view receives the
 * response.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.baseinfo;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

import rx.Subscription;

public interface MineConstract {
    interface View extends BaseView{
        void getUserCenterSuc(UserCenterResponse response);
    }

    interface Model extends BaseModel{
        Subscription getUserCenter(SimpleCallBack<UserCenterResponse> callBack);
    }

    interface Presenter extends BasePresenter{
        void getUserCenter();
    }
}
