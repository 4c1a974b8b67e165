/*
 * Serves two flows chosen by the "key" extra: "forget" shows the recovery titles, and any other
 * value shows the set-password titles. getVc requests a code and locks its button for 60 seconds.
 * retrievePassword then validates the form and sends the phone number, the md5 of the password and
 * the code through LoginPresenter.updatePassword. On the tag-4 reply it shows a toast built from
 * the button's current label. In the "set" flow it also marks the cached user as having a password
 * before the screen closes.
 */
package com.milanix.hua.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.login.model.LoginPresenter;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.Encryption;
import com.milanix.hua.tools.ToastUtils;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

public class ActForgetPassword extends StatusBarAct implements IPresenterListener {

    private LoginPresenter presenter;

    /**
     * ActLoginPassword passes "forget" here; onRemoteDataCallBack compares the value with "set".
     */
    private String key;

    // 倒计时器
    private CountDownTimer cdt;

    @Override
    protected int getLayoutId() {
        return R.layout.act_forget_password;
    }

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getExtras().getString("key");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new LoginPresenter(this, mLifecycle, this);
        // Any value other than "forget", null included, takes the set-password titles; the success
        // handler runs its extra step only for exactly "set".
        if (TextUtils.equals(key, "forget")) {
            setText(R.id.tv, "忘记密码");
            setText(R.id.btn, "找回");
        } else {
            setText(R.id.tv, "设置密码");
            setText(R.id.btn, "设置");
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Checks the fields in order (phone, code, password, repeated password, match) and stops at
     * the first failure with a toast; spaces are stripped only from the phone.
     */
    public void retrievePassword(View v) {
        String phone = getTextById(R.id.edit_phone);
        String vc = getTextById(R.id.edit_vc);
        String password = getTextById(R.id.edit_password);
        String password_again = getTextById(R.id.edit_password_again);
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        if (vc.isEmpty()) {
            ToastUtils.show("请输验证码", Toast.LENGTH_SHORT);
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.show("请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        if (password_again.isEmpty()) {
            ToastUtils.show("请再次输入密码", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.equals(password, password_again)) {
            ToastUtils.show("两次密码输入不一致", Toast.LENGTH_SHORT);
            return;
        }
        // The raw password is not passed to the presenter, only its md5; the result arrives as tag
        // 4.
        presenter.updatePassword(phone.replaceAll(" ", ""), Encryption.md5(password), vc);
    }

    public void getVc(View v) {
        String phone = getTextById(R.id.edit_phone);
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        // The code is requested before the lock starts; the button then stays disabled and counts
        // down, so 30000 ms remaining shows "30秒".
        presenter.getVc(phone.replaceAll(" ", ""));
        setEnabled(R.id.btn_get_vc, false);
        cdt = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(R.id.btn_get_vc, (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the original button label and enables the button again.
                setText(R.id.btn_get_vc, "获取验证码");
                setEnabled(R.id.btn_get_vc, true);
            }
        };
        cdt.start();
    }

    @Override
    public void onRemoteDataCallBack(int tag, Object entity) {
        if (tag == 4) {
            // The toast text joins the btn label set in initView with the success word, so it
            // reads as either the recovery or the set message.
            CustomToast.show(this, getTextById(R.id.btn) + "成功", 1);
            if (TextUtils.equals(key, "set")) {
                // Reads the cached user JSON; if there is none, there is nothing to update, so the
                // screen just closes.
                String s = (String) SpUtil.get(Constant.USER, "");
                if (TextUtils.isEmpty(s)) {
                    finish();
                    return;
                }
                UserInfoData data = JsonUtil.getInstance().jsonToObj(s, UserInfoData.class);
                // Marks that the user now has a password and writes the object back, so later
                // reads of Constant.USER see the flag.
                data.setIsPassword(1);
                SpUtil.put(Constant.USER, JsonUtil.getInstance().objToJson(data));
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown callbacks from touching this screen's views once it is
        // gone.
        if (cdt != null) {
            cdt.cancel();
        }
    }

    public void toFinish(View v) {
        finish();
    }

}
