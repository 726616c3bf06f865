/*
 * Turns view requests for the course list and for a single course's details into model calls. Each
 * returned Subscription is registered through addRequest, and results are routed back to the view.
 */
package com.lorrebex.app.android.hd.live.fragment.waitcourse;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;

public class WaitCoursePresenter extends BaseMvpPresenter<WaitCourseContract.View> implements WaitCourseContract.Persenter {

    private WaitCourseContract.Model mModel;

    public WaitCoursePresenter(WaitCourseContract.View view) {
        super(view);
        mModel = new WaitCourseModel();
    }

    @Override
    public void getCourseList(int lesson_category, int page, final boolean isPullDown) {
        addRequest(mModel.getCourseList(lesson_category, page, new SimpleCallBack<CoursesResponse>() {
            @Override
            public void onNext(CoursesResponse response) {
                mView.getCourseListSuc(response, isPullDown);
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

    @Override
    public void getCourseInfo(int lesson_category, String lesson_token) {
        addRequest(mModel.getCourseInfo(lesson_category, lesson_token, new SimpleCallBack<CourseInfo>() {
            @Override
            public void onNext(CourseInfo courseInfo) {
                mView.getCourseInfoSuc(courseInfo);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mView.showError();
                handleError(e);
            }
        }));
    }
}
