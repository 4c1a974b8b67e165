/*
 * Holds the network settings in static fields. A Builder collects them, build wraps that Builder,
 * and init copies its values into the statics and stores the application context in
 * AppContextUtils. Until init runs, the getters return null or 0. After init, the header map is
 * the only setting with its own setter.
 */
package com.vallevan.baselib.http.utils;

import android.content.Context;

import com.vallevan.baselib.http.use.LoadView;

import java.util.Map;

/**
 * Network settings, built once in Application.onCreate and read through the static getters.
 */
public class ApiConfig {
    private static String baseUrl;
    private static int invalidateToken;
    private static int succeedCode;
    private static String quitBroadcastReceiverFilter;
    // Replaced on the main thread after login, read on OkHttp threads.
    private static volatile Map<String, String> heads;

    /**
     * Values are read from the Builder when init runs, not when build runs, so Builder setters
     * called between build and init still count.
     */
    private final Builder builder;

    private ApiConfig(Builder builder) {
        this.builder = builder;
    }

    public void init(Context context) {
        baseUrl = builder.baseUrl;
        invalidateToken = builder.invalidateToken;
        succeedCode = builder.succeedCode;
        quitBroadcastReceiverFilter = builder.filter;
        // The map is stored as given, not copied, so later changes the caller makes to it show up
        // through getHeads and getToken.
        heads = builder.heads;
        // Only the application context is kept, so this static reference does not hold on to an
        // Activity.
        AppContextUtils.init(context.getApplicationContext());
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static int getInvalidateToken() {
        return invalidateToken;
    }

    public static int getSucceedCode() {
        return succeedCode;
    }

    public static String getQuitBroadcastReceiverFilter() {
        return quitBroadcastReceiverFilter;
    }

    public static Map<String, String> getHeads() {
        return heads;
    }

    public static void setHeads(Map<String, String> map) {
        heads = map;
    }

    public static String getToken() {
        // Reading the volatile field once means a setHeads call in between cannot split the null
        // check and the lookup across two different maps.
        Map<String, String> map = heads;
        return map == null ? null : map.get("token");
    }

    /**
     * No custom view is configured, so LoadingDialog uses SimpleLoadView.
     */
    public static LoadView getLoadView() {
        return null;
    }

    public static class Builder {
        private String baseUrl;
        private int invalidateToken;
        private int succeedCode;
        private String filter;
        private Map<String, String> heads;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setInvalidateToken(int invalidateToken) {
            this.invalidateToken = invalidateToken;
            return this;
        }

        public Builder setSucceedCode(int succeedCode) {
            this.succeedCode = succeedCode;
            return this;
        }

        public Builder setFilter(String filter) {
            this.filter = filter;
            return this;
        }

        public Builder setHeads(Map<String, String> heads) {
            this.heads = heads;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
