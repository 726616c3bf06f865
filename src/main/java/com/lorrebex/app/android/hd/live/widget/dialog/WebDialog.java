/*
 * Presents a web page inside a dialog with a title bar, a load progress bar and a back control.
 * Callers pass the URL and title through setUrl before the view is built; both are kept in the
 * saved state bundle and read back in onCreateView when the dialog is recreated. initView stores
 * the layout, configures the WebView and its clients, starts loading, and only then fills in the
 * title bar. The back bar and the hidden finish button both just dismiss the dialog.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WebDialog extends BaseDialogFragment {
    /**
     * A null or empty value leaves the WebView blank, because showWebView skips the load.
     */
    private String mWebUrl;
    private Context mContext;
    private View mLayout;

    MaterialProgressBar mProgressbar;
    WebView mWv;
    private String mTitle;

    @Override
    public int LayoutId() {
        return R.layout.dialog_web;
    }

    @Override
    public void initView(View view, Context context) {
        this.mContext = context;
        this.mLayout = view;
        // Page setup and loading come first; initTitle afterwards only touches the title bar.
        initView();
        initTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("MURL",mWebUrl);
        outState.putString("MTITLE",mTitle);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Each key is restored on its own, so a missing key leaves that field at whatever setUrl
        // put there.
        if (savedInstanceState != null && savedInstanceState.containsKey("MURL")) {
            mWebUrl = savedInstanceState.getString("MURL");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("MTITLE")) {
            mTitle = savedInstanceState.getString("MTITLE");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    public void setUrl(String mWebUrl,String title) {
        this.mWebUrl = mWebUrl;
        mTitle = title;
    }

    private void initView() {

        mWv = (WebView) mLayout.findViewById(R.id.wv);
        mProgressbar = (MaterialProgressBar) mLayout.findViewById(R.id.progressbar);
        initWebView();
    }



    private void initTitle() {

        // 标题
        TextView mTvTitle = (TextView) mLayout.findViewById(R.id.tv_title_layout_title);
        mTvTitle.setText(mTitle);
        // 完成
        RoundTextView mFinish = (RoundTextView) mLayout.findViewById(R.id.tv_title_layout_rt);
        // The finish button is hidden, so its listener fires only if something makes it visible
        // again; the back bar is the visible way out.
        mFinish.setVisibility(View.GONE);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout mBack = (RelativeLayout) mLayout.findViewById(R.id.fragment_back_top_bar);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    private void initWebView() {
        WebSettings webSettings = mWv.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        // Every load goes to the network instead of using the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);

        // Wide viewport together with overview mode loads the page zoomed out to the screen width;
        // pinch zoom still works while the zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);
        // Mixed content mode exists only from Lollipop on, so older devices skip the call.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWv.setVerticalScrollbarOverlay(true);
        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (mProgressbar != null) {
                    // At 100 the bar hides; any lower value shows it again if hidden, so a later
                    // page load brings it back. For example 40 shows the bar at 40, and 100 hides
                    // it.
                    if (newProgress == 100) {
                        mProgressbar.setVisibility(View.GONE);
                    } else {
                        if (mProgressbar.getVisibility() == View.GONE)
                            mProgressbar.setVisibility(View.VISIBLE);
                    }
                    mProgressbar.setProgress(newProgress);
                }
            }
        });
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading.
                handler.cancel();
            }
        });
        // Loading starts only after both clients are set, so the first page already reports
        // progress and certificate errors through them.
        showWebView();
    }

    private void showWebView() {
        if (LibUtils.notNullNorEmpty(mWebUrl)) {
            mWv.loadUrl(mWebUrl);
        }
    }
}
