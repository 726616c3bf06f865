/*
 * Runs the password screen's two requests through the module and reports the results to the view.
 * Each method hands the module's Subscription to addRequest, and errors from either request go to
 * handleError.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifypwd;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;

public class ModifyPwdPresenter extends BaseMvpPresenter<ModifyPwdConstract.View> implements ModifyPwdConstract.Presenter {

    private ModifyPwdModule mModel = new ModifyPwdModule();

    public ModifyPwdPresenter(ModifyPwdConstract.View view) {
        super(view);
    }



    @Override
    public void getCode(String phone, String action) {
        addRequest(mModel.getCode(phone, action, new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {
                // A value from the code request starts the button timer in the view.
                mView.getCodeSuc();

            }

            @Override
            public void onComplete() {
                // Completion, not the value, sets the view's code-request flag, so the confirm
                // button depends on this call.
                mView.getCodeFinish();
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
            }
        }));
    }

    @Override
    public void getModify(String username, String password, String code) {
        addRequest(mModel.getModify(username, password, code, new SimpleCallBack<Login>() {
            @Override
            public void onNext(Login o) {
                // The returned Login carries the user name the view uses to clear the saved
                // password.
                mView.getModifySuc(o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
            }
        }));
    }
}
