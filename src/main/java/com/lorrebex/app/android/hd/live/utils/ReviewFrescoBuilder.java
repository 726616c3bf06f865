/*
 * Loads an image into a SimpleDraweeView through Fresco and, when a load fails, moves through
 * fallback URLs before giving up. The caller sets a MyListener with setControllerListener and may
 * switch safe loading off with setSafeLoad. It then calls build, which creates a controller
 * builder and starts the first request. Every later attempt goes through startLoadImg with that
 * same builder. The Fresco callback made in setControllerListener holds the retry state: it counts
 * loads per URL in mRetryNum, records in two flags which fallbacks have been used, and takes the
 * next URL from getChangeHostUrl or getChangeIpUrl.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.net.SocketTimeoutException;

/**
 * Loads one image into the view and retries on failure. Each channel gets three attempts: the
 * original URL, then the backup host, then the proxy. After that it reports failure. Each
 * instance keeps its own retry counter.
 */
public class ReviewFrescoBuilder {
    /**
     * Target view; each attempt installs a new controller on it.
     */
    private SimpleDraweeView mSdv;

    /**
     * Created once by setControllerListener and attached to the builder in build; it is what
     * drives the retries.
     */
    private ControllerListener<? super ImageInfo> mControllerListener;

    // 是否开启安全加载模式（对回调进行错误处理）
    private boolean mSafeLoad = true;

    // 外部回调
    private MyListener mListener;

    // 是否更换过IP通道
    private boolean mChangeIpPipe = false;
    // 是否更换过域名通道
    private boolean mChangeHostPipe = false;
    // 重试次数
    private int mRetryNum = 0;
    // 最大重试数次
    private static int mMaxRetryNum = 2;
    // 是否重试
    private boolean mIsRetry = false;

    // 下载地址
    private String mLoadingUrl;
    // 图片地址
    private String mOriginUrl;

    /**
     * Kept between attempts so that every retry reuses the same listener setting and only the
     * image request changes.
     */
    private PipelineDraweeControllerBuilder mBuilder;
    /**
     * Last non-404 failure, included in the Sentry report once every channel has failed.
     */
    private Throwable mThrowable;

    /**
     * 白板加载图片
     */
    public ReviewFrescoBuilder(SimpleDraweeView sdv, String originUrl) {
        mSdv = sdv;
        mOriginUrl = originUrl;
    }

