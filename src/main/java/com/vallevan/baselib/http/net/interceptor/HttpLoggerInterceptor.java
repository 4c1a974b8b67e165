/*
 * Builds an OkHttp logging interceptor at BODY level, which logs headers and full request and
 * response bodies, each line sent to LogUtil.e under the tag "-->".
 */
package com.vallevan.baselib.http.net.interceptor;

import com.vallevan.baselib.tools.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLoggerInterceptor {

    public static HttpLoggingInterceptor getLoggerInterceptor() {

        HttpLoggingInterceptor loggingInterceptor;
        loggingInterceptor = new HttpLoggingInterceptor(message -> LogUtil.e("-->", message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return loggingInterceptor;
    }
}
