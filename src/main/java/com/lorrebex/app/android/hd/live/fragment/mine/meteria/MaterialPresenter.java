/*
 * Forwards the view's two requests to MaterialModule and registers each returned Subscription with
 * addRequest. Loaded data goes to the view's success callbacks. Completion and errors both hide
 * the loading progress, and errors also go to handleError.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.meteria;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

public class MaterialPresenter extends BaseMvpPresenter<MaterialConstruct.View> implements MaterialConstruct.Presenter {

    /**
     * Each presenter creates its own module, whose calls return the Subscription that addRequest
     * tracks.
     */
    private MaterialConstruct.Module mModel = new MaterialModule();

    public MaterialPresenter(MaterialConstruct.View view) {
        super(view);
    }

    @Override
    public void getUserCenter() {
        addRequest(mModel.getUserCenter(new SimpleCallBack<UserCenterResponse>() {
            @Override
            public void onNext(UserCenterResponse userCenterResponse) {
                mView.getUserCenterSuc(userCenterResponse);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoadingProgress();
                handleError(e);
            }


        }));
    }

    @Override
    public void uploadImgInform(String uploadImg) {
        addRequest(mModel.uploadImgInform(uploadImg,new SimpleCallBack<Object>() {

            // The response body is ignored; any emitted value counts as a successful upload
            // record.
            @Override
            public void onNext(Object watchLiveResponse) {
                mView.uploadImgInforSuc();
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoadingProgress();
                handleError(e);
            }
        }));
    }
}
