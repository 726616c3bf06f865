/*
 * Serves the my-teacher screen with three independent requests. Two return a List<Teacher> for an
 * account (the teacher list and the head-teacher list), and the third returns the details of one
 * teacher by numeric id. Each relays its result, completion or error to a SimpleCallBack and
 * returns a Subscription for cancellation. No state is kept, so the two lists may load side by
 * side.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myteacher;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.bean.TeacherDetails;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the my-teacher screen: the teachers, the head teacher and consultant, and one
 * teacher's details.
 */
public class MyTeacherModule implements MyTeacherConstruct.Module {

    @Override
    public Subscription getMyTeacher(String mAccount, final SimpleCallBack<List<Teacher>> callBack) {
        // mAccount is sent unchanged and selects whose teachers are listed.
        return HttpUtil.getInstance().request(Api.getDefault().getTeacher(mAccount),
                new Subscriber<List<Teacher>>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors pass through unchanged; a failed list does not cancel the other
                        // list's request.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(List<Teacher> data) {
                        callBack.onNext(data);
                    }
                });
    }

    /**
     * The version parameter asks for the list form of the answer; the app's version is sent.
     */
    @Override
    public Subscription getMyTeacherHead(String mAccount, final SimpleCallBack<List<Teacher>> callBack) {
        // Uses getHeadTeacher with the same account as getMyTeacher, and its answer is parsed as a
        // List<Teacher> as well.
        return HttpUtil.getInstance().request(Api.getDefault().getHeadTeacher(mAccount, "1.0.6"),
                new Subscriber<List<Teacher>>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(List<Teacher> data) {
                        callBack.onNext(data);
                    }
                });
    }

    @Override
    public Subscription getTeacherDetail(int teacher_id, final SimpleCallBack<TeacherDetails> callBack) {
        // teacher_id is an int here, while the two list calls take a string account.
        return HttpUtil.getInstance().request(Api.getDefault().getTeacherDetail(teacher_id),
                new Subscriber<TeacherDetails>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(TeacherDetails data) {
                        // One TeacherDetails arrives per call.
                        callBack.onNext(data);
                    }
                });
    }
}
