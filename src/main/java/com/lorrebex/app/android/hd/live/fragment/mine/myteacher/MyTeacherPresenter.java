/*
 * Wraps each Module request in a SimpleCallBack that forwards results to the view, and hands the
 * returned Subscription to addRequest. The first-list request chains the second through the view
 * from onComplete, while its onError only hides progress and passes the error to handleError,
 * ending the chain. Detail failures switch the view to its error state.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myteacher;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.bean.TeacherDetails;

import java.util.List;

public class MyTeacherPresenter extends BaseMvpPresenter<MyTeacherConstruct.View> implements MyTeacherConstruct.Presenter {

  private MyTeacherConstruct.Module module;

  public MyTeacherPresenter(MyTeacherConstruct.View view) {
    super(view);
    // Every presenter builds its own MyTeacherModule.
    module = new MyTeacherModule();
  }

  /**
   * 拉取自己的班主任信息
   */
  @Override
  public void getMyTeacher(String mAccount, final boolean isPullDown) {
    addRequest(module.getMyTeacher(mAccount, new SimpleCallBack<List<Teacher>>() {
      @Override
      public void onNext(List<Teacher> teacher) {
        mView.getMyTeacherSuc(teacher,isPullDown);
      }

      @Override
      public void onComplete() {
        // Starts the second request via the view before the progress is hidden.
        mView.getMyTeacherFinish();
        mView.hideLoadingProgress();
      }

      @Override
      public void onError(Throwable e) {
        mView.hideLoadingProgress();
        handleError(e);
      }
    }));
  }

  /**
   * 拉取自己的老师
   */
  @Override
  public void getMyTeacherHead(String mAccount, final boolean isPullDown) {
    addRequest(module.getMyTeacherHead(mAccount, new SimpleCallBack<List<Teacher>>() {
      @Override
      public void onNext(List<Teacher> teachers) {
        mView.getMyTeacherHeadSuc(teachers,isPullDown);
      }

      @Override
      public void onComplete() {
        mView.hideLoadingProgress();
      }

      @Override
      public void onError(Throwable e) {
        // Only this exact error message switches the screen to empty; any other failure leaves the
        // current state and goes to handleError alone.
        if ("未找到班主任或课程顾问".equals(e.getMessage())){
          mView.getMyTeacherFail();
        }
        mView.hideLoadingProgress();
        handleError(e);
      }
    }));
  }

  @Override
  public void getTeacherDetail(int teacher_id,final Teacher teacherBean) {
    addRequest(module.getTeacherDetail(teacher_id, new SimpleCallBack<TeacherDetails>() {
      @Override
      public void onNext(TeacherDetails teacherDetails) {
        mView.getTeacherDetailSuc(teacherDetails,teacherBean);
      }

      @Override
      public void onComplete() {


      }

      @Override
      public void onError(Throwable e) {
        // A failed detail lookup switches the whole screen to its error view; the retry handler
        // then reloads both lists.
        mView.showError();
        handleError(e);
      }
    }));
  }




}
