/*
 * Base activity that sets up the status bar, inflates the layout a subclass names and then runs
 * the subclass hooks initView, initTitleBar, bindEvent and initialize, in that order. It also
 * offers a loading, empty, error and no-network view switcher, which exists only when a subclass
 * returns a container from initOutView. It tracks RxJava subscriptions and unsubscribes them on
 * destroy, and runs runtime permission requests through one listener. Other helpers cover
 * navigation with a Bundle, toasts, back-twice-to-exit and an update prompt driven by a version
 * compare.
 */
package com.lorrebex.app.android.hd.live.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.AppManager;
import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.widget.dialog.UpdateDialog;
import com.lorrebex.app.android.hd.live.widget.multistateview.MultiStateViewController;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.gyf.barlibrary.ImmersionBar;

import io.sentry.connection.ConnectionException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 所有Activity的基类
 */

public abstract class BaseActivty extends AppCompatActivity implements BaseView {

    /**
     * Set to this activity in setContentView just before the hooks run, so it is null until a
     * layout has been set.
     */
    protected Context mContext;
    /**
     * Created lazily by getCompositeSubscription and recreated in onResume once it has been
     * unsubscribed.
     */
    private CompositeSubscription mCompositeSubscription;
    protected View mContentView;
    //存放多状态切换布局的控制器
    private MultiStateViewController mMultiStateViewController;
    /**
     * A single instance is reused for every update prompt, so later calls replace the listener and
     * data shown.
     */
    protected UpdateDialog mUpdateDialog;
    public OnDismissListener mOnDismissListener;

    /**
     * One Toast is kept and its text replaced, so quick successive messages update the visible
     * toast instead of queueing.
     */
    private Toast mToast;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    protected long mExitTime;//两次按下退出标识

    public interface OnDismissListener {
        void onDismissListener();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersionBar();
        setContentView(initLayout());

    }

    /**
     * Must return a layout resource id; onCreate passes it to setContentView, which triggers every
     * init hook.
     */
    protected abstract int initLayout();


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent lets the root view be kept in mContentView, which the
        // multi-state check below needs.
        mContentView = LayoutInflater.from(this).inflate(layoutResID, null);

