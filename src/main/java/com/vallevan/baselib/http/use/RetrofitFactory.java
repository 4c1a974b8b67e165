/*
 * Builds one shared Retrofit on first use from ApiConfig's base URL. It runs over an OkHttp client
 * with two interceptors and 15-second connect, read and write timeouts, and adds Gson body
 * conversion and RxJava 2 call adapters.
 */
package com.vallevan.baselib.http.use;

import com.vallevan.baselib.http.net.interceptor.HttpHeaderInterceptor;
import com.vallevan.baselib.http.net.interceptor.HttpLoggerInterceptor;
import com.vallevan.baselib.http.utils.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * Cached after the first build, so later changes to ApiConfig's base URL do not reach it.
     */
    private static Retrofit sRetrofit;

    /**
     * Built on the first call, which must come after ApiConfig.init.
     */
    public static synchronized Retrofit getInstance() {
        // synchronized makes callers that arrive together on first use share one build instead of
        // each creating a client.
        if (sRetrofit == null) {
            // Application interceptors: OkHttp then sets a request body's own Content-Type over
            // the JSON one that HttpHeaderInterceptor adds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpHeaderInterceptor())
                    .addInterceptor(HttpLoggerInterceptor.getLoggerInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            // Retrofit refuses a null base URL, and also one whose path has segments but no
            // closing '/'.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
