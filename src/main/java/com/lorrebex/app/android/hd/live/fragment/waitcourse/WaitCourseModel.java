/*
 * Backs the upcoming-course list with two requests. getCourseList loads one page of courses for a
 * lesson category, and getCourseInfo fetches one course by category and token before entering the
 * class. Both relay their result, completion or error to a SimpleCallBack and return a
 * Subscription for cancellation. The model holds no state, so the caller supplies the token.
 */
package com.lorrebex.app.android.hd.live.fragment.waitcourse;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the upcoming-course list and for one course's detail before entering the class.
 */
public class WaitCourseModel implements WaitCourseContract.Model {

    @Override
    public Subscription getCourseList(int lesson_category, int page,
                                      final SimpleCallBack<CoursesResponse> callBack) {
        // Calls the same getCourse endpoint that FinishCourseModel uses; the category decides
        // which lessons come back.
        return HttpUtil.getInstance().request(Api.getDefault().getCourse(lesson_category, page),
                new Subscriber<CoursesResponse>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(CoursesResponse data) {
                        callBack.onNext(data);
                    }
                });
    }

    @Override
    public Subscription getCourseInfo(int lesson_category, String lesson_token,
                                      final SimpleCallBack<CourseInfo> callBack) {
        // Here the argument order matches the API: category first, then token.
        return HttpUtil.getInstance().request(Api.getDefault().getCourseInfo(lesson_category, lesson_token),
                new Subscriber<CourseInfo>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the caller unchanged.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(CourseInfo data) {
                        callBack.onNext(data);
                    }
                });
    }
}
