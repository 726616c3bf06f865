/*
 * Shows the user's coupon page in a WebView and passes the stored login data to the page's script.
 * initView reads the single UserInfo row through DBFlow, finds the WebView and progress bar in the
 * activity, sets the URL, and then configures and loads the WebView. When loading reaches 100, the
 * page function sendCouponPars is called one second later with the token, user id and name as
 * quoted JS strings. The page can call back through jsCallNative.showMsg, which shows a dialog on
 * the UI thread. One static instance is shared by getInstance and cleared in onDestroy.
 */
package com.lorrebex.app.android.hd.live.fragment.coupon;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.base.BaseFrgment;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.json.JSONObject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Description :我的 优惠券
 */
public class CouponFragment extends BaseFrgment {
    /**
     * Evaluates to "CouponFragment".
     */
    public static final String mFragmentName = CouponFragment.class.getSimpleName();

    /**
     * Set by getInstance and cleared by onDestroy only when it still points at the instance being
     * destroyed.
     */
    private static  CouponFragment fragment;

    /**
     * The coupon page; the setting lorrebex.coupon.url points it at another host (the stand-in server).
     */
    static String couponUrl() {
        // The property is read on every call, so a change at runtime can make the contains check
        // in onProgressChanged fail for a page that is already loaded.
        return System.getProperty("lorrebex.coupon.url", "https://m.tutorapp.example/app/coupon.html");
    }

    /**
     * Hidden in landscape and shown in portrait by initTitleBar.
     */
    @BindView(R.id.fragment_back_top_bar)
    RelativeLayout mFragmentBackTopBar;


    private String mWebUrl;
    /**
     * Replaced on every showMsg call; the close listener acts on whatever dialog this field holds
     * at click time.
     */
    private AlertDialog mAlertDialog;
    /**
     * Stays 0 with no stored user, and is then sent to the page as "0".
     */
    private int mUserId;
    private String mToken;
    /**
     * Stays null with no stored user; String.valueOf then sends the text "null".
     */
    private String studentName;



    /**
     * Not bound by annotation; initView looks it up in the activity, so the layout must already be
     * attached.
     */
    WebView mWv;

    MaterialProgressBar mProgressbar;


    /**
     * Every call reuses the one static instance until it is destroyed and replaces its TRANSMIT
     * argument, so the last caller's value wins.
     */
    public static CouponFragment getInstance(String transmit) {
        if (fragment == null) {
            fragment = new CouponFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        // querySingle gives the first row or null.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo == null) {
            mToken = "";
        } else {
            mToken = userInfo.token;
            mUserId = userInfo.userId;
            studentName = userInfo.userName ;
        }
        mWv = (WebView) mActivity.findViewById(R.id.wv);
        mProgressbar = (MaterialProgressBar) mActivity.findViewById(R.id.progressbar);
        // Must be set before initWebView, because initWebView ends by loading mWebUrl; with the
        // order swapped the URL would still be null and nothing would load.
        mWebUrl = couponUrl();
        initWebView();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        if (isOrientationLandScape()) {//现在是横屏
            mFragmentBackTopBar.setVisibility(View.GONE);
        } else {
            mFragmentBackTopBar.setVisibility(View.VISIBLE);
        }
        initTapbarWithBackBtn("我的优惠券");
    }

    //初始化WebView
    private void initWebView() {
        WebSettings webSetting = mWv.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setSupportMultipleWindows(true);
        // Required both for the javascript: call in getCoupon and for the jsCallNative bridge.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSavePassword(false);
        // Each load goes to the network instead of the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setBlockNetworkImage(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setSaveFormData(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // setMediaPlaybackRequiresUserGesture exists from API 17, JELLY_BEAN_MR1.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        mWv.setVerticalScrollbarOverlay(true);
        // Page script reaches JsCallNative under the name jsCallNative; only methods marked
        // @JavascriptInterface are callable.
        mWv.addJavascriptInterface(new JsCallNative(), "jsCallNative");
        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressbar != null) {
                    // On a full load the bar is hidden and, if the URL matches the coupon page,
                    // the login data is pushed to it.
                    if (newProgress == 100) {
                        mProgressbar.setVisibility(View.GONE);//加载完网页进度条消失
                        if (!LibUtils.isNullOrEmpty(mWebUrl) && mWebUrl.contains(couponUrl())) {
                            getCoupon();
                        }
                    } else {
                        // Brings the bar back when a new load starts below 100.
                        if (mProgressbar.getVisibility() == View.GONE) {
                            mProgressbar.setVisibility(View.VISIBLE);
                        }
                    }
                    mProgressbar.setProgress(newProgress);
                }
            }
        });
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                //处理证书问题
                handler.cancel();
            }
        });
        showWebView();
    }

    private void getCoupon() {

        // Runs on the WebView's thread 1000 ms after the full load.
        mWv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWv != null) {
                    // 参数以转义后的 JS 字符串传入
                    mWv.loadUrl("javascript:sendCouponPars(" + JSONObject.quote(mToken) + ", "
                            + JSONObject.quote(String.valueOf(mUserId)) + ","
                            + JSONObject.quote(String.valueOf(studentName)) + ")");
                    // Joined with no separator: id 42 and name Ann log as "++++42Ann".
                    Utils.myLog("++++"+mUserId+ studentName);
                }
            }
        }, 1000);
    }

    private void showWebView() {
        // With a null or empty URL nothing is loaded and the WebView stays blank.
        if (LibUtils.notNullNorEmpty(mWebUrl)) {
            mWv.loadUrl(mWebUrl);
        }
    }

    class JsCallNative {
        @JavascriptInterface
        public void showMsg(final String time) {
            Utils.myLog("showMsg"+time);
            mWv.post(new Runnable() {
                @Override
                public void run() {
                    // The first listener cancels the current dialog if it is showing; the second
                    // does nothing.
                    mAlertDialog = getDialog(time, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    mAlertDialog.setMessage(time);
                    // Must come before getButton, because an AlertDialog's buttons are null until
                    // it is shown.
                    mAlertDialog.show();

                    mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                    mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("我知道了");
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops a stale instance from clearing a newer one that getInstance has made
        // since.
        if (fragment == this) {
            fragment = null;
        }
    }
}
