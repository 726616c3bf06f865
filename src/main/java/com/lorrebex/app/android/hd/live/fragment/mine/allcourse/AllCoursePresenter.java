/*
 * Runs the two contract requests through an AllcourseModule built in the constructor and hands
 * each result to the view together with the isPullDown flag the caller passed. Each request's
 * Subscription goes to addRequest.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.allcourse;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.AllCourseInfo;
import com.lorrebex.app.android.hd.live.bean.Record;

public class AllCoursePresenter extends BaseMvpPresenter<AllCourseConstruct.View> implements AllCourseConstruct.Presenter {
    private AllCourseConstruct.Module module;

    public AllCoursePresenter(AllCourseConstruct.View view) {
        super(view);
        module = new AllcourseModule();
    }

    @Override
    public void getAllCourse(final int mPage, final boolean isPullDown) {
        // onComplete and onError both call hideLoadingProgress, so the view's spinner and scroll
        // load end whether the request succeeds or fails.
        addRequest(module.getAllCourse(mPage,new SimpleCallBack<Record>() {
            @Override
            public void onNext(Record response) {
                mView.getAllCourseSuc(response, isPullDown);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();

            }

            @Override
            public void onError(Throwable e) {
                // handleError runs first, then loading ends just as it does on completion.
                handleError(e);
                mView.hideLoadingProgress();

            }
        }));
    }

    @Override
    public void getAllCourseInfo(final boolean isPullDown) {
        // The summary request ends loading the same way, so one refreshDate calls
        // hideLoadingProgress once for each of the two requests.
        addRequest(module.getAllCourseInfo(new SimpleCallBack<AllCourseInfo>() {
            @Override
            public void onNext(AllCourseInfo response) {
                mView.getAllCourseInfoSuc(response, isPullDown);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();

            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
                mView.hideLoadingProgress();

            }
        }));
    }


}
