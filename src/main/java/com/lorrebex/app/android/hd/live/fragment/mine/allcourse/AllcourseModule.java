/*
 * Serves the class-hour screen with two independent requests: getRecordInfo for the balance
 * summary and getRecord for one page of hour records. Both relay their single result, completion
 * or error to a SimpleCallBack and return the Subscription so the caller can cancel. The module
 * holds no state, so the summary and any page can be requested in either order.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.allcourse;

import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.api.SimpleCallBack;
import com.lorrebex.app.android.hd.live.bean.AllCourseInfo;
import com.lorrebex.app.android.hd.live.bean.Record;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests for the class-hour screen: the balance summary and the pages of hour records.
 */
public class AllcourseModule implements AllCourseConstruct.Module {

    @Override
    public Subscription getAllCourse(int page, final SimpleCallBack<Record> simpleCallBack) {
        // page is sent unchanged; the caller tracks which page to load next and when to stop.
        return HttpUtil.getInstance().request(Api.getDefault().getRecord(page),
                new Subscriber<Record>() {
                    @Override
                    public void onCompleted() {
                        simpleCallBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors pass through unwrapped, and nothing here retries a failed page.
                        simpleCallBack.onError(e);
                    }

                    @Override
                    public void onNext(Record data) {
                        simpleCallBack.onNext(data);
                    }
                });
    }

    @Override
    public Subscription getAllCourseInfo(final SimpleCallBack<AllCourseInfo> simpleCallBack) {
        // The summary request carries no parameters and can run alongside page requests.
        return HttpUtil.getInstance().request(Api.getDefault().getRecordInfo(),
                new Subscriber<AllCourseInfo>() {
                    @Override
                    public void onCompleted() {
                        simpleCallBack.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        simpleCallBack.onError(e);
                    }

                    @Override
                    public void onNext(AllCourseInfo data) {
                        simpleCallBack.onNext(data);
                    }
                });
    }
}
