/*
 * OkHttp interceptor that rebuilds each outgoing request with a JSON content type, "Connection:
 * close" and identity encoding. It then appends every header from ApiConfig.getHeads() and passes
 * the request down the chain.
 */
package com.vallevan.baselib.http.net.interceptor;

import android.os.Build;

import com.vallevan.baselib.http.utils.ApiConfig;

import java.io.IOException;
import java.util.Map;
import java.util.function.BiConsumer;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.annotations.EverythingIsNonNull;

public class HttpHeaderInterceptor implements Interceptor {

    @EverythingIsNonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Map<String, String> heads = ApiConfig.getHeads();
        ApiConfig.getToken();
        // header() replaces any existing Content-type, while addHeader appends. So a same-named
        // entry from heads adds a second value instead of overriding.
        Request.Builder authorization = request.newBuilder()
                .header("Content-type", "application/json;charset=UTF-8")
                .addHeader("Connection", "close")
                .addHeader("Accept-Encoding", "identity");
        if (heads != null) {
            // Map.forEach needs API 24 (N). The check is strictly greater than N, so API 24 itself
            // takes the loop branch; both branches add the same headers.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                heads.forEach(new BiConsumer<String, String>() {
                    @Override
                    public void accept(String name, String value) {
                        authorization.addHeader(name, value);
                    }
                });
            } else {
                for (Map.Entry<String, String> entry : heads.entrySet()) {
                    authorization.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return chain.proceed(authorization.build());
    }
}
