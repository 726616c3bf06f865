package com.lorrebex.app.android.hd.live.activity.register;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;

import rx.Subscription;

/**
 * Ties the register screen's view, model and presenter together.
 */
public interface RegisterContract {

    /**
     * Only success callbacks live here. Failures reach the view through showError from BaseView.
     */
    interface View extends BaseView {
        /**
         * 获取验证码成功
         */
        void getCodeSuc();

        /**
         * 注册成功
         */
        void registerSuc(LoginResponse data);
    }

    /**
     * Each call returns a Subscription so the caller can cancel a request still in flight.
     */
    interface Model extends BaseModel {
        /**
         * @param mobile 手机号
         * @param e      获取验证码的类型
         */
        Subscription getCode(String mobile, String e, SimpleCallBack<Object> cb);

        /**
         * @param nick_name   昵称
         * @param user_name   会员的手机号
         * @param password    密码
         * @param verify_code 验证码
         * @param c_id        学生所选年级
         * @param s_id        学生所选科目
         * @param os          使用设备类型
         */
        Subscription register(String nick_name, String user_name, String password, String verify_code, int c_id, String s_id, String os, SimpleCallBack<LoginResponse> cb);

    }

    /**
     * Note that c_id is an int but s_id is a String. Callers must pass the grade and subject in
     * those types.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取验证码
         *
         * @param mobile 手机号
         * @param e      获取验证码的类型
         */
        void getCode(String mobile, String e);

        /**
         * @param nick_name   昵称
         * @param user_name   会员的手机号
         * @param password    密码
         * @param verify_code 验证码
         * @param c_id        学生所选年级
         * @param s_id        学生所选科目
         * @param os          使用设备类型
         */
        void register(String nick_name, String user_name, String password, String verify_code, int c_id, String s_id, String os);


    }
}
