/*
 * Retrofit interface that sends a streamed GET to any full URL, with a RANGE header supplied by
 * the caller, and returns the body as an RxJava Observable.
 */
package com.lorrebex.app.android.hd.live.utils.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {
    /**
     * 此处使用@Streaming注解避免当数据过大时内存不足的一个问题
     **/
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);
}
