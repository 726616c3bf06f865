/*
 * Runs the main screen: a four-page pager switched by a bottom tab bar, plus a side container
 * (fl_container) that stacks detail fragments requested through EventBus FragmentEvent messages.
 * Selecting a tab clears the side back stack and then sets the container's visibility from the
 * current tab and the full-screen flag. Other screens drive it through EventBus: MainCourseEvent
 * switches tabs or opens a course detail, MineInfoEvent fills the avatar and nickname, and
 * FinishCourseFmFullScreenEvent toggles full-screen. Saved state records the tab, the
 * default-fragment flag and whether side fragments existed, so a restore can re-show the top
 * fragment or, in landscape, post the tab's default fragment.
 */
package com.lorrebex.app.android.hd.live.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.adapter.BaseFragmentViewPageAdapter;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.app.android.hd.live.eventbus.FinishCourseEvent;
import com.lorrebex.app.android.hd.live.eventbus.FinishCourseFmFullScreenEvent;
import com.lorrebex.app.android.hd.live.eventbus.FragmentEvent;
import com.lorrebex.app.android.hd.live.eventbus.MainCourseEvent;
import com.lorrebex.app.android.hd.live.eventbus.MineInfoEvent;
import com.lorrebex.app.android.hd.live.eventbus.SelectorMineTab;
import com.lorrebex.app.android.hd.live.eventbus.TakePhotoResultEvent;
import com.lorrebex.app.android.hd.live.fragment.coupon.CouponFragment;
import com.lorrebex.app.android.hd.live.fragment.coursedetail.CourseDetailFragment;
import com.lorrebex.app.android.hd.live.fragment.coursemall.CourseMallFragment;
import com.lorrebex.app.android.hd.live.fragment.finishcourse.FinishCourseFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.allcourse.AllCourseFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.baseinfo.MineFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.coursecaches.CourseCachesFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.meteria.MaterialFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.modifyphone.ModifyPhoneFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.modifypwd.ModifyPwdFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.myorder.MyOrderFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.myteacher.MyTeacherFragment;
import com.lorrebex.app.android.hd.live.fragment.waitcourse.WaitCourseFragment;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BottomTab;
import com.lorrebex.app.android.hd.live.widget.FdjMainViewPage;
import com.lorrebex.app.android.hd.live.widget.dialog.SettingDialog;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MainActivity extends BaseActivty {

    @BindView(R.id.nsvp_viewpager_main)
    FdjMainViewPage mNvpViewpagerMain;
    @BindView(R.id.bt_main_tab)
    BottomTab mBtMainTab;
    @BindView(R.id.rl_content)
    RelativeLayout mOutView;
    @BindView(R.id.sd_user_avatar)
    SimpleDraweeView mSdUserAvatar;
    @BindView(R.id.tv_user_name)
    RoundTextView mRtvName;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    /**
     * Holds a BottomTab value that is also the pager page index, since selectorTab passes the same
     * int to alterTab and setCurrentItem.
     */
    private int mCurrentTab;
    private UserInfo mUserInfo;
    /**
     * Stays 0 when no UserInfo row exists.
     */
    private int mUserId;
    /**
     * Last fragment built by onMessageEvent; if an ADD_FRAGMENT value matches no known name, the
     * previous instance is added again.
     */
    private Fragment mAddFragment;
    /**
     * Copied from the latest ADD_FRAGMENT event and saved across recreation for
     * onRestoreInstanceState.
     */
    private boolean mDefaultFragment;
    private SettingDialog mSettingDialog;
    /**
     * Starts true, so the finish-course tab hides the side container until a
     * FinishCourseFmFullScreenEvent reports otherwise.
     */
    private boolean mIsFullScreen = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the @Subscribe methods receive events
        // only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo path comes from the image picker's capture file rather than the result Intent,
        // and only RESULT_OK posts it.
        if (requestCode == Constants.MaterialFragment.TAKE_PHOTO_REQUEST) { //拍照返回
            if (resultCode == Activity.RESULT_OK) {
                String path = Utils.getImagePicker().getTakeImageFile().getAbsolutePath(); // 图片的绝对路径
                EventBus.getDefault().post(new TakePhotoResultEvent("TAKE_PHOTO_RESULT", path));
            }
        }
    }

    @Override
    public void initView() {
        // Page order fixes which page each BottomTab value shows, because selectorTab uses the tab
        // value directly as the pager index.
        BaseFragmentViewPageAdapter build = new BaseFragmentViewPageAdapter.Builder(getSupportFragmentManager())
                .add(WaitCourseFragment.getInstance(""))
                .add(FinishCourseFragment.getInstance(""))
                .add(CourseMallFragment.getInstance(""))
                .add(MineFragment.getInstance(""))
                .build();
        mNvpViewpagerMain.setAdapter(build);
        // A limit of 4 with four pages keeps every page alive when switching tabs.
        mNvpViewpagerMain.setOffscreenPageLimit(4);
        needHideFlContainer();

        // Reads the first stored UserInfo row; null leaves mUserId at 0.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        if (mUserInfo != null) {
            mUserId = mUserInfo.userId;
        }

        // UPDATE_IS is written true in onSaveInstanceState, so the update check runs only while
        // that preference is still false.
        if (!SPUtils.getBoolean("UPDATE_IS", false)) {
            checkUpdate();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MainCourseEvent event) {
        // The value is parsed as a tab index; a non-numeric value throws NumberFormatException.
        if ("MYORDERTOMALL".equals(event.getKey())) {
            int index = Integer.parseInt(event.getValue());
            selectorTab(index);
        } else if ("DEFAULT_COURSE_DETAIL".equals(event.getKey())) {
            // Acts only on the finish-course tab; the posted event has its default flag set to
            // true and is handled by onMessageEvent below.
            if (mCurrentTab == BottomTab.FINISH_COURSE) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("LESSON_BEAN", event.getData());
                // Marks whether the lesson's student is the logged-in user; with no stored user
                // the comparison is against 0.
                bundle.putBoolean("ID_IS_EQUAL", mUserId == event.getData().getStudent_id());
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", CourseDetailFragment.mFragmentName, bundle, true));
            }
        }
    }

    @Override
    public void bindEvent() {
        mBtMainTab.setTabClickListener(new BottomTab.TabClickListener() {

            @Override
            public void onClick(int type) {
                selectorTab(type);
            }
        });
    }

    private void selectorTab(int type) {
        mCurrentTab = type;
        mBtMainTab.alterTab(type);
        mNvpViewpagerMain.setCurrentItem(type);

        // Pops every side-container entry so fragments opened under the previous tab do not
        // remain, then visibility is recomputed for the new tab.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        needHideFlContainer();

        // In landscape and not full-screen, the finish-course page is told to show its side
        // content.
        if (mCurrentTab == BottomTab.FINISH_COURSE && isOrientationLandScape() && !mIsFullScreen) {
            EventBus.getDefault().post(new FinishCourseEvent());
        }
        if (mCurrentTab == BottomTab.MINE_CENTER && isOrientationLandScape()) { //我的item
            EventBus.getDefault().post(new SelectorMineTab());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two-press exit: with mExitTime at 0, a press at t=10000 ms differs by more than
            // 2000, shows the toast and stamps 10000; a press at 11500 differs by 1500, so the
            // stack is cleared and the activity finishes before falling through to super.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onRestoreInstanceState.
        outState.putInt("CURRENT_TAB", mCurrentTab);
        outState.putBoolean("DEFAULT_FRAGMENT", mDefaultFragment);
        SPUtils.setBoolean("UPDATE_IS", true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        LibUtils.myLog("onSaveInstanceState-backStackEntryCount:" + backStackEntryCount);
        // SHOW_FRAGMENT is written only when entries exist, so restore tests its presence with
        // containsKey instead of reading its value.
        if (backStackEntryCount > 0) {
            outState.putBoolean("SHOW_FRAGMENT", true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The tab is restored first because needHideFlContainer decides visibility from
        // mCurrentTab.
        if (savedInstanceState.containsKey("CURRENT_TAB")) {
            mCurrentTab = savedInstanceState.getInt("CURRENT_TAB");
            needHideFlContainer();
            mBtMainTab.alterTab(mCurrentTab);
            mNvpViewpagerMain.setCurrentItem(mCurrentTab);
        }
        if (savedInstanceState.containsKey("SHOW_FRAGMENT")) {
            if (savedInstanceState.containsKey("DEFAULT_FRAGMENT")) {
                // When the last added fragment was a default one, the top back-stack entry is
                // popped before re-showing.
                if (savedInstanceState.getBoolean("DEFAULT_FRAGMENT")) {
                    getSupportFragmentManager().popBackStackImmediate(null, 0);
                }
            }
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // Every entry added by onMessageEvent is named and tagged "MAIN_STACK", so the top
                // entry's name finds the fragment added under that tag.
                String fragmentTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment fragment = fm.findFragmentByTag(fragmentTag);
                addFragment(fragment, fragmentTag);
            }
        } else {
            // With no side fragments saved, only landscape adds the tab's default fragment;
            // portrait just logs.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LibUtils.myLog("orientation_portrai");
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LibUtils.myLog("orientation_landscape");
                addDefaultFragment(mCurrentTab);
            }
        }

    }

    //判断是否需要隐藏mFlContainer
    private void needHideFlContainer() {
        // Mall and waiting-course tabs never use the side container; finish-course uses it only
        // outside full-screen; every other tab shows it.
        if (mCurrentTab == BottomTab.COURSE_MALL || mCurrentTab == BottomTab.WAIT_COURSE) {
            mFlContainer.setVisibility(View.GONE);
        } else if (mCurrentTab == BottomTab.FINISH_COURSE && mIsFullScreen) {  //当处于完成课程的Fragment, 且是全屏模式
            mFlContainer.setVisibility(View.GONE);
        } else {
            mFlContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFinishFmFullScreen(FinishCourseFmFullScreenEvent event) {
        mIsFullScreen = event.value;
        needHideFlContainer();
    }

    /**
     * Only the Mine tab has a default side fragment, MaterialFragment; all other tabs get none.
     */
    private void addDefaultFragment(int currentTab) {
        switch (currentTab) {
            case BottomTab.MINE_CENTER:
                // Goes through EventBus so onMessageEvent builds and adds the fragment the same
                // way as any other request.
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", MaterialFragment.mFragmentName));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the orientation; no layout or fragment changes happen here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LibUtils.myLog("orientation_portrai");
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LibUtils.myLog("orientation_landscape");
        }
    }

    private void addFragment(Fragment fragment, String name) {
        // A fragment already attached is only shown; otherwise it replaces the container contents
        // and pushes a back-stack entry under the given name.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment, name)
                    .addToBackStack(name)
                    .commit();
        }
        // commit() only schedules the transaction, so this count may not yet include the entry
        // just added.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        LibUtils.myLog("backStackEntryCount:" + backStackEntryCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentEvent event) {
        if ("ADD_FRAGMENT".equals(event.getKey())) {
            // The container is made visible before the fragment is chosen, whatever the current
            // tab.
            mFlContainer.setVisibility(View.VISIBLE);
            mDefaultFragment= event.isDefaultFragment();
            if (MaterialFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = MaterialFragment.getInstance("");
            } else if (ModifyPwdFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = ModifyPwdFragment.getInstance("");
            } else if (ModifyPhoneFragment.mFragmentName.equals(event.getValue())) {
                // ModifyPhone, CourseCaches and Coupon fragments receive the event value (their
                // own name) as argument; the others receive an empty string.
                mAddFragment = ModifyPhoneFragment.getInstance(event.getValue());
            } else if (MyOrderFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = MyOrderFragment.getInstance("");
            } else if (AllCourseFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = AllCourseFragment.getInstance("");
            } else if (MyTeacherFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = MyTeacherFragment.getInstance("");
            } else if (CourseDetailFragment.mFragmentName.equals(event.getValue())) {
                // Course detail receives the lesson bundle and the default flag from the event.
                mAddFragment = CourseDetailFragment.getInstance(event.getBundle(),mDefaultFragment);
            } else if (CourseCachesFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = CourseCachesFragment.getInstance(event.getValue());
            } else if (CouponFragment.mFragmentName.equals(event.getValue())) {
                mAddFragment = CouponFragment.getInstance(event.getValue());
            }
            // Every fragment goes under the same "MAIN_STACK" tag and back-stack name, which
            // onRestoreInstanceState relies on.
            addFragment(mAddFragment,"MAIN_STACK");

        }

    }

    @OnClick({R.id.prl_mine_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_mine_setting:
                showSettingDialog();
                break;
            default:
                break;
        }
    }

    private void showSettingDialog() {
        // The dialog is created lazily once and reused on later clicks.
        if (mSettingDialog == null) {
            mSettingDialog=new SettingDialog();
        }
        mSettingDialog.show(getSupportFragmentManager(), "SettingDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MineInfoEvent event) {
        UserCenterResponse userCenterResponse = event.getValue();
        //头像
        if (userCenterResponse.getUser_info().getHeadimg() != null) {
            mSdUserAvatar.setImageURI(userCenterResponse.getUser_info().getHeadimg());
        }
        mRtvName.setText(userCenterResponse.getUser_info().getNick());
    }

    public void checkUpdate (){
        // Requests update info for the app's package; completion and errors are ignored, and
        // onNext hands the version name and bean to compareVersion.
        addReqeust(HttpUtil.getInstance().request(Api.getDefault().
                getUpdateInfo("com.lorrebex.app.android.hd.live"), new Subscriber<UpdateBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
            @Override
            public void onNext(UpdateBean updateBean) {
                compareVersion(updateBean.getVerson_name(), updateBean);
            }
        }));
    }
}
