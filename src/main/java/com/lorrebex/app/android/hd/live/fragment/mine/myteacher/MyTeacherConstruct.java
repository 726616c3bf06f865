/*
 * Declares the contract for the teacher screen. View receives results, Presenter starts requests,
 * and Module performs them, returning an rx Subscription per call and reporting through a
 * SimpleCallBack. In the implementing code, the first list's completion reaches
 * View.getMyTeacherFinish, which in turn asks the Presenter for the second list.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myteacher;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.bean.TeacherDetails;

import java.util.List;

import rx.Subscription;

/**
 * 我的老师
 */
public interface MyTeacherConstruct {

    /**
     * Callbacks the presenter invokes on the screen; the two success methods each deliver one
     * list, and the screen merges them.
     */
    interface View extends BaseView {

        /**
         * 拉取班主任信息成功
         *
         * @param teacher    老师
         * @param isPullDown 是否加载
         */
        void getMyTeacherSuc(List<Teacher> teacher, boolean isPullDown);

        /**
         * 拉取任教老师成功
         *
         * @param teacher    老师
         * @param isPullDown 是否加载
         */
        void getMyTeacherHeadSuc(List<Teacher> teacher, boolean isPullDown);

        /**
         * 拉取班主任信息失败
         */
        void getMyTeacherFail();

        /**
         * 获取老师详情
         *
         * @param teacherDetails 老师详情实体类
         * @param teacherBean    根据position拿到的数据
         */
        void getTeacherDetailSuc(TeacherDetails teacherDetails, Teacher teacherBean);

        /**
         * Signals that the first list request has completed; the screen uses it to start the
         * second request.
         */
        void getMyTeacherFinish();
    }

    interface Presenter extends BasePresenter {

        void getMyTeacher(String mAccount, boolean isPullDown);


        void getMyTeacherHead(String mAccount, boolean isPullDown);

        /**
         * teacherBean is passed through unchanged so the screen can show it next to the fetched
         * details.
         */
        void getTeacherDetail(int teacher_id, Teacher teacherBean);

    }

    /**
     * Each call returns its Subscription so the caller can register it.
     */
    interface Module extends BaseModel {

        //拉取班主任信息
        Subscription getMyTeacher(String mAccount, SimpleCallBack<List<Teacher>> callBack);


        //获取老师列表
        Subscription getMyTeacherHead(String mAccount, SimpleCallBack<List<Teacher>> callBack);

        //获取老师详情
        Subscription getTeacherDetail(int teacher_id, SimpleCallBack<TeacherDetails> callBack);
    }

}
