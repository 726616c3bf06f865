/*
 * Lists the signed-in account's fully downloaded courses from the local database and lets the user
 * delete them. bindData builds the wrapper list, refreshData hands it to the adapter or shows the
 * empty state, and isEditStata toggles the checkboxes and the delete bar. The adapter reports back
 * through CourseCachesEvent: type 0 removes one entry and type 1 gives the checked count. Deleting
 * removes the files and zeroes the download record, so bindData's completeness filter no longer
 * picks the lesson up. onResume copies saved playback progress back into the entry that was
 * played.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.coursecaches;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.CourseCachesAdapter;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.CourseCacheWrapper;
import com.lorrebex.app.android.hd.live.eventbus.CourseCachesEvent;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 离线课程
public class CourseCachesFragment extends BaseMvpFragment<CourseCachesPresenter> implements CourseCachesConstruct
        .View {
    @BindView(R.id.fragment_tv_top_bar_left)
    RoundTextView     mLeftBtn;
    @BindView(R.id.fragment_back_top_bar)
    RelativeLayout    mFragmentBackTopBar;
    @BindView(R.id.tv_cache_all_or_not)
    TextView          mTvCourseCacheAllOrNot;
    @BindView(R.id.btn_delete_course)
    RoundTextView     mBtnDeleteCourse;
    @BindView(R.id.cb_course_cache)
    CheckBox          mCbCourseCache;
    @BindView(R.id.ry_course_caches)
    RecyclerView      mRy;
    @BindView(R.id.rl_delete_course_cache)
    RelativeLayout    mRlDelete;
    @BindView(R.id.outView)
    RelativeLayout    mOutView;
    /**
     * Shared instance returned by getInstance; onDestroy clears it only while it still points at
     * this fragment.
     */
    private static CourseCachesFragment fragment;
    /**
     * The entries currently shown, each wrapping a database row plus a checked flag. Event
     * positions index into this list, and the delete button replaces it with the unchecked
     * entries.
     */
    List<CourseCacheWrapper> mCourseCacheDownloadInfos;
    public static final String mFragmentName = CourseCachesFragment.class.getSimpleName();
    private CourseCachesAdapter mAdapter;
    /**
     * Found through the activity's findViewById rather than the binding, and used as the
     * edit/cancel label on the title bar.
     */
    private RoundLoadingView    mTitleRight;

    @Override
    protected CourseCachesPresenter initPresenter() {
        return new CourseCachesPresenter(this);
    }


    @Override
    protected View initOutView() {
        return mOutView;
    }

    /**
     * Returns the same instance until it is destroyed and only replaces its arguments.
     */
    public static CourseCachesFragment getInstance(String transmit) {
        if (null == fragment) {
            fragment = new CourseCachesFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void initView() {
        mCourseCacheDownloadInfos = new ArrayList<>();
        // In landscape the back top bar is hidden; in portrait it is shown.
        if (isOrientationLandScape()) {
            mFragmentBackTopBar.setVisibility(View.GONE);
        } else {
            mFragmentBackTopBar.setVisibility(View.VISIBLE);
        }

        mTitleRight = (RoundLoadingView) mActivity.findViewById(R.id.fragment_text_right_top_bar);

        mAdapter = new CourseCachesAdapter(R.layout.layout_course_cache);
        mRy.setAdapter(mAdapter);
        mRy.setLayoutManager(new LinearLayoutManager(mContext));

        getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_course_cache));
        getMultiStateViewController().setEmptyBtnVisible(View.GONE);
        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_fail);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseCachesEvent event) {
        switch (event.getType()) {
            case 0:
                // Type 0 zeroes the row's read lengths and progress, saves it, and then drops the
                // entry at that position. For example, removing position 1 of 3 entries leaves 2;
                // removing the last entry also leaves edit mode.
                CourseCacheInfo info = mCourseCacheDownloadInfos.get(event.getPosition()).getCourseCacheInfo();
                info.mDataFileReadLength = 0;
                info.mMediaFileReadLength = 0;
                info.mCurrentProgress = 0;
                // 把播放进度清零
                info.save();

                mCourseCacheDownloadInfos.remove(event.getPosition());
                refreshData();
                if (mCourseCacheDownloadInfos.size() == 0) {
                    isEditStata(false);
                }
                break;
            case 1:
                // Type 1 reuses the position field as the checked count. With 3 entries, a count
                // of 3 ticks the select-all box and shows the reset text. A count of 2 unticks it,
                // shows the select-all text and labels the button "删除 (2)". A count of 0 leaves
                // the plain label.
                int choosedCount = event.getPosition();
                if (choosedCount == mCourseCacheDownloadInfos.size()) {
                    mTvCourseCacheAllOrNot.setText(getString(R.string.reset_all_cb_course_cache));
                    mCbCourseCache.setChecked(true);
                } else {
                    mTvCourseCacheAllOrNot.setText(getString(R.string.all_choosed_course_cache));
                    mCbCourseCache.setChecked(false);
                }

                if (choosedCount > 0) {
                    mBtnDeleteCourse.setText("删除 (" + choosedCount + ")");
                } else {
                    mBtnDeleteCourse.setText("删除");
                }
                break;
        }
    }

    @Override
    public void bindEvent() {
        mCbCourseCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when this listener runs, so checked means mark every
                // entry and unchecked means clear all. The adapter's count is kept equal to what
                // is marked.
                boolean isSelect = false;
                if (mCbCourseCache.isChecked()) {
                    isSelect = true;
                    mAdapter.setCheckedCount(mCourseCacheDownloadInfos.size());
                    mBtnDeleteCourse.setText("删除 (" + mCourseCacheDownloadInfos.size() + ")");
                } else {
                    mBtnDeleteCourse.setText("删除");
                    isSelect = false;
                    mAdapter.setCheckedCount(0);
                }

                for (CourseCacheWrapper wrapper : mCourseCacheDownloadInfos) {
                    wrapper.setCheck(isSelect);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mBtnDeleteCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every entry. Checked entries lose their three files and have their record
                // reset and saved, with one toast each, while unchecked entries are collected into
                // data, which becomes the shown list. For example, 4 entries with 2 checked leave
                // 2 entries and show 2 toasts.
                List<CourseCacheWrapper> data = new ArrayList<>();
                for (int i = 0; i < mCourseCacheDownloadInfos.size(); i++) {
                    CourseCacheWrapper courseCacheDownloadInfo = mCourseCacheDownloadInfos.get(i);

                    if (courseCacheDownloadInfo.isCheck()) {
                        CourseCacheInfo courseCacheInfo = courseCacheDownloadInfo.getCourseCacheInfo();

                        // 删除本地文件
                        LibFileUtils.deleteFile(courseCacheInfo.mDataFilePath);
                        LibFileUtils.deleteFile(courseCacheInfo.mMediaFilePath);
                        LibFileUtils.deleteFile(courseCacheInfo.mRealDataFilePath);

                        // 重置数据库中的下载记录
                        courseCacheInfo.mDataFileReadLength = 0;
                        courseCacheInfo.mMediaFileReadLength = 0;
                        courseCacheInfo.mCurrentProgress = 0;
                        courseCacheInfo.save();

                        showToast("删除成功");
                    } else {
                        data.add(courseCacheDownloadInfo);
                    }
                }


                mCourseCacheDownloadInfos = data;
                refreshData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; EventBus throws on a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing lets the next getInstance call build a new fragment; the identity check leaves
        // any other cached instance untouched.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        bindData();
    }

    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        bindData();
    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        bindData();
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        bindData();
    }

    private void bindData() {
        String phone = "";
        // The account comes from the single stored UserInfo row; with no row, phone keeps its
        // default. Only cache records tagged with that phone are queried.
        UserInfo singleUserInfo = SQLite.select().from(UserInfo.class).querySingle();

        if (singleUserInfo != null) {
            phone = singleUserInfo.account;
        }
        List<CourseCacheInfo> courseCacheInfos = SQLite.select()
                .from(CourseCacheInfo.class)
                .where(CourseCacheInfo_Table.mUserPhone.eq(phone))
                .queryList();

        if (courseCacheInfos.size() > 0) {
            for (int i = 0; i < courseCacheInfos.size(); i++) {
                CourseCacheInfo courseCacheInfo = courseCacheInfos.get(i);
                LibUtils.myLog(courseCacheInfo.toString());
                // Keeps a row only when both total lengths are nonzero and both read lengths have
                // reached them. For example, data 100 of 100 with media 500 of 500 is kept, and
                // media 300 of 500 is skipped. Kept rows are appended to the current list.
                if (courseCacheInfo.mDataFileCountLength != 0 && courseCacheInfo.mMediaFileCountLength != 0
                        && courseCacheInfo.mDataFileCountLength == courseCacheInfo.mDataFileReadLength
                        && courseCacheInfo.mMediaFileCountLength == courseCacheInfo.mMediaFileReadLength) {
                    mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                }
            }
            // Rows that exist but all fail the filter still end in the empty state, because
            // refreshData checks the filtered list.
            refreshData();
            isEditStata(false);
        } else {
            showEmpty();
        }
    }

    private void refreshData() {
        // An empty list shows the empty state and leaves the adapter's data as it was; otherwise
        // the adapter receives the list.
        if (mCourseCacheDownloadInfos.size() == 0) {
            showEmpty();
        } else {
            showContent();
            mAdapter.refreshDatas(mCourseCacheDownloadInfos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdapter == null || mAdapter.getWatchPosition() == -1) {
            // 说明不是播放界面回来的，不需要进行设置
            return;
        }

        // The entry is reloaded by its lesson token, and only progress and duration are copied
        // onto the adapter's object, so just that row needs redrawing.
        int watchPosition = mAdapter.getWatchPosition();
        CourseCacheWrapper data = mAdapter.getData(watchPosition);
        CourseCacheInfo courseCacheInfo = data.getCourseCacheInfo();
        courseCacheInfo = DBUtils.getCourseCacheInfo(courseCacheInfo.mLessonToken);
        LibUtils.myLog("onResume mCurrentProgress " + courseCacheInfo.mCurrentProgress + " mDuration " + courseCacheInfo
                .mDuration);
        data.getCourseCacheInfo().mCurrentProgress = courseCacheInfo.mCurrentProgress;
        data.getCourseCacheInfo().mDuration = courseCacheInfo.mDuration;

        mAdapter.notifyItemChanged(watchPosition);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_course_caches;
    }

    @Override
    public void initTitleBar() {
        initTopbarWithRightBtn("离线课程", "管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand button flips edit mode based on whether the checkboxes are
                // currently shown.
                if (mAdapter.isShowCheckbox()) {
                    isEditStata(false);
                } else {
                    isEditStata(true);
                }
            }
        });
    }

    /**
     * Edit mode shows the checkboxes, the cancel label and the delete bar. Leaving it hides the
     * checkboxes and the bar and restores the edit label, but leaves the title view's visibility
     * unchanged.
     */
    private void isEditStata(boolean isEdit) {
        if (isEdit) {
            mAdapter.setShowCheckbox(true);
            mAdapter.notifyDataSetChanged();
            mTitleRight.setText(getString(R.string.cancel_course_cache));
            mTitleRight.setVisibility(View.VISIBLE);
            mRlDelete.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setShowCheckbox(false);
            mAdapter.notifyDataSetChanged();
            mTitleRight.setText(getString(R.string.edit_course_cache));
            mRlDelete.setVisibility(View.GONE);
        }
    }
}
