/*
 * Shows the account security screen, whose one entry reads as change-password or set-password
 * depending on the stored user record. onResume parses the user JSON saved under Constant.USER
 * into UserInfoData and caches its isPassword flag. toSetPassword reads that flag to open either
 * the password update screen or the forget-password screen in set mode, both with request code 2.
 * Because the record is re-read in onResume, the label follows changes made on those screens once
 * they close.
 */
package com.milanix.hua.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milanix.hua.R;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.login.view.ActForgetPassword;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

public class ActSecurity extends StatusBarAct {

    /**
     * Copied from UserInfoData.getIsPassword. 1 means a password exists; any other value,
     * including the default 0 before a user has been read, means none.
     */
    private int isPassword;

    @Override
    protected void initView() {
        super.initView();
        setToolBar("账户安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String user = (String) SpUtil.get(Constant.USER, "");
        if (TextUtils.isEmpty(user)) {
            // With no stored user, the label keeps its layout text and isPassword keeps whatever
            // it last held.
            return;
        }
        UserInfoData data = JsonUtil.getInstance().jsonToObj(user, UserInfoData.class);
        isPassword = data.getIsPassword();
        if (isPassword == 1) {
            setText(R.id.tv_security, "修改密码");
        } else {
            setText(R.id.tv_security, "设置密码");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_security;
    }

    public void toChangPassword(View view) {
    }

    public void toSetPassword(View view) {
        if (isPassword == 1) {
            startActivity2Result(ActUpdatePassword.class, null, 2);
        } else {
            // The "key" extra set to "set" opens ActForgetPassword for setting a first password
            // rather than for recovery.
            Bundle bundle = new Bundle();
            bundle.putString("key", "set");
            startActivity2Result(ActForgetPassword.class, bundle, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
