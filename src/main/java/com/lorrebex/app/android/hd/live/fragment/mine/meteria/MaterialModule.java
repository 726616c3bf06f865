/*
 * Backs the profile screen with two requests: getUserCenter reloads the profile, and
 * uploadImgInform sends an image key to uploadHeadImage. Both relay their result, completion or
 * error to a SimpleCallBack and return the Subscription for cancellation. The image upload has to
 * finish before uploadImgInform is called, because only the key travels here.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.meteria;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the profile screen: the user-center data and saving the uploaded head image.
 */
public class MaterialModule implements MaterialConstruct.Module {

    @Override
    public Subscription getUserCenter(final SimpleCallBack<UserCenterResponse> callBack) {
        // Each call fetches afresh; nothing is cached between calls.
        return HttpUtil.getInstance().request(Api.getDefault().getUserCenter(),
                new Subscriber<UserCenterResponse>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(UserCenterResponse data) {
                        callBack.onNext(data);
                    }
                });
    }

    /**
     * uploadImg is the object key of the image already uploaded to OSS.
     */
    @Override
    public Subscription uploadImgInform(String uploadImg, final SimpleCallBack<Object> callBack) {
        // The answer is untyped, so success is signalled by onComplete arriving without onError.
        return HttpUtil.getInstance().request(Api.getDefault().uploadHeadImage(uploadImg),
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(Object data) {
                        callBack.onNext(data);
                    }
                });
    }
}
