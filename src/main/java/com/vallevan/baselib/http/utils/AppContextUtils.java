/*
 * ApiConfig.init stores the application context here; getContext returns null before that.
 */
package com.vallevan.baselib.http.utils;

import android.content.Context;

public class AppContextUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
