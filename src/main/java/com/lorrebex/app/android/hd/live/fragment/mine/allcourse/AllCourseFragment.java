/*
 * Shows a paged list of course records under three summary figures. Every reload (first show,
 * pull-down, and the empty, error and no-network buttons) goes through refreshDate(true), which
 * resets mPage and asks the presenter for both the summary and page one. Scrolling to the end asks
 * for mPage with isPullDown false. Results come back through getAllCourseSuc and
 * getAllCourseInfoSuc, and hideLoadingProgress ends the spinner and the scroll load after each
 * request finishes or fails.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.allcourse;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.AllCourseAdapter;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.AllCourseInfo;
import com.lorrebex.app.android.hd.live.bean.Record;
import com.lorrebex.app.android.hd.live.eventbus.MainCourseEvent;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.DefaultLoadMoreView;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllCourseFragment extends BaseMvpFragment<AllCoursePresenter> implements AllCourseConstruct.View, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.ry)
    RecyclerView mRecyclerView;

    @BindView(R.id.srl)
    SwipeRefreshLayoutEx mSwipeRefreshLayoutEx;

    @BindView(R.id.tv_remain_course_all_course_fragment)
    TextView mRemainCourse;
    @BindView(R.id.tv_doing_course_all_course_fragment)
    TextView mDoingCourse;
    @BindView(R.id.tv_done_course_all_course_fragment)
    TextView mDoneCourse;
    @BindView(R.id.outView)
    RelativeLayout mOutView;
    @BindView(R.id.fragment_back_top_bar)
    RelativeLayout mFragmentBackTopBar;
    AllCourseAdapter mAdapter;
    private DefaultLoadMoreView mDefaultLoadMoreView;
    private int mPage = 1;
    public static String mFragmentName = AllCourseFragment.class.getSimpleName();
    /**
     * Shared by getInstance; cleared in onDestroy so a destroyed fragment is not handed out again.
     */
    private static AllCourseFragment fragment;


    @Override
    protected View initOutView() {
        return mOutView;
    }

    /**
     * Returns the same static instance until it is destroyed; each call only updates the TRANSMIT
     * string in its arguments.
     */
    public static AllCourseFragment getInstance(String str) {
        if (fragment == null) {
            fragment = new AllCourseFragment();
        }
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putString("TRANSMIT", str);
        return fragment;
    }

    @Override
    public void initialize() {
        // Runs later on the UI thread; the null check covers the bindings having been cleared
        // before then.
        mSwipeRefreshLayoutEx.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayoutEx != null) {
                    mSwipeRefreshLayoutEx.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void initView() {
        showLoading();
        if (isOrientationLandScape()) {//横屏
            mFragmentBackTopBar.setVisibility(View.GONE);
        } else {
            mFragmentBackTopBar.setVisibility(View.VISIBLE);
        }

        mDefaultLoadMoreView = new DefaultLoadMoreView(mContext);
        mAdapter = new AllCourseAdapter(R.layout.item_all_course);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The load-more view is the list footer, so its normal and no-more states show under the
        // last item.
        mAdapter.setFootView(mDefaultLoadMoreView.getView());
        getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_course));
        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_lesson_period);
        getMultiStateViewController().setEmptyBtnVisible(View.GONE);
    }


    private void refreshDate(boolean isPullDown) {
        // Pull-down starts again from page 1, so a reload replaces the list. Load-more keeps
        // mPage, which getAllCourseSuc advanced after the last full page, and still refetches the
        // summary.
        if (isPullDown) {
            mPage = 1;
        }
        mPresenter.getAllCourseInfo(isPullDown);
        mPresenter.getAllCourse(mPage, isPullDown);
    }


    @Override
    public void bindEvent() {

        mSwipeRefreshLayoutEx.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(mListener);
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }


    /**
     * Called when a request completes or fails, so a failed list request also ends the refresh
     * spinner and the scroll listener's load.
     */
    @Override
    public void hideLoadingProgress() {
        // Both presenter requests call this, so it runs twice for each refreshDate.
        mSwipeRefreshLayoutEx.setRefreshing(false);
        mListener.finished();
    }

    @Override
    protected AllCoursePresenter initPresenter() {
        return new AllCoursePresenter(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        initTopbarWithRightBtn(
                "课时流水",
                "购买课时",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right button only posts a MainCourseEvent; whichever subscriber
                        // receives it acts on it.
                        EventBus.getDefault().post(new MainCourseEvent("MYORDERTOMALL", "2"));
                    }
                }
        );
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_all_course;
    }


    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        refreshDate(true);
    }


    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        refreshDate(true);
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        refreshDate(true);
    }

    @Override
    public void onRefresh() {
        refreshDate(true);
    }

    /**
     * 上拉加载更多的监听器
     */
    public RecyclerScrollListner mListener = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            // Load-more stays enabled only after a full page. Otherwise the footer may show
            // no-more, and finished() ends this attempt at once, since no request will call
            // hideLoadingProgress for it.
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
        public void refresh() { }
    };


    @Override
    public void getAllCourseSuc(Record result, boolean isPullDown) {
        if (result != null) {
            List<Record.RecordsBean> mList = result.getRecords();
            // An empty first page shows the empty state; an empty later page only stops further
            // loading.
            if (mList.size() == 0) {
                if (mPage != 1) {
                    mAdapter.setEnableLoadMore(false);
                } else {
                    showEmpty();
                }
            } else {
                showContent();
                // A full page means more may follow: if getSize() returns 10, ten records move
                // mPage from 1 to 2 and keep load-more on, while seven records turn it off and
                // leave mPage as it is.
                if (mList.size() == result.getSize()) {
                    mPage++;
                    mAdapter.setEnableLoadMore(true);
                } else {
                    mAdapter.setEnableLoadMore(false);
                }
                if (isPullDown) {
                    mAdapter.refreshDatas(mList);
                } else {
                    mAdapter.appendDatas(mList);
                }
            }
            // Ends the indicator that started this request; hideLoadingProgress ends both again
            // when the request completes.
            if (isPullDown) {
                mSwipeRefreshLayoutEx.setRefreshing(false);
            } else {
                mListener.finished();
            }
        }
    }

    @Override
    public void getAllCourseInfoSuc(AllCourseInfo result, boolean isPullDown) {
        if (result != null) {

            // A null result leaves the previous figures on screen.
            mRemainCourse.setText(Utils.showDecimalValue(result.getBalance()));
            mDoingCourse.setText(Utils.showDecimalValue(result.getLocked()));
            mDoneCourse.setText(Utils.showDecimalValue(result.getUsed()));

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this one, so a different instance held there is
        // kept.
        if (fragment == this) {
            fragment = null;
        }
    }
}
