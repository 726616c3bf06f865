/*
 * Loads a whiteboard background image into a MyFresco view and, on failure, retries through a
 * chain of channels. build creates one Fresco controller builder whose listener sends success to
 * MyListener.complete and every failure to onLoadFailed, which either reissues the request or
 * gives up. The retry counter and the two channel flags persist across attempts, so one
 * FrescoBuilder drives one image load, and build must run first because startLoadImg uses
 * mBuilder.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ExceptionInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.MyFresco;
import com.lorrebex.app.android.hd.live.utils.SentryUtil;

import java.net.SocketTimeoutException;

/**
 * 白板背景图加载，失败时重试：原地址重试两次，然后换备用域名，再换代理地址，都失败才回调 failed。
 * 404 不重试
 */
public class FrescoBuilder {

    private static final int MAX_RETRY_NUM = 2;

    private MyFresco mSdv;
    private String mOriginUrl;
    private String mLoadingUrl;
    private MyListener mListener;
    private PipelineDraweeControllerBuilder mBuilder;

    /**
     * Repeats made so far on the current channel; reset to 0 at each channel switch.
     */
    private int mRetryNum = 0;
    // 是否更换过域名通道
    private boolean mChangeHostPipe = false;
    // 是否更换过IP通道
    private boolean mChangeIpPipe = false;

    public abstract static class MyListener {

        public abstract void complete(ImageInfo info);

        /**
         * 第一次失败或超时时回调
         */
        public abstract void retry();

        public abstract void failed(String msg, ExceptionInfo info);

        /**
         * 每次重试前回调，num 为当前通道的重试次数
         */
        public abstract void retryTime(int num);
    }

    public FrescoBuilder(MyFresco sdv, String originUrl) {
        mSdv = sdv;
        mOriginUrl = originUrl;
    }

    public FrescoBuilder setControllerListener(MyListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 开始加载
     */
    public void build() {
        // Later channels replace mLoadingUrl, but the backup-host and proxy URLs are always
        // derived from mOriginUrl.
        mLoadingUrl = mOriginUrl;
        mBuilder = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                Utils.myLog("fresco 回调 onFinalImageSet " + mOriginUrl);
                mListener.complete(imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                Utils.myLog("fresco 回调 onFailure " + mOriginUrl + " " + throwable);
                onLoadFailed(throwable);
            }
        });
        startLoadImg(mLoadingUrl);
    }

    /**
     * Each channel gets three attempts: failures one and two raise mRetryNum to 1 and 2 and reload
     * the same URL, and the third makes it 3, above MAX_RETRY_NUM, so loading moves to the backup
     * host, then the proxy, then failed. A 404 on any channel stops at once.
     */
    private void onLoadFailed(Throwable throwable) {
        if (throwable.toString().contains("code=404")) {
            mListener.failed("图片不存在", exceptionInfo("图片不存在", throwable));
            SentryUtil.captureMessage("下载图片失败 404 地址：" + mOriginUrl + " 错误：" + throwable);
            return;
        }
        // Because mRetryNum is reset on each switch, retry also fires on the first failure of
        // every new channel.
        if (mRetryNum == 0 || throwable instanceof SocketTimeoutException) {
            mListener.retry();
        }
        mRetryNum++;
        if (mRetryNum <= MAX_RETRY_NUM) {
            mListener.retryTime(mRetryNum);
            startLoadImg(mLoadingUrl);
            return;
        }
        mRetryNum = 0;
        // The flag is set even when getChangeHostUrl returns null for an unknown host, so control
        // falls through to the proxy in the same call.
        if (!mChangeHostPipe) {
            mChangeHostPipe = true;
            String url = getChangeHostUrl(mOriginUrl);
            if (url != null) {
                Utils.myLog("fresco 更换域名 重试：" + url);
                mLoadingUrl = url;
                startLoadImg(mLoadingUrl);
                return;
            }
        }
        if (!mChangeIpPipe) {
            mChangeIpPipe = true;
            mLoadingUrl = getChangeIpUrl(mOriginUrl);
            Utils.myLog("fresco 更换IP 重试：" + mLoadingUrl);
            startLoadImg(mLoadingUrl);
        } else {
            mListener.failed("下载图片失败，请检查网络", exceptionInfo("下载图片 所有通道 失败", throwable));
            SentryUtil.captureMessage("下载图片 所有通道 失败 图片地址：" + mOriginUrl + " 错误：" + throwable);
        }
    }

    private ExceptionInfo exceptionInfo(String brief, Throwable throwable) {
        ExceptionInfo info = new ExceptionInfo();
        info.setBrief(brief);
        info.setDetail(mOriginUrl + " " + throwable);
        return info;
    }

    /**
     * Every attempt reuses mBuilder and its listener; only the image request changes.
     */
    private void startLoadImg(String url) {
        Utils.myLog("加载图片 " + url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
        mSdv.setController(mBuilder.setImageRequest(request).build());
        mSdv.getHierarchy().setBackgroundImage(mSdv.getContext().getResources().getDrawable(R.color.white));
    }

    /**
     * 白板图片域名切换为备用域名，未知域名返回 null
     */
    private static String getChangeHostUrl(String url) {
        // Only the two known image hosts map to the backup host; any other URL returns null and
        // this channel is skipped.
        if (url.contains("images.school-a.example")) {
            return url.replace("images.school-a.example", "images.backup-bucket.example");
        } else if (url.contains("images.school-b.example")) {
            return url.replace("images.school-b.example", "images.backup-bucket.example");
        }
        return null;
    }

    /**
     * 代理服务器地址（设置 lorrebex.imgproxy.url 可改指别处，默认仍是代码里的地址）
     */
    public static String getChangeIpUrl(String url) {
        // The whole original URL is percent-encoded into the proxy's url parameter; the system
        // property, when set, replaces the default proxy base.
        return System.getProperty("lorrebex.imgproxy.url", "http://203.0.113.10:8081/") + "?url=" + Uri.encode(url);
    }
}
