/*
 * Receives the result the WeChat SDK delivers after a payment and forwards it to the rest of the
 * app over LiveEventBus. onCreate and onNewIntent both pass the incoming intent to handleIntent,
 * which calls back onReq or onResp on this handler.
 */
package com.milanix.hua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milanix.hua.pay.AliWxPayResult;
import com.milanix.hua.tools.Constant;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this,Constant.APPID);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent comes first so later getIntent calls see the newest intent when the activity
        // is reused rather than recreated.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("支付回调", "微信---->错误码:" + resp.errCode);

        // Only pay responses are posted, with the raw errCode, to listeners on PAY_KEY, and only
        // they close the screen; other response types leave it open.
        if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
           LiveEventBus.get(Constant.PAY_KEY).post(new AliWxPayResult(Constant.PAY_WAY_WX,resp.errCode));
            finish();
        }
    }

}
