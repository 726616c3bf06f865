/*
 * Loads the goods for one grade through CourseMallModule and hands the list to the view's
 * getCourseSuc. The subscription returned by the module is registered with addRequest, and the
 * loading progress is hidden when the stream completes.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;

import java.util.List;

/**
 * Desc: mvp 获取课程数据
 */

public class CourseMallPresenter  extends BaseMvpPresenter<CourseMallContruct.View> implements CourseMallContruct.Presenter {

    private CourseMallModule mModel = new CourseMallModule();
    public CourseMallPresenter(CourseMallContruct.View view) {
        super(view);
    }

    @Override
    public void getCourse(int gradeId) {
        // gradeId is passed through unchanged, and the view receives whatever list the module
        // delivers in onNext.
        addRequest(mModel.getCourse(gradeId, new SimpleCallBack<List<GoodsBean>>() {
            @Override
            public void onNext(List<GoodsBean> response) {
                mView.getCourseSuc(response);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            // The loading progress is hidden on an error too.
            @Override
            public void onError(Throwable e) {
                handleError(e);
                mView.hideLoadingProgress();
            }
        }));
    }
}
