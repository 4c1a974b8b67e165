/*
 * Payment screen for one order number and price. The user picks one of two pay ways. toPay asks
 * the server for payment parameters. The reply, callback type 2, is handed to the SDK that matches
 * the stored payType. The SDK's outcome comes back as an AliWxPayResult event on LiveEventBus:
 * success calls payStatus, and cancel or failure closes the screen. Callback type 13 opens the
 * success screen. Back, whether from the system or the toolbar, asks for confirmation before
 * leaving.
 */
package com.milanix.hua.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.order.module.PayData;
import com.milanix.hua.pay.AliPay;
import com.milanix.hua.pay.AliWxPayResult;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.ViewTools;
import com.milanix.hua.view.RoundCheckBox;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.HalloStatusBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActPay extends BaseActivity implements IPresenterListener {

    private OrderPresent orderPresent;

    private double price;

    private String orderNo;

    private IWXAPI msgApi;

    private RoundCheckBox cb_ali;
    private RoundCheckBox cb_wx;

    /**
     * 1 for the wx way and 2 for ali. Set in toPay and read again when the type 2 callback
     * arrives, so it picks which SDK handles the server's body.
     */
    private int payType;

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            orderNo = extras.getString("no");
            price = extras.getDouble("price");
        }
    }

    @Override
    protected void initView() {
        HalloStatusBar.INSTANCE.setStatusColor(this, true);
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), ViewTools.getRootView(this));
        setToolBar("订单支付");
        orderPresent = new OrderPresent(this, mLifecycle, this);
        findView();
        initLiveBus();
        // The WX API is created and registered here, before any payment can start, because wxPay
        // sends through msgApi.
        registerAppToWx();
    }

    private void findView() {
        cb_ali = findViewById(R.id.cb_ali);
        cb_wx = findViewById(R.id.cb_wx);
        // Checking one box unchecks the other. Unchecking does not check the other, so both can be
        // off, which toPay handles.
        cb_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) cb_wx.setChecked(false);
            }
        });

        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) cb_ali.setChecked(false);
            }
        });
    }

    @Override
    protected void initData() {
        setText(R.id.good_price, DecimalUtils.stripTrailingZeros(price));
        setText(R.id.order_no, "订单编号：" + orderNo);
    }

    public void toPay(View view) {
        // With neither box checked, nothing is sent and the user is asked to pick a way.
        if (cb_wx.isChecked()) {
            // wx is checked first; the listeners keep both from staying checked.
            payType = 1;
        } else if (cb_ali.isChecked()) {
            payType = 2;
        } else {
            CustomToast.show(this, "请选择支付方式", 2);
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("orderno", orderNo);
        object.addProperty("paytype", payType);
        orderPresent.payWay(object);
    }

    private void initLiveBus() {
        LiveEventBus.get(Constant.PAY_KEY, AliWxPayResult.class).observe(this, new Observer<AliWxPayResult>() {
            @Override
            public void onChanged(AliWxPayResult msg) {
                // The observer is tied to this activity's lifecycle. ali results use a string
                // status and wx results an int errCode.
                if (msg == null) return;
                String payWay = msg.getPayWay();
                if (TextUtils.equals(Constant.PAY_WAY_ALI, payWay)) {
                    String sta = msg.getResultStatus();
                    // "6001" and "9000" are handled like wx's -2 and 0. The first of each pair
                    // shows the cancel toast and closes. The second does not finish: it calls
                    // payStatus, and the success screen opens only from the type 13 callback. Any
                    // other value counts as failure.
                    if (TextUtils.equals(sta, "6001")) {
                        CustomToast.show(ActPay.this, "取消支付", 2);
                        finish();
                    } else if (TextUtils.equals(sta, "9000")) {
                        orderPresent.payStatus(orderNo);
                    } else {
                        CustomToast.show(ActPay.this, "支付失败", 2);
                        finish();
                    }
                } else if (TextUtils.equals(Constant.PAY_WAY_WX, payWay)) {
                    int sta = msg.getErrCode();
                    if (sta == -2) {
                        CustomToast.show(ActPay.this, "取消支付", 2);
                        finish();
                    } else if (sta == 0) {
                        orderPresent.payStatus(orderNo);
                    } else {
                        CustomToast.show(ActPay.this, "支付失败", 2);
                        finish();
                    }
                }
            }
        });
    }

    private void aliPay(String orderInfo) {
        AliPay aliPay = new AliPay(this);
        aliPay.payV2(orderInfo);
    }

    private void wxPay(String orderInfo) throws JSONException {
        // An empty body sends nothing and shows nothing, leaving the user on this screen.
        if (TextUtils.isEmpty(orderInfo)) return;
        // The body must be a JSON object with every key read below. A missing key throws
        // JSONException, which the type 2 callback turns into a toast and finish.
        JSONObject object = new JSONObject(orderInfo);
        PayReq request = new PayReq();
        request.appId = object.getString("appid");
        request.partnerId = object.getString("partnerid");
        request.prepayId = object.getString("prepayid");
        request.nonceStr = object.getString("noncestr");
        request.timeStamp = object.getString("timestamp");
        request.packageValue = object.getString("package");
        request.sign = object.getString("sign");
        msgApi.sendReq(request);
    }

    private void registerAppToWx() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constant.APPID);
    }

    @Override
    public void onRemoteDataCallBack(int type, Object data) {
        // payType is whatever toPay last stored; a body arriving for any other value is ignored.
        if (type == 2) {
            ObjectEty<PayData> ety = (ObjectEty<PayData>) data;
            String body = ety.getBody().getBody();
            if (payType == 1) {
                try {
                    wxPay(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.show(this, "糟糕 -.- 参数解析错误！", 2);
                    finish();
                }
            } else if (payType == 2) {
                aliPay(body);
            }
        } else if (type == 13) {
            startActivity(ActPaySucceed.class, null);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the toolbar back button through onBackPressed so both exits ask for confirmation.
        if (view.getId() == R.id.tool_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        InterruptDialog dialog = InterruptDialog.newInstance("确定离开吗？");
        dialog.addOnDialogClickListener(new InterruptDialog.IDialogClickListener() {
            @Override
            public void onSureClick() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay;
    }
}
