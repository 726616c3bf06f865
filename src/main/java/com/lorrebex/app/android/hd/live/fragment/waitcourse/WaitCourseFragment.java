/*
 * Shows a paged list of pending courses with pull-to-refresh and scroll-driven loading, and opens
 * the whiteboard screen for a chosen course. Refreshes can start from initialize, from becoming
 * visible, from the swipe gesture or from the empty, error or no-network buttons; each ends in
 * refreshData, which asks the presenter for category 1 at mPage. Results come back to
 * getCourseListSuc, which advances mPage and toggles load-more. Tapping a course records its
 * category, token and parent flag, checks permissions, fetches its details and only then launches
 * the whiteboard.
 */
package com.lorrebex.app.android.hd.live.fragment.waitcourse;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.WhiteBoardActivity;
import com.lorrebex.app.android.hd.live.adapter.WaitCourseAdapter;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.LessonsBean;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.DefaultLoadMoreView;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class WaitCourseFragment extends BaseMvpFragment<WaitCoursePresenter> implements SwipeRefreshLayout.OnRefreshListener, WaitCourseContract.View {
    @BindView(R.id.rv_wait_course)
    RecyclerView mRvWaitCourse;
    @BindView(R.id.srl)
    SwipeRefreshLayoutEx mSrl;

    /**
     * Holds the next page to request. It starts at 1, is reset to 1 on each full refresh and is
     * advanced only when a full page arrives.
     */
    private int mPage = 1;
    private WaitCourseAdapter mAdapter;

    /**
     * On scroll-triggered loading, requests the next page when the adapter allows it. Otherwise it
     * may show the no-more footer and calls finished() at once, so the listener is not left
     * waiting for a response that was never requested.
     */
    private RecyclerScrollListner mListner = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadMoreView.setNormal();
                refreshData(false);
            } else {
                if(mAdapter.isShowNoMore()){
                    mDefaultLoadMoreView.setNoMore(true);
                }
                mListner.finished();
            }

        }

        @Override
        public void refresh() {
        }
    };

    private DefaultLoadMoreView mDefaultLoadMoreView;

    /**
     * Holds the last tapped course's selection, because the permission callback and the
     * course-info response arrive later and read it.
     */
    private boolean mIsParent;
    private int mCategory;
    private String mCourseToken;
    private CourseInfo mCourseInfo;

    public static WaitCourseFragment getInstance(String transmit) {
        WaitCourseFragment waitCourseFragment = new WaitCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        waitCourseFragment.setArguments(bundle);
        return waitCourseFragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_wait_course;
    }

    @Override
    public void initView() {
        mDefaultLoadMoreView = new DefaultLoadMoreView(mContext);
        mRvWaitCourse.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WaitCourseAdapter(R.layout.adapte_wait_course);
        mRvWaitCourse.setAdapter(mAdapter);
        mAdapter.setFootView(mDefaultLoadMoreView.getView());
        getMultiStateViewController().setEmptyTvText("暂时没有待上课程");
        getMultiStateViewController().setEmptyBtnVisible(View.GONE);
        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_fail);
    }

    @Override
    public void bindEvent() {
        mSrl.setOnRefreshListener(this);
        mRvWaitCourse.addOnScrollListener(mListner);
        mAdapter.setOnClickEnterWhiteBoardListener(new WaitCourseAdapter.OnClickEnterWhiteBoardListener() {
            @Override
            public void onClickParentEnterRoom(int lesson_category, String lesson_token) {
                mIsParent = true;
                mCategory = lesson_category;
                mCourseToken = lesson_token;
                checkPermission();
            }

            @Override
            public void onClickEnterRoom(int lesson_category, String lesson_token) {
                mIsParent = false;
                mCategory = lesson_category;
                mCourseToken = lesson_token;
                checkPermission();
            }
        });
    }

    private void checkPermission() {
        String[] PERMISSION = new String[]{
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        };
        int REQUEST_PHOTO_PERMISSION = 0;
        // Request code 0 identifies this permission request. Course details are fetched only when
        // permission is granted, and that fetch in turn leads to the whiteboard.
        mActivity.checkMyPermission(PERMISSION, REQUEST_PHOTO_PERMISSION, new BaseActivty.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                mPresenter.getCourseInfo(mCategory, mCourseToken);
            }

            @Override
            public void onPermissionDenied() {
                showToast("权限获取失败");

            }
        });
    }

    private void goToWhiteBoard(boolean isParent) {
        // Ignored on a rapid second tap or before course details have arrived.
        if (Utils.isDoubleClick() || mCourseInfo == null)
            return;
        // Sets a shared-preferences flag before launching. The whiteboard receives the course as a
        // Parcelable, plus the parent flag, under the BUNDLE key.
        SPUtils.setBoolean("qclod_waiting_callback",true);
        Bundle b = new Bundle();
        b.putParcelable("LESSON_DETAIL", mCourseInfo);
        b.putBoolean("IS_PARENT", isParent);
        mActivity.goToActivity(WhiteBoardActivity.class, b, "BUNDLE");

    }

    @Override
    protected WaitCoursePresenter initPresenter() {
        return new WaitCoursePresenter(this);
    }

    @Override
    public void initialize() {
        // The refresh is posted to the view's queue, and mSrl is checked again inside run because
        // the view bindings may have been cleared by the time it executes.
        if (mSrl != null)
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    if (mSrl != null) {
                        mSrl.setRefreshing(true);
                        onRefresh();
                    }
                }
            });    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is reloaded from page 1, but only once
        // its views are bound.
        if (isVisibleToUser && mSrl != null)
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    if (mSrl != null) {
                        mSrl.setRefreshing(true);
                        onRefresh();
                    }
                }
            });
    }


    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        refreshData(true);
    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        refreshData(true);
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        refreshData(true);
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }

    /**
     * A full refresh restarts at page 1, while a load-more keeps mPage, which getCourseListSuc has
     * already advanced. The category is always 1 here.
     */
    private void refreshData(boolean isPullToRefresh) {
        if (isPullToRefresh) {
            mPage = 1;
        }
        mPresenter.getCourseList(1, mPage, isPullToRefresh);
    }

    @Override
    public void getCourseListSuc(CoursesResponse response, boolean isPullDown) {
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (response != null) {
            List<LessonsBean> lessons = response.getLessons();
            // An empty page after the first just stops further loading. An empty first page shows
            // the audition view for users with canAudition set, and the empty state otherwise.
            if (lessons.size() == 0) {
                if(mPage!=1){
                    mAdapter.setEnableLoadMore(false);
                }else {
                    if (userInfo != null && userInfo.canAudition) {
                        showCanAuditView();
                    } else {
                        showEmpty();

                    }
                }
            } else {
                showContent();
                // A full page suggests more exist. With page_size 10, ten lessons move mPage from
                // 1 to 2 and keep load-more on, while seven lessons turn it off.
                if (lessons.size() == response.getPage_size()) {
                    mPage++;
                    mAdapter.setEnableLoadMore(true);
                } else {
                    mAdapter.setEnableLoadMore(false);
                }

                // isPullDown decides whether the list is replaced or extended.
                if (isPullDown) {
                    mAdapter.refreshDatas(lessons);
                } else {
                    mAdapter.appendDatas(lessons);
                }
            }
            // Ends whichever loading indicator started this request.
            if (isPullDown) {
                mSrl.setRefreshing(false);
            } else {
                mListner.finished();
            }
        }
    }

    /**
     * Called when a list request completes or fails, so a failed request also ends the refresh
     * spinner and the scroll listener's load.
     */
    @Override
    public void hideLoadingProgress() {
        mSrl.setRefreshing(false);
        mListner.finished();
    }

    @Override
    public void getCourseInfoSuc(CourseInfo response) {
        // A null response leaves mCourseInfo unchanged and opens nothing. Otherwise, the mIsParent
        // value stored at tap time chooses the role.
        if (response != null){
            this.mCourseInfo=response;
            goToWhiteBoard(mIsParent);

        }
    }
}
