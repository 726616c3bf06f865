/*
 * Serves the course detail view. Each view request becomes a model call, the returned Subscription
 * is registered through addRequest, and results are passed back to the view. Every error goes to
 * handleError. The course info request hides the loading progress on both completion and error,
 * while the two comment requests hide it only on completion.
 */
package com.lorrebex.app.android.hd.live.fragment.coursedetail;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.bean.TrialLessonGetBean;

public class CourseDetailPresenter extends BaseMvpPresenter<CourseDetailContract.View> implements CourseDetailContract.Persenter {
    private CourseDetailContract.Model mModel;

    public CourseDetailPresenter(CourseDetailContract.View view) {
        super(view);
        // The presenter builds its own CourseDetailModel instead of receiving one, so each
        // presenter owns one model.
        mModel = new CourseDetailModel();
    }

    @Override
    public void getCourseInfo(String number, int productId) {
        addRequest(mModel.getCourseInfo(number, productId, new SimpleCallBack<CourseInfo>() {
            @Override
            public void onNext(CourseInfo courseInfo) {
                mView.getCourseInfoSuc(courseInfo);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
                // Hiding progress here as well as in onComplete keeps the loading indicator from
                // staying up after a failed course info request.
                mView.hideLoadingProgress();
            }
        }));
    }

    @Override
    public void getTeacherComment(String number) {
        addRequest(mModel.getTeacherComment(number, new SimpleCallBack<TeacherComment>() {
            @Override
            public void onNext(TeacherComment comment) {
                mView.getTeacherCommentSuc(comment);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Unlike getCourseInfo, this path makes no hideLoadingProgress call, so after a
                // failed comment request the progress stays as it was.
                handleError(e);
            }
        }));
    }

    @Override
    public void getNewTrialTeacherComment(String number) {
        addRequest(mModel.getNewTrialTeacherComment(number, new SimpleCallBack<TrialLessonGetBean>() {
            @Override
            public void onNext(TrialLessonGetBean comment) {
                mView.getNewTrialTeacherCommentSuc(comment);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
            }
        }));
    }
}
