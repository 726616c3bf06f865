/*
 * Sends a phone change through the module and routes the outcome back to the view. getModifyPhone
 * hands the module's Subscription to addRequest; a value from onNext calls getSuc, an error goes
 * to handleError, and completion does nothing.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifyphone;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;

public class ModifyPhonePresenter extends BaseMvpPresenter<ModifyPhoneConstract.View> implements ModifyPhoneConstract.Presenter  {

    private ModifyPhoneModule mModel = new ModifyPhoneModule();

    public ModifyPhonePresenter(ModifyPhoneConstract.View view) {
        super(view);
    }



    @Override
    public void getModifyPhone(String phone) {
        addRequest(mModel.getCode(phone, new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {
                mView.getSuc();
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
