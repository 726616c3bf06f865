/*
 * Shows a merged list of teachers built from two chained requests. It clears mTeachers and asks
 * the presenter for the first list, whose success appends to mTeachers. When that request
 * completes, getMyTeacherFinish requests the second list, whose success appends again, sorts, and
 * hands the whole list to the adapter or shows the empty state. Tapping a phone number opens a
 * reusable call dialog, and tapping an item whose maintenance type is not 0 or 1 fetches details
 * shown in a TeacherDetailDialog.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myteacher;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.MyTeacherAdapter;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.bean.TeacherDetails;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.DefaultLoadMoreView;
import com.lorrebex.app.android.hd.live.widget.dialog.TeacherDetailDialog;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的老师
 */

public class MyTeacherFragment extends BaseMvpFragment<MyTeacherPresenter> implements MyTeacherConstruct.View {
    @BindView(R.id.ry_myteacher_activity)
    RecyclerView mRecyclerView;
    /**
     * Shared instance reused by getInstance and cleared in onDestroy only while it still points at
     * the instance being destroyed.
     */
    private static MyTeacherFragment fragment;
    private MyTeacherAdapter mAdapter;
    /**
     * Accumulates both lists; it must be cleared before each new first request, because both
     * success callbacks only append and a retry would otherwise duplicate entries.
     */
    private List<Teacher> mTeachers = new ArrayList<>();
    private String mAccount;
    private DefaultLoadMoreView mDefaultLoadMoreView;
    @BindView(R.id.outView)
    RelativeLayout mOutView;
    @Override
    protected View initOutView() {
        return mOutView;
    }

    private AlertDialog mAlertDialog;
    /**
     * Latest clicked number. The dialog and its positive listener are built only once, so the
     * listener reads this field to dial the current number instead of the one from the first
     * click.
     */
    private String mCallNumber;
    public static String mFragmentName = MyTeacherFragment.class.getSimpleName();
    @BindView(R.id.fragment_back_top_bar)
    RelativeLayout mFragmentBackTopBar;
    private TeacherDetailDialog mTeacherDetailDialog;


