/*
 * Keeps a static application context and, in onCreate, sets up stored preferences, Bugly crash and
 * upgrade handling, the HTTP layer and LiveEventBus. SpUtil is initialised first because initHttp
 * reads the saved token from it.
 */
package com.milanix.hua.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.milanix.hua.R;
import com.milanix.hua.network.HttpApi;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.tools.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class XmtApplication extends Application {
    private static Context context;

    /**
     * provides the application context
     */
    public static Context getAppContext() {
        // Null until onCreate has run.
        return XmtApplication.context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that multidex classes can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SpUtil.init(context);
        initBugLy();
        initHttp();
        initLiveEventBus();
    }

    private void initBugLy() {
        Beta.largeIconId=R.mipmap.ic_launcher;
        Beta.upgradeDialogLayoutId = R.layout.app_upgrade;
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false);
    }

    private void initHttp() {
        // The token is read once at startup and sent as the token header; it is empty when no one
        // is logged in.
        String token = (String) SpUtil.get(Constant.TOKEN, "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Sets the base URL, the success and invalid-token codes from HttpApi, the broadcast
        // filter action and the header map.
        new ApiConfig.Builder()
                .setBaseUrl("https://api.shop.example/")
                .setInvalidateToken(HttpApi.INVALID_TOKEN_CODE)
                .setSucceedCode(HttpApi.SUCCEED_CODE)
                .setFilter("com.vallevan.ward.broadcastFilter")
                .setHeads(map)
                .build()
                .init(context);
    }

    private void initLiveEventBus() {
        LiveEventBus
                .config()
                .autoClear(true)
                .enableLogger(false);
    }
}
