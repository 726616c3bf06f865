/*
 * Wraps three course-detail requests so each result reaches the presenter through a
 * SimpleCallBack. Each method builds its request from Api.getDefault() and hands it, with an
 * adapting Subscriber, to HttpUtil.getInstance().request. It then returns the Subscription so the
 * caller can unsubscribe when the screen goes away. No state is kept between calls, so the three
 * requests may run in any order or side by side.
 */
package com.lorrebex.app.android.hd.live.fragment.coursedetail;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.bean.TrialLessonGetBean;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the course detail screen: the course, the teacher's comment and the trial-lesson
 * feedback.
 */
public class CourseDetailModel implements CourseDetailContract.Model {

    /**
     * number is the lesson token and productId the lesson category.
     */
    @Override
    public Subscription getCourseInfo(String number, int productId,
                                      final SimpleCallBack<CourseInfo> callBack) {
        // The API takes productId first and number second, the reverse of this method's own
        // parameter order.
        return HttpUtil.getInstance().request(Api.getDefault().getCourseInfo(productId, number),
                new Subscriber<CourseInfo>() {
                    // Under the RxJava contract this runs after the last onNext and never together
                    // with onError, so callBack sees one terminal call.
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors pass through unchanged; nothing here retries or maps them.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(CourseInfo data) {
                        callBack.onNext(data);
                    }
                });
    }

    @Override
    public Subscription getTeacherComment(String number, final SimpleCallBack<TeacherComment> callBack) {
        // Only the lesson token is sent, and the comment comes back as a single TeacherComment
        // through onNext.
        return HttpUtil.getInstance().request(Api.getDefault().getTeacherComment(number),
                new Subscriber<TeacherComment>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(TeacherComment data) {
                        callBack.onNext(data);
                    }
                });
    }

    @Override
    public Subscription getNewTrialTeacherComment(String number,
                                                  final SimpleCallBack<TrialLessonGetBean> callBack) {
        // Calls the getNewTrialComment endpoint, whose answer is parsed as TrialLessonGetBean
        // rather than TeacherComment.
        return HttpUtil.getInstance().request(Api.getDefault().getNewTrialComment(number),
                new Subscriber<TrialLessonGetBean>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(TrialLessonGetBean data) {
                        callBack.onNext(data);
                    }
                });
    }
}