    /**
     * Returns the shared instance and replaces its arguments with a new bundle on every call, so
     * the most recent transmit value wins.
     */
    public static MyTeacherFragment getInstance(String transmit) {
        if (fragment == null) {
            fragment = new MyTeacherFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        showLoading();
        // The back top bar is hidden in landscape and shown in portrait.
        if (isOrientationLandScape()) {
            mFragmentBackTopBar.setVisibility(View.GONE);
        } else {
            mFragmentBackTopBar.setVisibility(View.VISIBLE);
        }
        mAdapter = new MyTeacherAdapter(mContext, R.layout.item_my_teacher, new MyTeacherAdapter.ItemClickListener() {
            @Override
            public void click(final String number) {
                mCallNumber = number;
                if (mAlertDialog == null) {
                    mAlertDialog = mActivity.getDialog("是否拨打班主任电话？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.callNumber(mContext, mCallNumber);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    });
                }
                mAlertDialog.show();
                // AlertDialog creates its buttons only when shown, so getButton is called after
                // show; before that it would return null.
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDefaultLoadMoreView = new DefaultLoadMoreView(mContext);
        mAdapter.setFootView(mDefaultLoadMoreView.getView());
        mAdapter.setMyTeacherDialog(new MyTeacherAdapter.ItemClickDialog() {
            @Override
            public void ItemClickDialog() {
                // When Utils.isKeyShow reports the keyboard for mOutView, toggleSoftInput flips
                // the soft keyboard's state.
                if (Utils.isKeyShow(mOutView)) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // The account defaults to an empty string and is sent to both requests as is.
        mAccount = SPUtils.getString(SpKeyConstants.getUserAccount(), "");
        mTeachers.clear();
        mPresenter.getMyTeacher(mAccount, true);

        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_teacher);
        getMultiStateViewController().setEmptyTvText(getResources().getString(R.string.no_teacher));
        getMultiStateViewController().setEmptyBtnVisible(View.GONE);
    }

    @Override
    public void getMyTeacherFail() {
        // Called only when the second request fails with one specific error message; other errors
        // are left to the presenter's handleError.
        showEmpty();
    }

    @Override
    public void getTeacherDetailSuc(TeacherDetails teacherDetails, Teacher teacherBean) {
        // The dialog object is reused across taps, but it receives a fresh bundle each time.
        if (mTeacherDetailDialog == null) {
            mTeacherDetailDialog = new TeacherDetailDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TEACHER_ID", teacherBean.getId());
        bundle.putString("TEACHER_NAME", teacherBean.getName());
        bundle.putString("TEACHER_HEAD_URL", teacherBean.getHead_url());
        bundle.putString("TEACHER_LEVAL", teacherBean.getTeacherLevel());
        bundle.putParcelable("TEACHER_DETAIL", teacherDetails);
        mTeacherDetailDialog.setData(bundle);
        mTeacherDetailDialog.setCancelable(false);
        mTeacherDetailDialog.show(getFragmentManager(), "TeacherDetailDialog");
    }

    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        // Each of the three retry handlers restarts the whole two-request chain from an empty
        // list.
        mTeachers.clear();
        mPresenter.getMyTeacher(mAccount, true);
    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        mTeachers.clear();
        mPresenter.getMyTeacher(mAccount, true);
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        mTeachers.clear();
        mPresenter.getMyTeacher(mAccount, true);
    }

    @Override
    public void getMyTeacherFinish() {
        // Chains the second request after the first completes, so the merged list is displayed
        // only once both lists have arrived.
        mPresenter.getMyTeacherHead(mAccount, true);
    }

    @Override
    public void bindEvent() {
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Teacher teacherBean = mAdapter.getData(position);
                //老师几种状态不让点击
                if (teacherBean.getMaintenanceType() == 0 ||
                        teacherBean.getMaintenanceType() == 1) {
                    // Items with maintenance type 0 or 1 ignore taps and trigger no detail
                    // request.
                    return;
                }
                mPresenter.getTeacherDetail(teacherBean.getId(), teacherBean);
            }
        });
    }

    /**
     * 拉取班主任信息成功
     *
     * @param teacher 老师
     */
    @Override
    public void getMyTeacherSuc(List<Teacher> teacher, boolean isPullDown) {
        // Null or empty results are skipped, and nothing is shown yet; display happens only after
        // the second list arrives.
        if (teacher != null && teacher.size() > 0) {
            mTeachers.addAll(teacher);
        }
    }

    /**
     * 拉取任教老师成功
     *
     * @param teacher 老师
     */
    @Override
    public void getMyTeacherHeadSuc(List<Teacher> teacher, boolean isPullDown) {
        if (teacher != null && teacher.size() > 0) {
            mTeachers.addAll(teacher);
        }
        // Content is shown if either list contributed entries, even when the second list was
        // empty.
        if (mTeachers != null && mTeachers.size() > 0) {
            showContent();
            sortTeachers();
            mAdapter.refreshDatas(mTeachers);
        } else {
            showEmpty();
        }
    }

    //将老师的数据按维护类型降序排序
    private void sortTeachers() {
        // Sorts by maintenance type, largest first; for example, types 1, 3, 0, 3 become 3, 3, 1,
        // 0. Collections.sort is stable, so teachers with equal types keep their fetch order.
        Collections.sort(mTeachers, new Comparator<Teacher>() {
            @Override
            public int compare(Teacher o1, Teacher o2) {
                int index1 = o1.getMaintenanceType();
                int index2 = o2.getMaintenanceType();
                return index1 > index2 ? -1 : (index1 < index2 ? 1 : 0);
            }
        });
    }


    @Override
    protected MyTeacherPresenter initPresenter() {
        return new MyTeacherPresenter(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_teacher;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        initTapbarWithBackBtn("服务团队");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check prevents a newer shared instance from being cleared by an older one's
        // destruction.
        if (fragment == this) {
            fragment = null;
        }
    }
}
