/*
 * Second step of code login. It takes the phone number from the "mobile" extra, requests a code
 * when the screen opens, and locks the resend button for 60 seconds. It signs in as soon as the
 * code input reports completion. On a tag-2 reply with a non-empty token, it stores the user and
 * the token, sets the global login flags, installs the token header for later requests, and
 * returns RESULT_TO_LOGIN to ActLogin. initData and the resend button both depend on mobile, which
 * is set in getData.
 */
package com.milanix.hua.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.login.model.LoginEty;
import com.milanix.hua.login.model.LoginPresenter;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.view.VerificationCodeInput;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.DeviceUtil;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class ActFillVC extends StatusBarAct implements IPresenterListener {

    private LoginPresenter presenter;

    /**
     * The phone number as typed, possibly with spaces. Every request strips the spaces, but
     * tv_phone shows the number unchanged.
     */
    private String mobile;
    // 倒计时器
    private CountDownTimer cdt;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fill_vc;
    }

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                this.mobile = b.getString("mobile");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter needs this activity both as its context and as its listener, so that
        // replies reach onRemoteDataCallBack.
        presenter = new LoginPresenter(this, mLifecycle, this);
        addOnClickListener(R.id.btn_get_vc);
        VerificationCodeInput vcInput = findViewById(R.id.code_input);
        // Runs when the input reports a full code; an empty code is ignored, so no request is sent
        // for it.
        vcInput.setOnCompleteListener(code -> {
            if (!TextUtils.isEmpty(code)) {
                presenter.signIn(mobile.replaceAll(" ", ""), code, DeviceUtil.getVersionName(this));
            }
        });
    }

    @Override
    protected void initData() {
        // Without a phone number nothing is requested and the button stays enabled; the resend
        // button reruns this method, so each tap sends a new code and restarts the lock.
        if (!TextUtils.isEmpty(mobile)) {
            setText(R.id.tv_phone, mobile);
            presenter.getVc(mobile.replaceAll(" ", ""));
            countdownTime();
        }
    }

    private void countdownTime() {
        setEnabled(R.id.btn_get_vc, false);
        // Runs 60000 ms with 1000 ms ticks; integer division turns the remaining milliseconds into
        // whole seconds, so 59400 shows "59秒".
        cdt = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(R.id.btn_get_vc, (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // When the count ends, the button text is reset and the button is enabled again.
                setText(R.id.btn_get_vc, "重新获取");
                setEnabled(R.id.btn_get_vc, true);
            }
        };
        cdt.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button is disabled while the timer runs, so a tap can only start a new request after
        // the previous lock has ended.
        if (v.getId() == R.id.btn_get_vc) {
            initData();
        }
    }

    @Override
    public void onRemoteDataCallBack(int tag, Object entity) {
        // Only tag 2 is handled, so the tag-1 reply for a sent code is ignored; if the body or
        // token is missing, the screen stays open.
        if (tag == 2) {
            LoginEty ety = (LoginEty) entity;
            if (ety != null) {
                UserInfoData body = ety.getBody();
                if (body != null && !TextUtils.isEmpty(body.getToken())) {
                    String token = body.getToken();//用户获取的token信息
                    SpUtil.put(Constant.USER, JsonUtil.getInstance().objToJson(body));
                    SpUtil.put(Constant.TOKEN, token);//用户获取的token信息
                    Constant.IS_LOGIN = true;
                    Constant.CART_REFRESH = true;
                    // 使每次调接口都会自带token的头部
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    ApiConfig.setHeads(map);
                    // ActLogin matches this result against REQUEST_TO_LOGIN to decide whether to
                    // close or to open the main screen.
                    setResult(BaseConstant.RESULT_TO_LOGIN);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (cdt != null) cdt.cancel();
    }

    /**
     * Closes without setting a result, so ActLogin stays open.
     */
    public void toFinish(View v) {
        finish();
    }

}
