/*
 * Runs an Alipay payment and broadcasts its outcome on LiveEventBus instead of returning it. payV2
 * calls the SDK's PayTask on a new thread and posts the result map as a Message to PayHandler,
 * which wraps it in an AliWxPayResult and posts it under Constant.PAY_KEY, so subscribers to that
 * key receive the result.
 */
package com.milanix.hua.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.milanix.hua.tools.Constant;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPay {

    /**
     * The activity is held weakly, so the worker thread started by payV2 does not keep it
     * reachable.
     */
    private WeakReference<AppCompatActivity> mActivity;
    private static final int SDK_PAY_FLAG = 1;
    private final PayHandler mHandler;

    public AliPay(AppCompatActivity activity) {
        mActivity = new WeakReference<>(activity);
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // AliPay must be created on a thread that has one, normally the main thread; handleMessage
        // then runs there.
        mHandler = new PayHandler();
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(String orderAli) {
        // An empty or null order string returns at once, and nothing is posted to the bus.
        if(TextUtils.isEmpty(orderAli)){
            return;
        }
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String,String> result = new PayTask(mActivity.get()).payV2(orderAli,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Being a static nested class, the handler holds no reference to the enclosing AliPay.
     */
    private static class PayHandler extends Handler{

        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == SDK_PAY_FLAG){
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                Log.e("支付回调","支付宝---->错误码:"+payResult.getResultStatus()+"结果："+payResult.getResultStatus());

                // The result is tagged with Constant.PAY_WAY_ALI so subscribers sharing PAY_KEY
                // can tell it from other payment ways.
                LiveEventBus.get(Constant.PAY_KEY).post(new AliWxPayResult(Constant.PAY_WAY_ALI, payResult.getResultStatus(),payResult.getResult()));

            }
        }
    }
}
