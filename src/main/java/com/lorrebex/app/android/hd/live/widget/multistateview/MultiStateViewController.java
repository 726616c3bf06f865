/*
 * Switches a target view between loading, empty, error, no-network and audit-pending states and
 * its normal content, by delegating to a MultiStateHelper built around that view. Each state
 * layout is inflated through the helper the first time it is needed and then cached in a field.
 * Later calls therefore reuse the same view and keep any text, image or listener set on it
 * earlier. The empty and error setters inflate their layout on demand too, so they work before the
 * matching show method is called.
 */
package com.lorrebex.app.android.hd.live.widget.multistateview;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

/**
 * 多状态视图控制器
 */
public class MultiStateViewController {

    /**
     * Created once in the constructor and never reassigned; every inflate, switch and restore goes
     * through it.
     */
    private IMultiStateHelper mHelper;

    // 加载中
    private View mLoadingLayout;
    // 空数据
    private View mEmptyLayout;
    /**
     * Looked up only when the empty layout is first inflated; stays null if the layout lacks that
     * id, which is why each use is null-checked.
     */
    private RoundTextView mBtnReloadWhenEmpty;
    private SimpleDraweeView mEmptyImg;
    private TextView mEmptyTv;
    // 错误
    private View mErrorLayout;
    private RoundTextView mBtnReloadWhenError;
    private TextView mErrorTv;
    //无网络状态
    private View mNoNetLayout;
    private RoundTextView mBtnReloadWhenNoNet;
    private TextView mTv_phone_number;
    //审核中布局
    private View mCanAuditLayout;

    public MultiStateViewController(View target) {
        mHelper = new MultiStateHelper(target);
    }

    //--------------------------- 加载中布局 ----------------------- //

    public void showLoadingView() {
        // Inflate lazily once; repeated calls just show the cached view again.
        if (mLoadingLayout == null) {
            mLoadingLayout = mHelper.inflate(R.layout.default_loading_view);
        }
        mHelper.showLayout(mLoadingLayout);
    }

    //------------------ 审核中布局 ------------------//
    public void showCanAuditView() {
        if (mCanAuditLayout == null) {
            mCanAuditLayout = mHelper.inflate(R.layout.default_canaudit_view);
        }
        mHelper.showLayout(mCanAuditLayout);
        // Unlike the other states, the phone view is looked up again on every call, and its
        // listener is replaced each time.
        mTv_phone_number = (TextView) mCanAuditLayout.findViewById(R.id.tv_phone_number);
        if (mTv_phone_number != null) {
            mTv_phone_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text at click time, so it dials whatever number the view shows
                    // then.
                    Utils.callNumber(LorrebexHDApplication.getContext(), mTv_phone_number.getText().toString());
                }
            });
        }
    }

    //------------------ 空视图 ------------------//

    public void showEmptyView(View.OnClickListener onClickEmptyListener) {
        // Must run before the listener is set, so that the button exists on the first call.
        initEmptyView();
        if (mBtnReloadWhenEmpty != null) {
            // Replaces any listener from an earlier call; passing null clears it.
            mBtnReloadWhenEmpty.setOnClickListener(onClickEmptyListener);
        }
        mHelper.showLayout(mEmptyLayout);
    }

    //------------------ 错误视图 ------------------//

    public void showErrorView(View.OnClickListener onClickErrorListener) {
        initErrorView();
        if (mBtnReloadWhenError != null) {
            mBtnReloadWhenError.setOnClickListener(onClickErrorListener);
        }
        mHelper.showLayout(mErrorLayout);
    }

    //----------------- 无网络状态视图 --------------//
    public void showNoNetView(View.OnClickListener onClickErrorListener) {
        initNoNetView();
        if (mBtnReloadWhenNoNet != null) {
            mBtnReloadWhenNoNet.setOnClickListener(onClickErrorListener);
        }
        mHelper.showLayout(mNoNetLayout);
    }

    private void initNoNetView() {
        if (mNoNetLayout == null) {
            mNoNetLayout = mHelper.inflate(R.layout.default_no_network_view);
            mBtnReloadWhenNoNet = (RoundTextView) mNoNetLayout.findViewById(R.id.btn_reload_default_no_network_view);
        }
    }

    private void initErrorView() {
        if (mErrorLayout == null) {
            mErrorLayout = mHelper.inflate(R.layout.default_error_view);
            mBtnReloadWhenError = (RoundTextView) mErrorLayout.findViewById(R.id.btn_reload_default_error_view);
        }
    }

    private void initEmptyView() {
        if (mEmptyLayout == null) {
            mEmptyLayout = mHelper.inflate(R.layout.default_empty_view);
            mBtnReloadWhenEmpty = (RoundTextView) mEmptyLayout.findViewById(R.id.btn_reload_default_empty_view);
        }
    }

    public void setEmptyImageView(int resouceId) {
        initEmptyView();
        // The image view is found once and cached, separately from the layout inflation.
        if (mEmptyLayout != null && mEmptyImg == null) {
            mEmptyImg = (SimpleDraweeView) mEmptyLayout.findViewById(R.id.sd_empty_icon);
        }
        if (mEmptyImg != null) {
            mEmptyImg.setImageResource(resouceId);
        }
    }

    public void setEmptyTvText(String txt) {
        initEmptyView();
        if (mEmptyLayout != null && mEmptyTv == null) {
            mEmptyTv = (TextView) mEmptyLayout.findViewById(R.id.tv_empty_tip);
        }
        if (mEmptyTv != null) {
            mEmptyTv.setText(txt);
        }
    }

    public void setEmptyBtnText(String txt) {
        initEmptyView();
        if (mBtnReloadWhenEmpty != null) {
            mBtnReloadWhenEmpty.setText(txt);
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setEmptyBtnVisible(int visible) {
        initEmptyView();
        if (mBtnReloadWhenEmpty != null) {
            mBtnReloadWhenEmpty.setVisibility(visible);
        }
    }


    public void setErrorTvText(String txt) {
        initErrorView();
        // The tip view is cached on first use, as with the empty-state text.
        if (mErrorLayout != null && mErrorTv == null) {
            mErrorTv = (TextView) mErrorLayout.findViewById(R.id.tv_error_tip);
        }
        if (mErrorTv != null) {
            mErrorTv.setText(txt);
        }
    }

    //------------------ 视图恢复成内容视图 ------------------//

    public void showContent() {
        // Always true after construction; restoring hands the target's own content back via the
        // helper.
        if (mHelper != null) {
            mHelper.restoreView();
        }
    }


}
