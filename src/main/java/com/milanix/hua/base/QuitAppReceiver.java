/*
 * Handles the quit broadcast. When the action matches ApiConfig's quit filter, it empties the
 * stored user and token, resets the shared login and cart flags, and opens ActLogin.
 */
package com.milanix.hua.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milanix.hua.login.view.ActLogin;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.tools.SpUtil;

/**
 * 退出应用广播接收者
 */
public class QuitAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ApiConfig.getQuitBroadcastReceiverFilter().equals(intent.getAction())) {
            SpUtil.put(Constant.USER, "");
            SpUtil.put(Constant.TOKEN, "");
            Constant.IS_LOGIN = false;
            Constant.CART_REFRESH = false;
            Constant.CART_NUM = 0;
            Intent toLogin = new Intent(context, ActLogin.class);
            // NEW_TASK is needed because the context passed to a receiver need not be an Activity.
            toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toLogin);
        }
    }
}
