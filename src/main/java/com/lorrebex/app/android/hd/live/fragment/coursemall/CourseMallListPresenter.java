/*
 * Requests a bill for a product type and code through the module and routes the outcome to the
 * view. The module call returns a subscription that addRequest keeps. A reply goes to getBillSuc,
 * an error is passed to handleError before the view shows its error state, and completion hides
 * the loading progress.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.CreateBill;

public class CourseMallListPresenter  extends BaseMvpPresenter<CourseMallListCoustruct.View> implements CourseMallListCoustruct.Presenter {

    CourseMallListCoustruct.Module mModel = new CourseMallListModule();

    public CourseMallListPresenter(CourseMallListCoustruct.View view) {
        super(view);
    }



    @Override
    public void getBill(String productType, String productCode) {
        addRequest(mModel.getCourse(productType, productCode, new SimpleCallBack<CreateBill>() {
            @Override
            public void onNext(CreateBill response) {
                mView.getBillSuc(response);
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
                mView.showError();
            }



            @Override
            public void onComplete() {
                mView.hideLoadingProgress();
            }

        }));
    }
}
