/*
 * Declares the model, view and presenter roles for the pending-course list. The presenter asks the
 * model for a page of courses or for one course's details, and the model reports back through a
 * SimpleCallBack while returning a Subscription the caller can keep.
 */
package com.lorrebex.app.android.hd.live.fragment.waitcourse;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;

import rx.Subscription;

public interface WaitCourseContract {
    interface Model extends BaseModel {
        Subscription getCourseList(int lesson_category, int page, SimpleCallBack<CoursesResponse> callBack);
        Subscription getCourseInfo(int lesson_category, String lesson_token, SimpleCallBack<CourseInfo> callBack);
    }

    interface View extends BaseView {
        /**
         * isPullDown is carried over from the presenter request so the view knows which kind of
         * load produced this response.
         */
        void getCourseListSuc(CoursesResponse response, boolean isPullDown);
        void getCourseInfoSuc(CourseInfo response);
    }

    interface Persenter extends BasePresenter {
        void getCourseList(int lesson_category, int page,boolean isPullDown);
        void getCourseInfo(int lesson_category, String lesson_token);
    }
}
