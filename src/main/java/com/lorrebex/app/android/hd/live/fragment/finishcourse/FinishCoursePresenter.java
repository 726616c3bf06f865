/*
 * Fetches one page of lessons through FinishCourseModel and reports it to the view, passing the
 * isFirst flag through so the view knows whether to replace or append. The subscription is
 * registered with addRequest.
 */
package com.lorrebex.app.android.hd.live.fragment.finishcourse;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;

public class FinishCoursePresenter extends BaseMvpPresenter<FinishCourseContract.View> implements FinishCourseContract.Presenter {

    private FinishCourseContract.Model mModel = new FinishCourseModel();
    public FinishCoursePresenter(FinishCourseContract.View view) {
        super(view);

    }

    @Override
    public void getCourse(int matchType, int mPage, boolean isFirst) {
        // matchType is handed to the model as its first argument and mPage as the page; the
        // callback captures isFirst unchanged.
        addRequest(mModel.getCourse(matchType, mPage,  new SimpleCallBack<CoursesResponse>() {
            @Override
            public void onNext(CoursesResponse response) {
                mView.getCourseSuc(response,isFirst);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An error is handled first, then the spinner is stopped, and then the view posts
                // its error event.
                handleError(e);
                mView.hideLoadingProgress();
                mView.getError();
            }
        }));
    }
}
