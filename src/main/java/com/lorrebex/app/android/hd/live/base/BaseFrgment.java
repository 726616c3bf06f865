/*
 * Abstract base fragment that wraps an inflated layout in an outer RelativeLayout, binds
 * ButterKnife views to it, and drives subclasses through a fixed setup order in onViewCreated:
 * initView, initTitleBar, bindEvent, then initialize. A MultiStateViewController, built over the
 * content view or over a view from initOutView, switches between loading, empty, error, no-network
 * and content states. Each state's retry button calls an overridable onClick hook. handleError
 * maps a Throwable to a toast and one of those states. Other helpers fill the top bar, build
 * confirm dialogs and start activities, and the hosting activity must be a BaseActivty.
 */
package com.lorrebex.app.android.hd.live.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.multistateview.MultiStateViewController;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import io.sentry.connection.ConnectionException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscription;

/**
 * T is the presenter type; mPresenter is never assigned in this class, so subclasses set it
 * themselves.
 */
public abstract class BaseFrgment<T extends BasePresenter> extends Fragment implements BaseView {

    /**
     * Holds the inflated layout until onDestroyView nulls it; onViewCreated skips all setup while
     * it is null.
     */
    protected View mContentView;

    protected T mPresenter;

    protected Context mContext;

    private Unbinder mUnbinder;

    /**
     * Set in onAttach by casting the host context, so a host that is not a BaseActivty makes
     * onAttach throw ClassCastException.
     */
    protected BaseActivty mActivity;

