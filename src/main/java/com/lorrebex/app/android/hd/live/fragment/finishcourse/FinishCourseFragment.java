/*
 * Shows a paged list of lessons with pull-to-refresh and load-more, and on a row click asks over
 * EventBus for a course detail fragment to be added. Refreshes go through refreshDate to the
 * presenter, which calls back getCourseSuc or getError. showCourseList then fills or extends the
 * adapter, advances mPage and ends the spinner or the load-more listener. mPosition and
 * mClickAddFragment track the selected row across clicks, saved state and replies, and in
 * landscape they decide which lesson is posted as the default detail.
 */
package com.lorrebex.app.android.hd.live.fragment.finishcourse;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.FinishCourseAdapter;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.LessonsBean;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;
import com.lorrebex.app.android.hd.live.eventbus.FinishCourseEvent;
import com.lorrebex.app.android.hd.live.eventbus.FinishCourseFmFullScreenEvent;
import com.lorrebex.app.android.hd.live.eventbus.FragmentEvent;
import com.lorrebex.app.android.hd.live.eventbus.MainCourseEvent;
import com.lorrebex.app.android.hd.live.fragment.coursedetail.CourseDetailFragment;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.widget.DefaultLoadMoreView;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishCourseFragment extends BaseMvpFragment<FinishCoursePresenter> implements FinishCourseContract.View, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_finish_course)
    RecyclerView mRvFinishCourse;
    @BindView(R.id.srl_finish_course)
    SwipeRefreshLayoutEx mSrlFinishCourse;
    @BindView(R.id.Prl_finish_course)
    PercentRelativeLayout mPercentRelativeLayout;
    /**
     * Next page to request; it is reset to 1 on every full refresh and advanced only when a page
     * comes back full.
     */
    private int mPage = 1;
    /**
     * Set when the user picks a row and cleared by each successful reply; while it is set,
     * onMessageEvent does not post row 0 as the default detail.
     */
    private boolean mClickAddFragment;
    private FinishCourseAdapter mAdapter;
    /**
     * Selected row, highlighted again after each load and kept across instance-state restores.
     */
    private int mPosition;
    /**
     * User id from the stored UserInfo, compared with each lesson's student id to fill
     * ID_IS_EQUAL.
     */
    private int mUserId;
    private UserInfo mUserInfo;
    private DefaultLoadMoreView mDefaultLoadMoreView;
    /**
     * Set when the fragment became visible before its views were bound, so that bindEvent runs the
     * first refresh instead.
     */
    private boolean mRefreshOnViewCreated;
    private static FinishCourseFragment fragment;



    /**
     * Every call returns the same static instance until it is destroyed and replaces its
     * arguments with a new bundle that holds only TRANSMIT.
     */
    public static FinishCourseFragment getInstance(String transmit) {
        if (null == fragment) {
            fragment = new FinishCourseFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_finish_course;
    }


    @Override
    public void initView() {
        showLoading();
        if (isOrientationLandScape()) {
            mPercentRelativeLayout.setBackgroundColor(Color.WHITE);
        }

        mDefaultLoadMoreView = new DefaultLoadMoreView(mContext);
        mRvFinishCourse.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FinishCourseAdapter(R.layout.adapte_finish_course);
        mRvFinishCourse.setAdapter(mAdapter);
        mAdapter.setFootView(mDefaultLoadMoreView.getView());


        //修改空视图
        getMultiStateViewController().setEmptyTvText("暂时没有完成课程");
        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_lesson);
        getMultiStateViewController().setEmptyBtnVisible(View.GONE);



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // While the refresh layout is not bound yet, the flag defers the refresh to bindEvent;
            // otherwise the refresh is posted so the spinner appears once the layout can draw it.
            mRefreshOnViewCreated = null == mSrlFinishCourse;
            if (!mRefreshOnViewCreated) mSrlFinishCourse.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mSrlFinishCourse && null != mSrlFinishCourse) {
                        mSrlFinishCourse.setRefreshing(true);
                        FinishCourseFragment.this.onRefresh();
                    }
                }
            });
            // The first stored UserInfo row supplies mUserId; if there is none, mUserId keeps its
            // earlier value, which is 0 at first.
            mUserInfo = new Select().from(UserInfo.class).querySingle();
            if (null != mUserInfo)
                mUserId = mUserInfo.userId;
        }

    }

    /**
     * Scroll listener that drives paging: refreshDate(false) requests mPage without resetting it,
     * and finished() is called here and after each appended page in showCourseList.
     */
    public RecyclerScrollListner mListner = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            //自定义laodMoreView
            if(mAdapter.getEnableLoadMore()){
                mDefaultLoadMoreView.setNormal();
                refreshDate(false);
            }else{
                if (mAdapter.isShowNoMore()) {
                    mDefaultLoadMoreView.setNoMore(true);
                }
                mListner.finished();
            }

        }

        @Override
        public void refresh() {

        }
    };


    @Override
    public void bindEvent() {
        mRvFinishCourse.addOnScrollListener(mListner);
        mSrlFinishCourse.setOnRefreshListener(this);
        // Runs the refresh deferred from setUserVisibleHint, clearing the flag first so that it
        // happens only once.
        if (mRefreshOnViewCreated) {
            mRefreshOnViewCreated = false;
            onRefresh();
        }
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPosition = position;
                //返回到第一个fragment
                mActivity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (FinishCourseFragment.this.isOrientationLandScape()) {

                }
                //刷新选中的position
                mAdapter.RefreshSelector(FinishCourseFragment.this.isOrientationLandScape(), position);

                // Marks the selection as user-made so onMessageEvent skips posting row 0 until the
                // next reply.
                mClickAddFragment = true;

                LessonsBean lessonsBean = mAdapter.getData(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("LESSON_BEAN", lessonsBean);
                // ID_IS_EQUAL is true only when the lesson's student id equals the stored user's
                // id.
                bundle.putBoolean("ID_IS_EQUAL", mUserId == mAdapter.getData(position).getStudent_id());
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", CourseDetailFragment.mFragmentName, bundle, false));

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the click flag and the selected row for onActivityCreated, which keeps the field
        // defaults for any missing key.
        outState.putBoolean("CLICK_ADD_FRAGMENT", mClickAddFragment);
        outState.putInt("FINISH_POSITION", mPosition);
    }

    @Override
    protected FinishCoursePresenter initPresenter() {
        return new FinishCoursePresenter(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("CLICK_ADD_FRAGMENT")) {
                mClickAddFragment = savedInstanceState.getBoolean("CLICK_ADD_FRAGMENT");
            }
            if (savedInstanceState.containsKey("FINISH_POSITION")) {
                mPosition = savedInstanceState.getInt("FINISH_POSITION");
            }
        }
    }

    @Override
    public void getCourseSuc(CoursesResponse response, boolean isFirst) {
        // Clearing the flag here means callBackFirstCourseDetail always sees it false on a reply,
        // so only the orientation decides whether the default detail is posted. A null response
        // leaves the list untouched.
        mClickAddFragment = false;
        if (null != response) {
            //处理返回的课程的数据的情况
            showCourseList(response, isFirst);
            //填充资料的页面
            callBackFirstCourseDetail();
        }
    }

    @Override
    public void getError() {
        // A failed load posts FINISH_FULL true, the same event that an empty list posts.
        EventBus.getDefault().post(new FinishCourseFmFullScreenEvent("FINISH_FULL", true));
    }

    private void showCourseList(CoursesResponse response, boolean isFirst) {
        List<LessonsBean> lessons = response.getLessons();
        // An empty reply on page 1 shows the empty state; on a later page it only disables
        // load-more and keeps the rows already shown.
        if (0 == lessons.size()) {
            EventBus.getDefault().post(new FinishCourseFmFullScreenEvent("FINISH_FULL", true));
            if(mPage != 1){
                mAdapter.setEnableLoadMore(false);
            }else{
                showEmpty();
            }
        } else {
            EventBus.getDefault().post(new FinishCourseFmFullScreenEvent("FINISH_FULL", false));
            showContent();
            // A full page means more may follow. With page_size 10, ten lessons on page 1 move
            // mPage to 2 and keep load-more on, while seven lessons turn it off and leave mPage at
            // 1.
            if (lessons.size() == response.getPage_size()){
                //页数累加
                mPage++;
                mAdapter.setEnableLoadMore(true);
            }else{
                mAdapter.setEnableLoadMore(false);
            }



            // When isFirst is true the adapter rows are replaced, otherwise the page is appended;
            // the selection highlight is then reapplied at mPosition.
            if (isFirst) {
                mAdapter.refreshDatas(lessons);
            } else {
                mAdapter.appendDatas(lessons);
            }
            //刷新状态
            mAdapter.RefreshSelector(isOrientationLandScape(), mPosition);

        }
        // Runs for empty and non-empty replies alike, ending the pull-to-refresh for a first load
        // or the load-more listener for a later page.
        if (isFirst) {
            mSrlFinishCourse.setRefreshing(false);
        } else {
            mListner.finished();
        }
    }


    /**
     * In landscape this posts the lesson at mPosition as the default detail; if the list has no
     * row at mPosition, nothing is posted.
     */
    private void callBackFirstCourseDetail() {
        if (isOrientationLandScape() && mClickAddFragment == false) {
            LessonsBean lessonsBean;
            try {
                lessonsBean = mAdapter.getData(mPosition);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            EventBus.getDefault().post(new MainCourseEvent("DEFAULT_COURSE_DETAIL", lessonsBean));
        }
    }

    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        //刷新
        refreshDate(true);
    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        //刷新
        refreshDate(true);
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        //刷新
        refreshDate(true);
    }

    @Override
    public void onRefresh() {
        refreshDate(true);
    }



    /**
     * When isFirst is true, paging is reset to page 1; when false, the current mPage is requested,
     * which showCourseList has already advanced past the last full page. The first argument is
     * always 2.
     */
    private void refreshDate(boolean isFirst) {
        if(isFirst){
           mPage = 1;
        }
        mPresenter.getCourse(2, mPage,isFirst);
    }

    @Override
    public void hideLoadingProgress() {
        // The presenter calls this both on completion and on error, so the spinner stops however
        // the request ends.
        mSrlFinishCourse.setRefreshing(false);
    }


    /**
     * Runs on the main thread. In landscape it first posts row 0 as the default detail unless a
     * row was clicked since the last reply, then asks for the detail fragment of the row at
     * mPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishCourseEvent event) {
        try {
            if (isOrientationLandScape() && mClickAddFragment == false) {
                EventBus.getDefault().post(new MainCourseEvent("DEFAULT_COURSE_DETAIL", mAdapter.getData(0)));
            }
            if (isOrientationLandScape()) {
                LessonsBean lessonsBean = mAdapter.getData(mPosition);
                Bundle bundle = new Bundle();
                bundle.putParcelable("LESSON_BEAN", lessonsBean);
                bundle.putBoolean("ID_IS_EQUAL", mUserId == mAdapter.getData(mPosition).getStudent_id());
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", CourseDetailFragment.mFragmentName, bundle, false));
            }
        } catch (IndexOutOfBoundsException e) {
            // The list has no lesson at that row yet, so no detail is shown.
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only this instance clears the shared reference, so the next getInstance call builds a
        // fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
    }




}