        setContentView(mContentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding happens before the hooks so fields injected by ButterKnife are ready when
        // initView and the others run.
        ButterKnife.bind(this);

        // If setContentView(View) is called directly, mContentView may still be null and no
        // controller is built. initOutView is called twice here, so it should return the same view
        // each time.
        if (mContentView != null && initOutView() != null) {
            mMultiStateViewController = new MultiStateViewController(initOutView());
        }

        mContext = this;

        // Hook order matters to subclasses: views, then title bar, then listeners, then data
        // loading.
        initView();
        initTitleBar();
        bindEvent();
        initialize();
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unsubscribed CompositeSubscription in RxJava 1 unsubscribes anything added later at
        // once, so a fresh one is made before new requests are added.
        if (mCompositeSubscription != null && mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    protected void initTopbarWithBackBtn(String topBarTitle) {
        // The default listener just finishes this activity.
        initTopbarWithBackBtn(topBarTitle, new DefaultBackListener());
    }

    protected void initTopbarWithBackBtn(String topBarTitle, View.OnClickListener listener) {

        // The layout must contain text_top_bar and back_top_bar, or findViewById returns null and
        // these calls throw.
        TextView tvTopBar = (TextView) findViewById(R.id.text_top_bar);
        tvTopBar.setText(topBarTitle);

        View view = findViewById(R.id.back_top_bar);
        view.setOnClickListener(listener);
        view.setVisibility(View.VISIBLE);
    }

    protected void initTopbarWithRightBtn(String topBarTitle, String rightBtnTitle, View.OnClickListener listener) {
        // Sets up the title and the finishing back button first, then the right button
        // text_right_top_bar.
        initTopbarWithBackBtn(topBarTitle);

        RoundLoadingView rightBtn = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
        rightBtn.setText(rightBtnTitle);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);

    }


    class DefaultBackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initialize() {

    }

    /**
     * Subclasses override this to return the container the multi-state controller wraps; null
     * means the show* methods only log a hint.
     */
    protected View initOutView() {
        return null;
    }

    @Override
    public void showLoading() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showLoadingView();
        } else {
            showTipsException();
        }
    }

    @Override
    public void showEmpty() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickEmptyViewBtn();
                }
            });
        } else {
            showTipsException();
        }
    }

    @Override
    public void showError() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickErrorViewBtn();
                }
            });
        } else {
            showTipsException();
        }
    }

    @Override
    public void showNoNet() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showNoNetView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNoNetViewBtn();
                }
            });
        } else {
            showTipsException();
        }
    }

    @Override
    public void showContent() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showContent();
        } else {
            showTipsException();
        }
    }


    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    /**
     * Private and empty, so the no-network view's button does nothing and subclasses cannot change
     * that.
     */
    private void onClickNoNetViewBtn() {
    }

    protected void onClickErrorViewBtn() {
        //子类重写
    }

    protected void onClickEmptyViewBtn() {
        //子类重写
    }


    private void showTipsException() {
        LibUtils.myLog("MultiStateViewController 为空，是否忘记调用 initOutView 为多状态布局设置外层布局？");
    }

    /**
     * 获取多状态布局的控制器
     */
    public MultiStateViewController getMultiStateViewController() {
        return mMultiStateViewController;
    }


    /**
     * 获取订阅器，为空时创建
     */
    public CompositeSubscription getCompositeSubscription() {
        // Lazy creation means addReqeust works even before onResume has run.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        return mCompositeSubscription;
    }

    /**
     * 添加订阅关系到订阅器
     */
    public void addReqeust(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }


    /**
     * 跳转到指定Activity
     */
    public void goToActivity(Class activityToGo) {
        Intent intent = new Intent(this, activityToGo);
        startActivity(intent);
    }


    /**
     * 跳转到指定Activity
     */
    public void goToActivity(Class activityToGo, Bundle bundle) {
        Intent intent = new Intent(this, activityToGo);
        // The "BUNDLE_KEY" key must match the one getBundle reads.
        intent.putExtra("BUNDLE_KEY", bundle);
        startActivity(intent);
    }


    /**
     * 跳转到指定Activity
     */
    public void goToActivity(Class activityToGo, Bundle bundle, String bundleKey) {
        Intent intent = new Intent(this, activityToGo);
        // A Bundle stored under a custom key is not returned by getBundle; the target must read it
        // with that key.
        intent.putExtra(bundleKey, bundle);
        startActivity(intent);
    }


    /**
     * 获取传递的 Bundle
     */
    public Bundle getBundle() {
        // Returns null when the activity was started without a Bundle under "BUNDLE_KEY".
        return getIntent().getBundleExtra("BUNDLE_KEY");
    }


    // //////////////////////////////6.0运行时权限申请 ////////////////////////////////////
    private int mRequestCode; // 权限请求码

    private PermissionListener mPermissionListener;

    public interface PermissionListener {

        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 检查权限
     *
     * @param permissions  权限
     * @param requestCode  请求码
     * @param _permissionListener 权限监听
     */
    public void checkMyPermission(String[] permissions, int requestCode,
                                  PermissionListener _permissionListener) {

        // Null or empty input returns without calling either listener method.
        if (permissions == null || permissions.length == 0) {
            return;
        }

        // Only one listener and request code are kept, so a second call before the result arrives
        // replaces the first.
        mPermissionListener = _permissionListener;

        mRequestCode = requestCode;

        // Before Android 6.0 permissions are granted at install time, so the listener is told
        // granted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The system dialog is shown only when at least one permission is missing; if all are
            // held, success is reported synchronously.
            if (checkEachSelfPermission(permissions)) {
                requestPermissions(permissions, requestCode);
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            }
        } else {
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted();
            }
        }
    }


    /**
     * 检查每个权限是否被允许了
     *
     * @param permissions 权限
     * @return 有未授权的权限时返回 true
     */
    private boolean checkEachSelfPermission(String[] permissions) {
        boolean flag = false;
        // Stops at the first permission that is not granted, so the result is true if any single
        // one is missing.
        for (int i = 0; i < permissions.length; i++) {
            // 判断这个权限是否已经授权过
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                flag = true;
                break;
            }
        }

        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored here, and the listener is not cleared
        // afterwards.
        if (requestCode == mRequestCode) {
            if (checkEachPermissionGranted(grantResults)) {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * 检查是否所有权限都已授予
     *
     * @param grantResults 授权结果
     */
    private boolean checkEachPermissionGranted(int[] grantResults) {
        // An empty results array counts as not granted; with any denied entry the flag ends false,
        // e.g. [GRANTED, DENIED] gives false.
        boolean flag = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 统一处理错误
     */
    protected void handleError(Throwable e) {
        LibUtils.myLog("handleError:" + e);
        // Only connection, unknown-host and timeout errors, or no network at all, change the UI;
        // any other error is only logged.
        if (e instanceof ConnectionException || e instanceof UnknownHostException ||
                e instanceof SocketTimeoutException || !LibNetUtils.isNetworkConnected(LorrebexHDApplication.getInstance())) {
            showToast("请检查网络链接");

            showNoNet();
        }

    }

    public void clearAndGoToActivity(Class activityToGo) {
        Intent intent = new Intent(this, activityToGo);
        // 下面设置Intent
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void clearAndGoToActivity(Class activityToGo, Bundle bundle) {
        Intent intent = new Intent(this, activityToGo);
        intent.putExtra("BUNDLE_KEY", bundle);
        // 下面设置Intent
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void clearAndGoToActivityNoAnimation(Class activityToGo) {
        clearAndGoToActivity(activityToGo);
        // Called right after startActivity so the empty animations replace the default transition.
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }

    public void clearAndGoToActivityNoAnimation(Class activityToGo, Bundle bundle) {
        clearAndGoToActivity(activityToGo, bundle);
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }

    public boolean isOrientationLandScape() {
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 显示Toast
     */
    public void showToast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (!LibUtils.isNullOrEmpty(msg)) {
            if (mToast == null) {
                // The application context is used so the toast does not hold a reference to this
                // activity.
                mToast = Toast.makeText(LorrebexHDApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                mToast.setText(msg);
            } else {
                mToast.setText(msg);
            }
            mToast.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the last activity in the task needs two presses; other activities handle back as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {

            // Example: with mExitTime 0, a press at 10000 ms shows the hint and stores 10000; a
            // press at 11500 ms is 1500 ms later, not over 2000, so default back handling runs.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar state that setImmersionBar set up for this activity.
        final ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.destroy();
        AppManager.getAppManager().finish(this);
        // Unsubscribes pending requests so their callbacks do not reach a destroyed activity.
        onUnsubscribe();


    }

    /**
     * RxJava取消订阅
     */
    public void onUnsubscribe() {
        // 一般在activity退出的时候，会调用这个方法（在onDestroy方法中调用）
        if (mCompositeSubscription != null // 如果订阅器不为空
                && mCompositeSubscription.hasSubscriptions()) {// 并且有内容在订阅
            // After this call the subscription is unusable, which is why onResume replaces it.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 保存用户的token
     */
    protected void saveUserToken(String token) {
        // Stored in preferences under the key from SpKeyConstants and also handed to Api.
        SPUtils.setString(SpKeyConstants.getTokenSpKey(), token);
        Api.setToken(token);
    }

    public AlertDialog getDialog(String msg,
                                 DialogInterface.OnClickListener onClickListener,
                                 DialogInterface.OnClickListener onClickListener2) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", onClickListener2);

        // The dialog is returned unshown; the caller must call show().
        return dialog.create();
    }

    /**
     * 使用吐司显示
     */
    public void showLongToast(String msg) {
        LibUtils.myLog(msg);
        // A new Toast is made on each call, unlike showToast, so long messages queue.
        Toast.makeText(LorrebexHDApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Set true when the local version is not older than the server's, false when an update is
     * needed.
     */
    private boolean mNeedReqTrace;

    /**
     * lVersion must be non-null and made of dot-separated integers, or equals or parseInt throws.
     */
    public void compareVersion(String lVersion, UpdateBean data) {
        String nowVersion = "1.0.6";


        // Equal strings skip the compare, so mNeedReqTrace keeps its previous value.
        if (!lVersion.equals(nowVersion)) {
            String[] lVesions = lVersion.split("\\.");
            String[] nowVesions = nowVersion.split("\\.");//拆分为数组

            //最小长度来操作比较
            int forLength = Math.min(nowVesions.length, lVesions.length);

            // Compares part by part. Example: server "1.1.0" against "1.0.6" is equal at index 0,
            // then 0 < 1 at index 1, so the dialog shows and the flag becomes false.
            for (int i = 0; i < forLength; i++) {//循环
                if (Integer.parseInt(nowVesions[i]) > Integer.parseInt(lVesions[i])) {//若当前长度内，当前版本大于之前版本有一个位数大于就不需要升级
                    mNeedReqTrace = true;
                    return;
                } else if (Integer.parseInt(nowVesions[i]) < Integer.parseInt(lVesions[i])) {
                    showUpdateDialog(data);
                    mNeedReqTrace = false;
                    return;
                }
            }
            //若前面的都相同，则通过数组长度来比较
            if (nowVesions.length < lVesions.length) {//当前版本的位数少于最新版本
                showUpdateDialog(data);
            } else {
                mNeedReqTrace = true;
            }

        }
    }


    public void setOnDismissListener(OnDismissListener _onDismissListener) {
        this.mOnDismissListener = _onDismissListener;
    }

    /**
     * 显示更新弹窗
     */
    protected void showUpdateDialog(UpdateBean data) {
        UpdateDialog.MyClickListener mlistener = new UpdateDialog.MyClickListener() {

            @Override
            public void click() {
                // Request code 1 replaces any pending permission listener; the download starts
                // only once storage write access is granted.
                checkMyPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1, new PermissionListener() {

                            @Override
                            public void onPermissionGranted() {
                                // 下载
                                if (mUpdateDialog != null) {
                                    mUpdateDialog.downLoad();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast(getResources().getString(R.string.permission_denied));
                            }
                        });
            }
        };
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateDialog();
        }
        mUpdateDialog.setEvent(mlistener);
        mUpdateDialog.setData(data);
        // Shown through the support fragment manager under a fixed tag.
        mUpdateDialog.show(getSupportFragmentManager(), "UpdateDialog");
    }


    /**
     * Sets immersion bar.
     */
    protected void setImmersionBar() {
        // initStatusBar always returns true, so every subclass gets this status bar setup.
        if (initStatusBar()) {
            //初始化状态栏
            ImmersionBar.with(this)
                    .statusBarColor(R.color.colorPrimaryDark)
                    .statusBarDarkFont(true, 0.2f)//使用该属性,必须指定状态栏颜色
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(false)//状态栏字体不使用深色
                    .flymeOSStatusBarFontColor(R.color.white)
                    .init();
        }
    }

    /**
     * 是否使用状态栏
     */
    private boolean initStatusBar() {
        return true;
    }


}
