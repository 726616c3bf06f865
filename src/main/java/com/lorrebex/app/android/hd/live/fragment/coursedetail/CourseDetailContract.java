/*
 * Declares the contract for a course detail screen with three roles. The presenter takes a course
 * number, plus a product id for course info, and asks the model. The model answers through a
 * SimpleCallBack. The view receives each successful result.
 */
package com.lorrebex.app.android.hd.live.fragment.coursedetail;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.bean.TrialLessonGetBean;

import rx.Subscription;

public interface CourseDetailContract {
    interface View extends BaseView {
        void getCourseInfoSuc(CourseInfo courseInfo);

        void getTeacherCommentSuc(TeacherComment comment);
        void getNewTrialTeacherCommentSuc(TrialLessonGetBean comment);
    }

    interface Model  extends BaseModel{
        /**
         * The returned RxJava Subscription lets the caller cancel the request; the data itself
         * arrives only through callBack.
         */
        Subscription getCourseInfo(String number, int productId,SimpleCallBack<CourseInfo> callBack);

        Subscription getTeacherComment(String number,SimpleCallBack<TeacherComment> callBack);

        Subscription getNewTrialTeacherComment(String number, SimpleCallBack<TrialLessonGetBean> callBack);
    }

    interface Persenter extends BasePresenter{
        void getCourseInfo(String number,int productId);

        void getTeacherComment(String number);

        void getNewTrialTeacherComment(String number);
    }
}
