/*
 * Shows one paginated list of orders, filtered by the status string passed in its arguments, and
 * loads pages through MyOrderPresenter. A list with a non-empty status does not load on entry; it
 * loads once a MyOrderEvent for its status arrives or a PaySucEvent arrives. mPage advances only
 * after a full page, and a pull-down resets it to 1. Item clicks open either a payment dialog or
 * an order-detail dialog, and the chosen bill and order are kept in saved state so they survive
 * recreation.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BeforePay;
import com.lorrebex.app.android.hd.live.adapter.MyOrderListAdapter;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.BillStatus;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.MyOrders;
import com.lorrebex.app.android.hd.live.eventbus.MainCourseEvent;
import com.lorrebex.app.android.hd.live.eventbus.MyOrderEvent;
import com.lorrebex.app.android.hd.live.eventbus.PaySucEvent;
import com.lorrebex.app.android.hd.live.widget.DefaultLoadMoreView;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.app.android.hd.live.widget.dialog.CourseMallPayDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.OrderDetailDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.ParentPayDialog;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MyOrderListFragment extends BaseMvpFragment<MyOrderPresenter> implements MyOrderConstruct.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ry)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl)
    SwipeRefreshLayoutEx mSwipeRefreshLayoutEx;
    private DefaultLoadMoreView mDefaultLoadMoreView;
    MyOrderListAdapter mAdapter;

    /**
     * Status filter read from the arguments; "" means all orders.
     */
    private String mCategory="";
    /**
     * Next page number to request, starting at 1.
     */
    private int mPage = 1;
    private CreateBill mCreateBill;
    private ParentPayDialog mParentPayDialog;
    /**
     * The order picked for parent payment; getBillSuc reads its goods label, and it is kept across
     * state saves.
     */
    private BillStatus mBillStatus;
    /**
     * The status last delivered by a matching MyOrderEvent; it stays "" until then and decides
     * what the empty-view button does.
     */
    private String mShowStatus = "";
    private CourseMallPayDialog mDialog;
    private OrderDetailDialog mOrderDetailDialog;

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_order_list;
    }

    /**
     * 设置当前加载的是哪个页面
     */
    public static MyOrderListFragment getInstance(String title) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();//创建Bundle对象
        bundle.putString("course_type", title);//放入数据
        fragment.setArguments(bundle);//设置要传递的参数
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
        // This requires creation through getInstance, so that the arguments hold "course_type".
        mCategory = getArguments().getString("course_type");
        if (!mCategory.equals("")) {
            // This turns off loading, so refreshDate sends no request until an event sets
            // mRefreshWhenEnter back to true.
            setRefreshWhenEnter(false);
        }
    }


    /**
     * 支付成功后刷新列表
     *
     * @param paySucEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySucEvent paySucEvent) {
        // Loading is re-enabled first, so even a tab that has not been shown yet reloads page 1
        // after a payment.
        mRefreshWhenEnter = true;
        onRefresh();
        initEmpty(mCategory);

    }

    @Override
    protected void onClickEmptyViewBtn() {
        // Only the "" and "new" states post the jump event; "success" and "cancel" do nothing
        // here, and initEmpty hides their button.
        if (mShowStatus.equals("")) {
            EventBus.getDefault().post(new MainCourseEvent("MYORDERTOMALL", "2"));
        } else if (mShowStatus.equals("new"))
            EventBus.getDefault().post(new MainCourseEvent("MYORDERTOMALL", "2"));


    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        onRefresh();
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyOrderEvent myorderEvent) {


        // The key test passes for any key that is a substring of "course_type", including the full
        // string, and the value must equal this list's status. Together these mean only the tab
        // whose status was selected reloads.
        if (("course_type").contains(myorderEvent.getKey()) && mCategory.equals(myorderEvent.getValue())) {
            mShowStatus = myorderEvent.getValue();
            mRefreshWhenEnter = true;
            onRefresh();
            initEmpty(mShowStatus);
        }
    }

    @Override
    public void getBillSuc(CreateBill valuesBean, boolean isPullDown) {
        mCreateBill = valuesBean;
        mParentPayDialog = new ParentPayDialog();
        // This reads mBillStatus, so a parent-pay selection or a restored state must have set it
        // before a bill arrives.
        mParentPayDialog.setData(mCreateBill.getFee(), mCreateBill.getSn(), mBillStatus.getGoods().getLabel());
        mParentPayDialog.show(getFragmentManager(), "ParentPayDialog");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onActivityCreated, so the dialog data survives the fragment being recreated.
        outState.putParcelable("ORDER_CREATEBILL", mCreateBill);
        outState.putParcelable("ORDER_BILLSTATUS",mBillStatus);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each field is restored only when its key was saved; otherwise the current value stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("ORDER_CREATEBILL")) {
            mCreateBill = savedInstanceState.getParcelable("ORDER_CREATEBILL");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("ORDER_BILLSTATUS")) {
            mBillStatus = savedInstanceState.getParcelable("ORDER_BILLSTATUS");
        }
    }

    @Override
    public void bindEvent() {
        // This uses mAdapter, which initView creates.
        mSwipeRefreshLayoutEx.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(mListener);

        mAdapter.setBuyClickListener(new MyOrderListAdapter.PayClickListener() {
            @Override
            public void payNow(final BillStatus data, int position, boolean isParentPay) {
                // Parent pay needs no server call here: it remembers the order and opens
                // ParentPayDialog with the order's fee and sn and an empty label.
                if (isParentPay) {
                    mBillStatus = data;
                    mParentPayDialog = new ParentPayDialog();
                    mParentPayDialog.setData(data.getFee(), data.getSn(), "");
                    mParentPayDialog.show(getFragmentManager(), "ParentPayDialog");
                } else {
                    // The dialog is created before the beforePay request for this order's sn. On
                    // success it is filled with the prepay data, sn, fee and goods, then shown; on
                    // failure only a toast appears. The request is registered with the host, which
                    // must be a BaseActivty.
                    mDialog = new CourseMallPayDialog();
                    ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().beforePay(data.getSn()), new Subscriber<BeforePay>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(LorrebexHDApplication.getContext(), mContext.getString(R.string.please_check_net), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onNext(BeforePay beforePay) {

                            //填充支付数据
                            String sn = data.getSn();
                            double amount = data.getFee();
                            mDialog.setData(
                                    beforePay,
                                    sn,
                                    amount,
                                    data.getGoods());
                            //显示页面
                            mDialog.show(getFragmentManager(), "CourseMallPayDialog");
                        }
                    }));
                }
            }

            @Override
            public void orderDetail(BillStatus data) {
                mOrderDetailDialog = new OrderDetailDialog();
                mOrderDetailDialog.getData(data);
                // Cancelling inside the detail dialog triggers a pull-down reload of page 1.
                mOrderDetailDialog.setCancelOrderSuc(new OrderDetailDialog.InterfaceCancelOrderSuc() {

                    @Override
                    public void CancelOrderSuc() {
                        //取消订单以后刷新界面
                        onRefresh();
                    }
                });
                mOrderDetailDialog.show(getFragmentManager(), "OrderDetailDialog");
            }
        });
    }

    @Override
    public void initView() {
        mDefaultLoadMoreView = new DefaultLoadMoreView(mContext);
        // The adapter gets this list's status so it can vary per tab.
        mAdapter = new MyOrderListAdapter(mCategory, R.layout.item_my_order_list);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setFootView(mDefaultLoadMoreView.getView());

        initEmpty(mCategory);


    }

    /**
     * Switches to the loading view, then sets the empty-view image, text and button for the given
     * status. "success" and "cancel" hide the button, and any other status leaves the empty view
     * as it was.
     */
    private void initEmpty(String mEmptyStatus) {
        getMultiStateViewController().showLoadingView();
        if (mEmptyStatus.equals("")) {
            getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_order_to_be_paid);
            getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_order));
            getMultiStateViewController().setEmptyBtnText(getResources().getString(R.string.go_buy));
        } else if (mEmptyStatus.equals("new")) {
            getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_order_to_be_paid);
            getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_order));
            getMultiStateViewController().setEmptyBtnText(getResources().getString(R.string.go_buy));
        } else if (mEmptyStatus.equals("success")) {
            getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_order_finish);
            getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_paid_order));
            getMultiStateViewController().setEmptyBtnVisible(View.GONE);
        } else if (mEmptyStatus.equals("cancel")) {
            getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_order_cancel);
            getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_cancel_order));
            getMultiStateViewController().setEmptyBtnVisible(View.GONE);
        }
    }

    /**
     * The gate that refreshDate checks; it is true by default, so the "" list loads on entry.
     */
    private boolean mRefreshWhenEnter = true;

    public void setRefreshWhenEnter(boolean refreshWhenEnter) {
        mRefreshWhenEnter = refreshWhenEnter;
    }

    @Override
    protected MyOrderPresenter initPresenter() {
        return new MyOrderPresenter(this);
    }

    @Override
    public void initialize() {
        // Posted so that the refresh starts after layout; the null check skips it if the views
        // were unbound in the meantime.
        mSwipeRefreshLayoutEx.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayoutEx != null) { // 防止异步回调时页面已经销毁
                    mSwipeRefreshLayoutEx.setRefreshing(true);

                    onRefresh();
                }
            }
        });
    }

    @Override
    public void getMyOrderSuc(MyOrders valuesBean, boolean isPullDown) {
        // A null result changes nothing here; the presenter's onComplete still stops the
        // indicators through hideLoadingProgress.
        if (valuesBean != null) {
            List<BillStatus> mList = valuesBean.getRecords();


            // An empty page 1 shows the empty view, while an empty later page only switches off
            // load-more.
            if (mList.size() == 0) {
                if (mPage != 1)
                    mAdapter.setEnableLoadMore(false);
                else
                    showEmpty();
            } else {
                showContent();
                // A full page means more may exist. With a page size of 10, getting 10 records on
                // page 1 moves mPage to 2 and enables load-more; getting 7 disables it and leaves
                // mPage at 1.
                if (mList.size() == valuesBean.getSize()) {
                    mPage++;
                    mAdapter.setEnableLoadMore(true);
                } else {
                    mAdapter.setEnableLoadMore(false);
                }

                // A pull-down replaces the list, while load-more appends to it.
                if (isPullDown)
                    mAdapter.refreshDatas(mList);
                else
                    mAdapter.appendDatas(mList);
            }

            // Stops whichever indicator started this request: the swipe spinner or the scroll
            // listener's loading.
            if (isPullDown)
                mSwipeRefreshLayoutEx.setRefreshing(false);
            else
                mListener.finished();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Always a pull-down, so refreshDate resets mPage to 1.
        refreshDate(true);
    }


    /**
     * Called when a request completes or fails, so a failed list request also ends the refresh
     * spinner and the scroll listener's load.
     */
    @Override
    public void hideLoadingProgress() {
        mSwipeRefreshLayoutEx.setRefreshing(false);
        mListener.finished();
    }

    /**
     * On scroll to the end, it requests page mPage without resetting it if load-more is enabled.
     * Otherwise it shows the no-more footer when the adapter allows, and ends the load.
     */
    public RecyclerScrollListner mListener = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadMoreView.setNormal();

                refreshDate(false);
            } else {
                if (mAdapter.isShowNoMore()) {
                    mDefaultLoadMoreView.setNoMore(true);
                }

                mListener.finished();
            }
        }

        @Override
        public void refresh() {

        }
    };

    /**
     * While mRefreshWhenEnter is false, no request goes out; a pull-down sets mPage to 1 before
     * asking the presenter.
     */
    private void refreshDate(boolean isPullDown) {
        if (mRefreshWhenEnter) {
            if (isPullDown) mPage = 1;
            mPresenter.getMyOrder(mPage, mCategory, isPullDown);
        }
    }


}
