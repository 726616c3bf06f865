/*
 * Shows the user's center page, with a pull-to-refresh balance row and a tab strip that opens
 * second-level pages. A refresh runs from the fragment through MinePresenter to the model, and the
 * presenter answers with getUserCenterSuc when data arrives and hideLoadingProgress when the
 * request ends. A tab choice pops the whole back stack and posts a FragmentEvent naming the page
 * to open. Event bus messages for profile edits and payments trigger a refetch, and a tab-reselect
 * message reopens the remembered tab. The fragment is on the bus from onCreate until onDestroy.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.baseinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;
import com.lorrebex.app.android.hd.live.eventbus.FragmentEvent;
import com.lorrebex.app.android.hd.live.eventbus.MineInfoEvent;
import com.lorrebex.app.android.hd.live.eventbus.ModifyInfoSuc;
import com.lorrebex.app.android.hd.live.eventbus.PaySucEvent;
import com.lorrebex.app.android.hd.live.eventbus.SelectorMineTab;
import com.lorrebex.app.android.hd.live.fragment.coupon.CouponFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.allcourse.AllCourseFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.coursecaches.CourseCachesFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.meteria.MaterialFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.myorder.MyOrderFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.myteacher.MyTeacherFragment;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.widget.FdjMineTextView;
import com.lorrebex.app.android.hd.live.widget.MineTab;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineConstract.View,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.srl_user_center)
    SwipeRefreshLayoutEx mSrlUserCenter;
    @BindView(R.id.fmtv_mine_balance)
    FdjMineTextView      mFmtvMineBalance;
    @BindView(R.id.mine_tab)
    MineTab              mMineTab;

    /**
     * Static, so the last chosen tab outlives this instance and is restored by onResume and by
     * SelectorMineTab events; it starts at 0.
     */
    private static int          type;

    /**
     * Builds a new fragment on every call and stores the given string under the "TRANSMIT"
     * argument key.
     */
    public static MineFragment getInstance(String transmit) {
        MineFragment fragment = new MineFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSrlUserCenter != null) {
            // Posting runs the refresh later on the UI thread, and the inner null check covers the
            // binding being cleared before the Runnable runs. onRefresh starts the fetch, and the
            // presenter later calls hideLoadingProgress to stop the spinner.
            mSrlUserCenter.post(new Runnable() {
                @Override
                public void run() {
                    if (mSrlUserCenter != null) {
                        mSrlUserCenter.setRefreshing(true);
                        onRefresh();
                    }
                }
            });

            // Re-highlights the remembered tab on every resume without posting a page event, so
            // the open second-level page is left as it is.
            if (mMineTab != null) {
                mMineTab.ChangeTab(type);
            }
        }
    }

    @Override
    public void bindEvent() {
        mSrlUserCenter.setOnRefreshListener(this);

        // Tab clicks go through selector, which also stores the index in type.
        mMineTab.setTabClickListener(new MineTab.TabClickListener() {
            @Override
            public void onClick(int i) {
                selector(i);
            }
        });
    }

    /**
     * Remembers and highlights the tab, clears the back stack, then asks for the tab's page.
     * BALANCE, or any value outside PROFILE to COUPON, clears the stack and opens nothing.
     */
    private void selector(int tab) {
        type = tab;
        mMineTab.ChangeTab(tab);

        // 将Fragment添加到二级页面显示
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // Popping with a null name and INCLUSIVE removes every back stack entry, so the page
        // opened for the previous tab closes before a new one is requested.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (tab) {
            case MineTab.PROFILE:
                EventBus.getDefault()
                        .post(new FragmentEvent("ADD_FRAGMENT", MaterialFragment.mFragmentName));
                break;
            case MineTab.ORDER:
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", MyOrderFragment.mFragmentName));
                break;
            case MineTab.RECORD:
                EventBus.getDefault()
                        .post(new FragmentEvent("ADD_FRAGMENT", AllCourseFragment.mFragmentName));
                break;
            case MineTab.TEAM:
                EventBus.getDefault()
                        .post(new FragmentEvent("ADD_FRAGMENT", MyTeacherFragment.mFragmentName));
                break;
            case MineTab.DOWNLOAD:
                EventBus.getDefault()
                        .post(new FragmentEvent("ADD_FRAGMENT", CourseCachesFragment.mFragmentName));
                break;
            case MineTab.COUPON:
                EventBus.getDefault()
                        .post(new FragmentEvent("ADD_FRAGMENT", CouponFragment.mFragmentName));
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MinePresenter initPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void getUserCenterSuc(UserCenterResponse response) {
        // A null response or a null user_info both switch to the empty state, and then nothing
        // else is updated.
        if (null != response && null != response.getUser_info()) {
            showContent();
            // On success the balance row shows user_info's consume value, and the same response is
            // then broadcast and its contact phone stored under "PHONE".
            String dayipoint = response.getUser_info().getCosume_dayipoint();
            mFmtvMineBalance.setRightText(dayipoint);

            // 发给内嵌页面
            EventBus.getDefault().post(new MineInfoEvent("BUNDLE_KEY", response));

            // 保存到本地
            SPUtils.setString("PHONE", response.getUser_info().getConnect_phone());

        } else {
            showEmpty();
        }
    }

    /**
     * The retry buttons on the empty, error and no-network views each rerun the same fetch as
     * pull-to-refresh.
     */
    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        onRefresh();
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

    @Override
    public void onRefresh() {
        mPresenter.getUserCenter();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ModifyInfoSuc event) {
        // A successful profile edit refetches the data, which re-sends MineInfoEvent on success.
        // These event-driven refetches do not turn the spinner on; only onResume and the pull
        // gesture do.
        mPresenter.getUserCenter();
    }

    /**
     * 购买成功 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySucEvent event) {
        mPresenter.getUserCenter();
    }

    @Override
    public void hideLoadingProgress() {
        // The presenter calls this on both completion and error, so the spinner stops whether or
        // not the fetch succeeds.
        mSrlUserCenter.setRefreshing(false);
    }


    /**
     * 供内嵌页调用的刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectorMineTab event) {
        // Reopens the page for the stored tab, which pops the back stack first, as a click would.
        selector(type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; EventBus throws if the same subscriber is registered
        // twice.
        EventBus.getDefault().register(this);
    }
}