    /**
     * 设置 fresco 监听
     */
    public ReviewFrescoBuilder setControllerListener(MyListener l) {
        // Only the first call takes effect: a second call returns without replacing the callback
        // or the MyListener passed the first time.
        if (mControllerListener == null) {
            mListener = l;

            mControllerListener = new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    LibUtils.myLog("fresco 回调 onFinalImageSet " + mOriginUrl);
                    // Success resets the per-URL load count, so the next failure on this instance
                    // counts as a first failure again; the fallback flags are left as they are.
                    mRetryNum = 0;
                    mListener.complete(imageInfo);
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    LibUtils.myLog("fresco 回调 onFailure " + mOriginUrl);
                    // 如果错误码 404 则不重试（加载图片条件错误）
                    if (throwable.toString().contains("code=404")) {
                        // The check matches the throwable's text, not a status field; a 404 ends
                        // loading at once, with no retry and no fallback channel.
                        mListener.failed("图片不存在");
                        SentryUtil.captureMessage("下载图片失败 404 地址：" + mOriginUrl
                                + " 错误：" + throwable.toString());
                    } else {
                        // Any other failure is kept so that the final all-channels report can
                        // include it.
                        mIsRetry = true;
                        mThrowable = throwable;

                        // With safe loading off, the first non-404 failure is reported as failed
                        // straight away.
                        if (mSafeLoad) {
                            // 首次失败或超时则回调重试
                            boolean isTimeOut = throwable instanceof SocketTimeoutException;
                            // retry() is only a notice and fires before the counter moves: on the
                            // first failure of each channel (the counter is zeroed whenever the
                            // channel changes) and on every socket timeout. The reload below
                            // happens whatever the listener does.
                            if (mRetryNum == 0 || isTimeOut) {
                                mListener.retry();
                            }

                            // With mMaxRetryNum at 2, one URL gets three loads in total. Failure 1
                            // makes the count 1 and reloads, and failure 2 makes it 2 and reloads.
                            // Failure 3 makes it 3, which exceeds the limit and moves on to the
                            // next channel.
                            mRetryNum += 1;
                            if (mRetryNum <= mMaxRetryNum) {
                                LibUtils.myLog("fresco 失败" + throwable.toString() + " 重试：" + mRetryNum + " " + mLoadingUrl);
                                startLoadImg(mLoadingUrl);
                            } else {
                                // 如果没有更换过域名且可以更换则更换域名重试，否则更换代理地址重试
                                mRetryNum = 0;
                                // The backup host is tried once. When the original URL holds
                                // neither known host, getChangeHostUrl returns null and control
                                // falls through to the proxy within the same callback.
                                if (!mChangeHostPipe) {
                                    mChangeHostPipe = true;
                                    mLoadingUrl = getChangeHostUrl(mOriginUrl);
                                    LibUtils.myLog("fresco 更换域名 重试：" + mRetryNum + " " + mLoadingUrl);
                                    if (mLoadingUrl != null) {
                                        startLoadImg(mLoadingUrl);
                                        // Returning here keeps the proxy branch below from also
                                        // starting for this failure.
                                        return;
                                    }
                                }

                                // The proxy is the last channel. After its three loads fail,
                                // failed is reported and both flags are cleared, so the next
                                // exhausted channel sequence starts again from the host switch.
                                if (!mChangeIpPipe) {
                                    mChangeIpPipe = true;
                                    mLoadingUrl = getChangeIpUrl(mOriginUrl);
                                    LibUtils.myLog("fresco 更换IP 重试：" + mRetryNum + " " + mLoadingUrl);
                                    startLoadImg(mLoadingUrl);
                                } else {
                                    mListener.failed("下载图片失败，请检查网络");
                                    SentryUtil.captureMessage("下载图片 所有通道 失败 图片地址：" + mOriginUrl
                                            + " 错误：" + mThrowable.toString());
                                    mChangeIpPipe = false;
                                    mChangeHostPipe = false;
                                }
                            }
                        } else {
                            mListener.failed("下载图片失败");
                        }
                    }
                }

                @Override
                public void onRelease(String id) {

                }
            };
        }

        return this;
    }

    /**
     * 设置是否开启安全加载模式
     */
    public void setSafeLoad(boolean pNeedSaveLoad) {
        // The flag is read when a failure arrives, so changing it after build affects the next
        // failure of the load already running.
        mSafeLoad = pNeedSaveLoad;
    }

    /**
     * 配置复原 fresco 并加载图片
     */
    public void build() {
        // Each build starts again from the original URL; the counter and fallback flags are not
        // changed here.
        mLoadingUrl = mOriginUrl;

        mBuilder = Fresco.newDraweeControllerBuilder();

        if (mControllerListener != null) {
            mBuilder = mBuilder.setControllerListener(mControllerListener);
        } else {
            // Without a listener there is no retry logic, and the view's current controller is
            // handed to Fresco as the old controller to reuse.
            mBuilder = mBuilder.setOldController(mSdv.getController());
        }

        startLoadImg(mLoadingUrl);
    }

    /**
     * 加载指定地址的图片
     */
    private void startLoadImg(String url) {
        LibUtils.myLog("加载图片 " + url);
        // CacheChoice.SMALL sends the download to Fresco's small-image disk cache instead of the
        // default one.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();

        // The builder keeps the listener or old controller set in build; only the request is
        // replaced on each attempt.
        PipelineDraweeController controller = (PipelineDraweeController) mBuilder
                .setImageRequest(request)
                .build();
        mSdv.setController(controller);
        // The white background is set again on every attempt.
        mSdv.getHierarchy().setBackgroundImage(mSdv.getContext().getResources().getDrawable(R.color.white));
    }

    /**
     * 白板域名切换为备用域名
     */
    private String getChangeHostUrl(String url) {
        // Either known image host is swapped for the backup host, and the rest of the URL is kept.
        // String.replace changes every occurrence. A URL with neither host gives null, which the
        // caller treats as having no backup channel.
        if (url.contains("images.school-a.example")) {
            return url.replace("images.school-a.example", "images.backup-bucket.example");
        } else if (url.contains("images.school-b.example")){
            return url.replace("images.school-b.example", "images.backup-bucket.example");
        } else {
            return null;
        }
    }

    /**
     * 获取代理服务器地址
     */
    private String getChangeIpUrl(String url) {
        // The original URL is appended URL-encoded. The setting lorrebex.imgproxy.url points the
        // proxy elsewhere (e.g. at this machine); the code's own address stays the default.
        return System.getProperty("lorrebex.imgproxy.url", "http://203.0.113.10:8081/") + "?url=" + Uri.encode(url);
    }

    /**
     * Callbacks to the caller: complete once the final image is set, retry as a notice while
     * fallbacks continue, and failed with a user-facing message when loading stops.
     */
    public interface MyListener {

        void complete(ImageInfo info);

        void retry();

        void failed(String msg);
    }
}
