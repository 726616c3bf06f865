/*
 * Shows a page of goods that is handed in through setData, and starts a purchase when a buy button
 * is tapped. A tap stores the goods and a new dialog and asks the presenter for a bill for one
 * unit; getBillSuc then shows that dialog. Pull-to-refresh loads nothing here and only posts a
 * CourseMallEvent. The list is drawn only once both the adapter and the data exist.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.CourseMallAdapter;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.eventbus.CourseMallEvent;
import com.lorrebex.app.android.hd.live.widget.DefaultLoadMoreView;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.app.android.hd.live.widget.dialog.CourseMallDetailDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseMallListFragment extends BaseMvpFragment<CourseMallListPresenter> implements CourseMallListCoustruct.View {


    private CourseMallAdapter mAdapter;
    private static final String POSITION = "position";
    @BindView(R.id.course_mall_ry)
    RecyclerView mRecyclerView;
    @BindView(R.id.course_mall_srl)
    SwipeRefreshLayoutEx mSwipeRefreshLayoutEx;
    @BindView(R.id.outView)
    RelativeLayout outView;
    private List<GoodsBean> mGoodsBeen;
    /**
     * Read from the "position" argument in onCreate, so instances must come from getInstance to
     * have arguments.
     */
    private int mGrade;
    private boolean mIsVisibleToUser;
    /**
     * Pending dialog of the latest buy tap; it is cleared once shown, so a bill answer with
     * nothing pending is ignored.
     */
    private CourseMallDetailDialog mDialog;
    private DefaultLoadMoreView mDefaultLoadMoreView;
    private GoodsBean mGoods;

    @Override
    protected CourseMallListPresenter initPresenter() {
        return new CourseMallListPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGrade = getArguments().getInt(POSITION);

    }

    public static CourseMallListFragment getInstance(int position) {
        CourseMallListFragment fragment = new CourseMallListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void initView() {
        mAdapter = new CourseMallAdapter(R.layout.item_new_course_mall);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getBillSuc(CreateBill createBill) {
        // Clears the pending dialog before showing it, so a second bill answer cannot show it
        // again. A later tap replaces both mDialog and mGoods, so whichever answer arrives first
        // shows the latest goods.
        if (mDialog == null) {
            return;
        }
        CourseMallDetailDialog dialog = mDialog;
        mDialog = null;
        // No coupon is looked up on this path, so id 0, price 0 and no title are passed.
        dialog.setData(mGoods, 0, 0, null);
        dialog.show(getFragmentManager(), "CourseMallDetailDialog");
    }

    @Override
    public void bindEvent() {
        mAdapter.setBuyClickListener(new CourseMallAdapter.BuyNowClickListener() {
            @Override
            public void buyNow(int position, GoodsBean goodsBean) {
                mDialog = new CourseMallDetailDialog();
                mGoods = goodsBean;
                mPresenter.getBill(String.valueOf(goodsBean.getId()), "1");

            }
        });
        mSwipeRefreshLayoutEx.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading is left to CourseMallEvent subscribers such as CourseMallFragment, so
                // this spinner stops at once.
                EventBus.getDefault().post(new CourseMallEvent());
                mSwipeRefreshLayoutEx.setRefreshing(false);
            }
        });
        getMultiStateViewController().setEmptyTvText("请检查网络连接是否正常");
        getMultiStateViewController().setEmptyBtnText("重新加载");
        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_fail);
        // The loading view stays until showData finds both an adapter and data.
        getMultiStateViewController().showLoadingView();

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_course_mall_list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Visibility can change before initView or setData has run; in that case showData draws
        // nothing until the page becomes visible again.
        if (isVisibleToUser) {
            showData();
        }
    }

    public void setData(List<GoodsBean> goodsBeen) {
        // Only stores the list; nothing is drawn until showData runs.
        mGoodsBeen = goodsBeen;
    }

    public void showData() {
        if (mAdapter != null && mGoodsBeen != null) {
            mAdapter.refreshDatas(mGoodsBeen);
            showContent();
        }
    }
}
