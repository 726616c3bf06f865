/*
 * Shows a web page whose title and address come from the bundle keys WEB_VIEW_TITLE and
 * URL_WEB_ACTIVITY. initialize reads the bundle, then initWebView sets up the WebView, a progress
 * bar driven by load progress and a JavaScript bridge, and loads the URL if it is non-empty. The
 * hardware back key and the top-bar back button both go through pressBack, which steps back
 * through WebView history before closing. onDestroy destroys the WebView and nulls it.
 */
package com.lorrebex.app.android.hd.live.activity.webview;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WebViewActivity extends BaseActivty{

    @BindView(R.id.outView)
    RelativeLayout mOutView;
    @BindView(R.id.wv)
    WebView mWv;
    @BindView(R.id.text_top_bar)
    TextView mTextTopBar;
    @BindView(R.id.progressbar)
    MaterialProgressBar mProgressbar;
    /**
     * Stays null when the bundle lacks the URL key, in which case showWebView loads nothing and
     * the page stays blank.
     */
    private String mWebUrl;

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initialize() {
        try {
            Bundle b = getBundle();
            // finish() only asks the activity to close; this method keeps running, and initWebView
            // is still called below.
            if (b == null) {
                finish();
            }
            if (b != null && b.containsKey("WEB_VIEW_TITLE")) {
                mTextTopBar.setText(b.getString("WEB_VIEW_TITLE"));
            }

            if (b != null && b.containsKey("URL_WEB_ACTIVITY")) {
                mWebUrl = b.getString("URL_WEB_ACTIVITY");
                // A present but empty URL opens a dialog whose button closes the activity; a
                // missing key shows no dialog.
                if (TextUtils.isEmpty(mWebUrl)) {
                    showIllegalUrlDialog();
                }
            }
        } catch (Exception e) {
            // Any exception while reading the bundle closes the activity, but initWebView below
            // still runs.
            finish();
        }

        initWebView();
    }

    @Override
    protected View initOutView() {
        return mOutView;
    }

    private void initWebView() {
        WebSettings ws = mWv.getSettings();
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        ws.setSupportMultipleWindows(true);
        ws.setJavaScriptEnabled(true);// 支持js
        ws.setDomStorageEnabled(true);
        ws.setSavePassword(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(false);// 禁用文件
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        // 供网页 JS 调用的接口
        mWv.addJavascriptInterface(new JsCallNative(), "JsCallNative");
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setBlockNetworkImage(false);//使之可以加载图片
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setDisplayZoomControls(false);
        ws.setSaveFormData(false);

        // setMixedContentMode exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWv.setVerticalScrollbarOverlay(true);

        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressbar != null) {
                    // Example: progress 30 shows the bar at 30, 100 hides it, and a later load
                    // reporting 10 makes it visible again.
                    if (newProgress == 100) {
                        mProgressbar.setVisibility(View.GONE);
                    } else if (mProgressbar.getVisibility() == View.GONE) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    }
                    mProgressbar.setProgress(newProgress);
                }
            }
        });

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        mWv.setWebViewClient(new WebViewClient());
        showWebView();
    }

    /**
     * 调用到WebView显示页面
     */
    private void showWebView() {
        if (LibUtils.notNullNorEmpty(mWebUrl)) {
            mWv.loadUrl(mWebUrl);
        }
    }


    @OnClick(R.id.back_top_bar)
    public void OnClick(View node) {
        // Only back_top_bar is bound, so the switch has a single case.
        switch (node.getId()) {
            case R.id.back_top_bar:
                pressBack();
                break;
        }
    }


    private void showIllegalUrlDialog() {
        new AlertDialog.Builder(WebViewActivity.this).setTitle("警告").setMessage("网络地址错误").setPositiveButton
                ("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WebViewActivity.this.finish();
            }
        }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true so the system's default back handling does
        // not also run; every other key goes to super.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                pressBack();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }


    /**
     * 后退
     */
    private void pressBack() {
        // mWv is null after onDestroy, so the check falls through to finish.
        if (mWv != null && mWv.canGoBack()) {
            mWv.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Errors from destroy are swallowed so teardown still reaches hideKeyboard; nulling the
        // field makes later pressBack calls just finish.
        if (mWv != null) {
            mWv.removeAllViews();
            try {
                mWv.destroy();
            } catch (Throwable ex) {
            }
            mWv = null;
        }
        LibUtils.hideKeyboard(mOutView);
    }

    /**
     * Non-static inner class exposed to page JavaScript; share currently only writes a log line.
     */
    class JsCallNative {
        @JavascriptInterface
        public void share() {
            LibUtils.myLog("JsCallNativie");
        }
    }


}
