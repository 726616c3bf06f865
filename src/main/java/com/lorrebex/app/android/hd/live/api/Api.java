/*
 * Builds the Retrofit ApiService on the first call and caches it, and keeps the login token that
 * requests carry. The OkHttp client's interceptor adds four headers to each call and reads
 * getToken at request time, so a token that is set or cleared later still reaches the cached
 * service. getToken fills the static TOKEN lazily, trying the in-memory value first, then the
 * stored preference, then the database user record.
 */
package com.lorrebex.app.android.hd.live.api;

import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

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

/**
 * 网络配置管理
 */
public class Api {

    /**
     * Null or empty means not loaded yet, so getToken looks it up again from storage.
     */
    private static String TOKEN = "";

    public static void setToken(String mToken) {

        if (!mToken.equals(TOKEN)) {
            TOKEN = mToken;
        }
    }

    public static String getToken() {
        if (LibUtils.isNullOrEmpty(TOKEN)) {
            TOKEN = SPUtils.getString(SpKeyConstants.getTokenSpKey(), "");
        }
        if (LibUtils.isNullOrEmpty(TOKEN)) { //从数据库中的用户信息读取
            TOKEN = DBUtils.getSqlUserInfo().token;
        }
        // OkHttp's addHeader rejects null values, so a null token from the database record is
        // returned as "".
        return LibUtils.isNullOrEmpty(TOKEN) ? "" : TOKEN;
    }


    /**
     * 10 * 1000 = 10000 ms, or 10 seconds, used only as the connect timeout; read and write
     * timeouts keep OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static ApiService SERVICE = null;

    public static ApiService getDefault() {
        if (SERVICE == null) {
            //log相关
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // At level NONE the logging interceptor prints nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            //手动创建一个OkHttpClient并设置超时时间
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("TOKEN", getToken())
                                    .addHeader("VERSIONCODE", "1.0.6")
                                    .addHeader("PLATFORM", "com.lorrebex.app.android.hd")
                                    .addHeader("APIVERSION", "1.0")
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // The setting lorrebex.api.url points the client at another host (the stand-in server).
            String url = System.getProperty("lorrebex.api.url", "https://api.tutor.example/");
            // Retrofit asks converter factories in the order they were added, so Gson gets the
            // first chance at each type. The base URL must end in "/" or the builder throws.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(StromgConverterFactory.create())
                    .build();
            SERVICE = retrofit.create(ApiService.class);
        }
        // Runs on every call, not only when the service is first built.
        Utils.printToken();
        return SERVICE;
    }
}
