/*
 * The View asks the Presenter for a page of course records or the summary figures, and the
 * Presenter asks the Module; results return to the View with the same isPullDown flag the request
 * carried.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.allcourse;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.AllCourseInfo;
import com.lorrebex.app.android.hd.live.bean.Record;

import rx.Subscription;

public interface  AllCourseConstruct {
    interface Module extends BaseModel {
        /**
         * Each call returns its request's Subscription so the caller can keep it; data arrives
         * through the callback.
         */
        Subscription getAllCourse(int page,SimpleCallBack<Record> simpleCallBack);
        Subscription getAllCourseInfo(SimpleCallBack<AllCourseInfo> simpleCallBack);
    }
    interface View extends BaseView {
        void getAllCourseSuc(Record result,boolean isPullDown);
        void getAllCourseInfoSuc(AllCourseInfo result,boolean isPullDown);
    }
    interface Presenter extends BasePresenter {
        void  getAllCourse(int page,boolean isPullDown);
        void  getAllCourseInfo(boolean isPullDown);
    }
}
