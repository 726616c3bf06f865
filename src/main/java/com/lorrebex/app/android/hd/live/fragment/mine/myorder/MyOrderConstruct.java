/*
 * Declares the contract for the order-list screen, wiring a view, presenter and data module
 * together. The view asks the presenter for a page of orders or a bill, and the presenter calls
 * the module, which returns an Rx Subscription and reports through a SimpleCallBack. The presenter
 * then hands each result back to the view's matching success method, together with the isPullDown
 * flag it was given.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.MyOrders;

import rx.Subscription;

/**
 * <p/>
 * 描述：   MyOrder层次结构
 */

public interface MyOrderConstruct {
    interface Module extends BaseModel {
        Subscription getMyOrder(int page, String status, SimpleCallBack<MyOrders> callBack);

        /**
         * The amount travels as a String, unlike the int id.
         */
        Subscription getBill(int id, String amount, SimpleCallBack<CreateBill> callBack);
    }

    interface View extends BaseView {

        void getMyOrderSuc(MyOrders result, boolean isPullDown);

        void getBillSuc(CreateBill result, boolean isPullDown);
    }

    interface Presenter extends BasePresenter {
        void getMyOrder(int page, String status, boolean isPullDown);

        void getBill(int id, String amount, boolean isPullDown);
    }
}
