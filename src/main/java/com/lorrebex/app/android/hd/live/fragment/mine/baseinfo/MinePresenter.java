/*
 * Fetches user-center data for MineFragment. The constructor builds its own MineModel, and
 * getUserCenter passes a callback that sends the results back to the view. The Subscription
 * returned by the model is handed to addRequest.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.baseinfo;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

public class MinePresenter extends BaseMvpPresenter<MineConstract.View> implements MineConstract.Presenter {

    private MineConstract.Model mModel;

    public MinePresenter(MineConstract.View view) {
        super(view);
        mModel = new MineModel();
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

            // Errors only stop the spinner, and onComplete does the same. So the view gets
            // hideLoadingProgress on either outcome, and gets getUserCenterSuc only when a
            // response is delivered.
            @Override
            public void onError(Throwable e) {
                mView.hideLoadingProgress();
            }
        }));
    }
}
