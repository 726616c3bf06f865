/*
 * Declares the contract for the course list page: the view receives a created bill, the presenter
 * asks for one by goods id and quantity, and the module makes a call that returns an Rx
 * Subscription and delivers its result through a SimpleCallBack.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.CreateBill;

import rx.Subscription;

public interface CourseMallListCoustruct {
    interface View extends BaseView {
        void getBillSuc(CreateBill createBill);
    }

    interface Presenter extends BasePresenter {
        /**
         * Both values are strings; CourseMallListFragment passes the goods id and "1".
         */
        void getBill(String goodsId, String goodNum);
    }

    interface Module extends BaseModel {
        Subscription getCourse(String orderNo, String userToken, SimpleCallBack<CreateBill> back);
    }
}
