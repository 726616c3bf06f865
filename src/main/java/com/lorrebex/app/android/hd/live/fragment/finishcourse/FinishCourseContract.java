/*
 * Sets out the model, presenter and view roles for loading a page of lessons: the presenter asks
 * the model for one page and reports it back with the isFirst flag it was given.
 */
package com.lorrebex.app.android.hd.live.fragment.finishcourse;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;

import rx.Subscription;

public interface FinishCourseContract {

    interface Model extends BaseModel {

          Subscription getCourse(int finished, int mPage, SimpleCallBack<CoursesResponse> callBack);

    }

    interface Presenter extends BasePresenter {

        void getCourse(int matchType, int mPage, boolean isFirst);

    }

    interface View extends BaseView {
        /**
         * isFirst tells the view whether to replace its list or append to it.
         */
        void getCourseSuc(CoursesResponse coursesResponse, boolean isFirst);
        void getError();
    }
}
