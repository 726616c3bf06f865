/*
 * Lazily builds two cached Retrofit clients on one base URL and hands out ServerApi proxies over
 * them. Whichever getter runs first copies a non-empty stored user token from the database into
 * the shared static token. Both clients' interceptors read that field on every request, so
 * setToken also affects clients already built. The main client adds fixed app-version, package and
 * API-version headers, while the report client instead adds a lesson token read from preferences
 * on each request.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request;

import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyRequest {
    private static Retrofit mRetrofit;
    /**
     * Sent as the token header by both clients' interceptors; it starts empty rather than null so
     * the header can be added before any token is known.
     */
    private static String mToken = "";
    private static ServerApi mServerApi;
    private static ServerApi mReportServerApi;
    private static Retrofit mReportRetrofit;


    /**
     * The proxy is built on the first call and reused, so every caller shares one proxy and one
     * underlying client.
     */
    public static ServerApi getServerApi() {
        if (mServerApi == null) {
            mServerApi = getRetrofit().create(ServerApi.class);
        }
        return mServerApi;
    }

    /**
     * Same caching as getServerApi, but over the report client and its lesson-token header.
     */
    public static ServerApi getReportServerApi() {
        if (mReportServerApi == null) {
            mReportServerApi = getReportRetrofit().create(ServerApi.class);
        }
        return mReportServerApi;
    }


    public static String getmToken() {
        return mToken;
    }

    /**
     * A null argument throws NullPointerException from equals; an equal token leaves the field
     * untouched.
     */
    public static void setToken(String token) {
        if (!token.equals(mToken))
            mToken = token;
    }

    private static Retrofit getRetrofit() {

        if (mRetrofit == null) {

            Select sql = new Select();

            // querySingle yields the first UserInfo row, or null when the table is empty.
            UserInfo userInfo = sql.from(UserInfo.class).querySingle();

            // Only a non-empty stored token overwrites mToken, so an empty row keeps whatever
            // setToken stored earlier.
            if (userInfo != null && userInfo.token != null && !userInfo.token.isEmpty()) {
                mToken = userInfo.token;
            }

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

            // Level NONE makes the logging interceptor a pass-through that records nothing.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(new Interceptor() {
                        // Reads mToken when each request is sent, not when the client is built.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("token", mToken)
                                    .addHeader("versionCode", "1.0.6")// 当前应用版本
                                    .addHeader("platform", "com.lorrebex.app.android")// 应用包名
                                    .addHeader("apiVersion", "1.0")// 接口版本号
                                    .build();
                            return chain.proceed(request);
                        }
                    })


                    .build();
            // A system property can override the base URL; Retrofit rejects a base URL whose path
            // does not end in a slash.
            String url = System.getProperty("lorrebex.wb.url", "https://api.tutoring.example/");



            mRetrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    private static Retrofit getReportRetrofit() {

        if (mReportRetrofit == null) {

            // The lookup is repeated here so the report client picks up the stored token even if
            // getRetrofit never ran.
            Select sql = new Select();

            UserInfo userInfo = sql.from(UserInfo.class).querySingle();

            if (userInfo != null && userInfo.token != null && !userInfo.token.isEmpty()) {
                mToken = userInfo.token;
            }

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(new Interceptor() {
                        // Sends the lesson token beside the user token, but none of the version or
                        // platform headers that the main client adds.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("token", mToken)
                                    .addHeader("lesson-token", MyRequest.getLessonToken())
                                    .build();
                            return chain.proceed(request);
                        }
                    })


                    .build();
            String url = System.getProperty("lorrebex.wb.url", "https://api.tutoring.example/");

            mReportRetrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mReportRetrofit;
    }

    /**
     * Reads the LESSON_TOKEN preference with an empty-string default, and is called again for
     * every report request.
     */
    public static String getLessonToken() {
        return SPUtils.getString("LESSON_TOKEN", "");
    }
}