    /**
     * Null until onViewCreated builds it; each state method checks for null before using it.
     */
    protected MultiStateViewController mMultiStateViewController;
    private RelativeLayout mOutView;
    private boolean mNeedShowBackBtn;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no content view is held. onDestroyView clears it, so a fragment
        // returning from the back stack inflates a fresh layout inside a new wrapper.
        if (mContentView == null) {
            mOutView = new RelativeLayout(container.getContext());
            mContentView = inflater.inflate(initLayout(), container, false);
            mOutView.addView(mContentView);
        }
        // Binding runs on every call, so mUnbinder always matches the current view; the fragment
        // returns the outer wrapper, not the content view.
        mUnbinder = ButterKnife.bind(this, mContentView);
        return mOutView;
    }

    protected abstract int initLayout();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs showBackBtn only when the saved state holds HIDE_BACK_BTN as true; a missing key
        // defaults to false.
        if(savedInstanceState != null && savedInstanceState.getBoolean("HIDE_BACK_BTN", false)) {
            showBackBtn();
        }
    }

    private void showBackBtn() {
        // Portrait shows the back button and landscape hides it; any other orientation value
        // leaves its visibility unchanged.
        boolean oritationPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if(oritationPort) {
            mContentView.findViewById(R.id.fragment_back_top_bar).setVisibility(View.VISIBLE);
        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mContentView.findViewById(R.id.fragment_back_top_bar).setVisibility(View.GONE);
        }
    }

    public boolean isOrientationLandScape() {
        boolean orientationLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return orientationLandscape;
    }

    /**
     * Subclasses return the view the state controller should manage; null makes it manage the
     * content view. It is called twice in onViewCreated, so an override should return the same
     * view both times.
     */
    protected View initOutView() {
        return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The setup hooks run only when a content view exists, and only after mContext and the
        // state controller are set, so any hook can use both.
        if (mContentView != null) {
            if (needInitOutView()) {

                if (initOutView() != null) {
                    mMultiStateViewController = new MultiStateViewController(initOutView());
                } else {
                    mMultiStateViewController = new MultiStateViewController(mContentView);
                }
            }

            mContext = getContext();
            initView();
            initTitleBar();
            bindEvent();
            initialize();
        }
    }

    private boolean needInitOutView() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivty) context;
    }

    protected MultiStateViewController getMultiStateViewController() {
        return mMultiStateViewController;
    }

    /**
     * 为空的时候就打印异常信息，提示外层布局设置
     */
    private void showTipsException() {
        LibUtils.myLog("MultiStateViewController 为空，是否忘记调用 initOutView 为多状态布局设置外层布局？");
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

    protected void initTapbarWithBackBtn(String topbarTitle) {
        initTapbarWithBackBtn(topbarTitle, new DefaultBackListener());
    }

    /**
     * Both views are looked up in the content layout, which must contain fragment_text_top_bar and
     * fragment_back_top_bar; otherwise the lookup returns null and this throws
     * NullPointerException.
     */
    protected void initTapbarWithBackBtn(String topbarTitle, DefaultBackListener backListener ) {
        TextView tvTopbar = (TextView) mContentView.findViewById(R.id.fragment_text_top_bar);
        tvTopbar.setText(topbarTitle);
        View view = mContentView.findViewById(R.id.fragment_back_top_bar);
        view.setOnClickListener(backListener);
    }

    class DefaultBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With a null name and flags of 0, popBackStackImmediate pops only the top back-stack
            // entry, at once.
            mActivity.getSupportFragmentManager().popBackStackImmediate(null, 0);
        }
    }

    /**
     * Reuses the back-button setup, then shows the right button; the layout must hold
     * fragment_text_right_top_bar as a RoundLoadingView.
     */
    protected void initTopbarWithRightBtn(String topbarTitle, String rightBtnText, View.OnClickListener righrBtnClickListener) {
        initTapbarWithBackBtn(topbarTitle);
        RoundLoadingView rightBtn = (RoundLoadingView)mContentView.findViewById(R.id.fragment_text_right_top_bar);
        rightBtn.setText(rightBtnText);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(righrBtnClickListener);
    }

    /**
     * Same as initTopbarWithRightBtn, plus it sets the left title text, which must be a
     * RoundTextView.
     */
    protected void initTopbarWithRightAndBackBtn(String leftTitle, String topbarTitle, String rightBtnText, View.OnClickListener righrBtnClickListener) {
        initTapbarWithBackBtn(topbarTitle);
        RoundTextView leftTitleText = (RoundTextView) mContentView.findViewById(R.id.fragment_tv_top_bar_left);
        leftTitleText.setText(leftTitle);
        RoundLoadingView rightBtn = (RoundLoadingView)mContentView.findViewById(R.id.fragment_text_right_top_bar);
        rightBtn.setText(rightBtnText);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(righrBtnClickListener);
    }
    @Override
    public void showLoading() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showLoadingView();
        } else {
            showTipsException();
        }
    }

    public void showCanAuditView(){
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showCanAuditView();
        } else {
            showTipsException();
        }
    }

    @Override
    public void showEmpty() {
        if (mMultiStateViewController != null) {
            // The retry listener forwards to onClickEmptyViewBtn, so subclasses override that hook
            // instead of passing a listener.
            mMultiStateViewController.showEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEmptyViewBtn();
                }
            });
        } else {
            showTipsException();
        }
    }

    /**
     * 重试按钮的点击会调用此方法
     */
    protected void onClickEmptyViewBtn() {

    }

    protected void onClickErrorViewBtn() {

    }

    protected void onClickNoNetViewBtn() {

    }

    @Override
    public void showError() {
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public void onClick(View v) {
                    onClickNoNetViewBtn();
                }
            });
        } else {
            showTipsException();
        }
    }

    /**
     * mContext is only set in onViewCreated, so call this after that point; the request is handed
     * to the host activity by casting mContext to BaseActivty.
     */
    public void addRequest( Subscription subscription) {
        ((BaseActivty)mContext).addReqeust(subscription);
    }

    /**
     * Timeouts, unknown hosts and Sentry ConnectionException count as no network. Any other error
     * shows the error state only if the device reports a connection; otherwise it is also treated
     * as no network. For example, a server failure while offline gives the toast and the
     * no-network view, and the same failure while online gives the error view.
     */
    protected void handleError(Throwable e) {
        LibUtils.myLog("handleError:" + e);
        if (e instanceof ConnectionException ||
                e instanceof UnknownHostException ||
                e instanceof SocketTimeoutException) {
            // 视为没有网络
            showToast("请检查网络链接");
            showNoNet();
        }else {
            if(LibNetUtils.isNetworkConnected(LorrebexHDApplication.getInstance())) {
                showError();
            }else {
                showToast("请检查网络链接");
                showNoNet();
            }
        }
    }

    public void showToast(String msg){
        if (mActivity != null && mActivity instanceof BaseActivty){
            ((BaseActivty)mActivity).showToast(msg);
        }
    }

    @Override
    public void showContent() {
        // Unlike the other state methods, a missing controller is ignored here without logging the
        // tip.
        if (mMultiStateViewController != null) {
            mMultiStateViewController.showContent();
        }
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and dropping mContentView here makes the next onCreateView inflate and bind a
        // new layout and wrapper.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mContentView != null) {
            mContentView = null;
        }
    }

    /**
     * The dialog is built but not shown, so the caller must call show(). A null listener leaves
     * its button just dismissing the dialog.
     */
    protected AlertDialog getDialog(String msg, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setPositiveButton("确定", confirm).setNegativeButton("取消", cancel);
        return builder.create();
    }

    public void goToActivity(Class clazz, Bundle bundle, String bundleKey) {
        Intent intent = new Intent(mContext, clazz);
        // The bundle is stored as one extra under bundleKey, so the target activity reads it with
        // getBundleExtra(bundleKey).
        intent.putExtra(bundleKey, bundle);
        startActivity(intent);
    }

    public void goToActivity(Class clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    public void goToActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        // Here the bundle's entries are merged into the intent's own extras, so the target
        // activity reads each key directly.
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
