/*
 * Declares the course mall contract. The presenter's getCourse takes a subject id. The Module
 * loads the matching goods list through a SimpleCallBack and returns an RxJava Subscription that
 * can cancel the request. The view receives the list on success.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;

import java.util.List;

import rx.Subscription;

public interface CourseMallContruct {
    interface View extends BaseView {
        void getCourseSuc(List<GoodsBean> goods);
    }

    interface Module extends BaseModel {
        Subscription getCourse(int subjectId, SimpleCallBack<List<GoodsBean>> callBack);
    }

    interface Presenter extends BasePresenter {
        void getCourse(int subjectId);
    }
}
