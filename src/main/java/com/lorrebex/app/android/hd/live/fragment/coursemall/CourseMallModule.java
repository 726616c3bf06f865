/*
 * Fetches the goods list for one subjectId and passes it to a SimpleCallBack. The request is
 * returned as a Subscription so the presenter can unsubscribe, and nothing is cached between
 * calls.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests the goods (class packages) offered for one grade.
 */
public class CourseMallModule implements CourseMallContruct.Module {

    @Override
    public Subscription getCourse(int subjectId, final SimpleCallBack<List<GoodsBean>> callBack) {
        return HttpUtil.getInstance().request(Api.getDefault().getNewCourseMall(subjectId),
                new Subscriber<List<GoodsBean>>() {
                    @Override
                    public void onCompleted() {
                        callBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(List<GoodsBean> data) {
                        // The whole list arrives in one onNext. An empty list is passed on as is,
                        // so the caller decides how to show an empty mall.
                        callBack.onNext(data);
                    }
                });
    }
}
