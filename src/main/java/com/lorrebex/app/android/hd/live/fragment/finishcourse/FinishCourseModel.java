/*
 * Loads one page of the course list for a given category by calling getCourse. The
 * CoursesResponse, the completion or the error is relayed to the presenter's SimpleCallBack, and
 * the Subscription is returned for cancellation.
 */
package com.lorrebex.app.android.hd.live.fragment.finishcourse;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests one page of the finished-course list.
 */
public class FinishCourseModel implements FinishCourseContract.Model {

    /**
     * finished is the lesson list category (2 = finished).
     */
    @Override
    public Subscription getCourse(int finished, int mPage, final SimpleCallBack<CoursesResponse> callBack) {
        // The page number is passed straight through; which page comes next is tracked by the
        // caller, not here.
        return HttpUtil.getInstance().request(Api.getDefault().getCourse(finished, mPage),
                new Subscriber<CoursesResponse>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the caller unchanged, so the presenter handles the error
                        // for the page it asked for.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(CoursesResponse data) {
                        callBack.onNext(data);
                    }
                });
    }
}
