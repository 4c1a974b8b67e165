/*
 * Entry point of login, holding the phone field. It hands off to ActFillVC for code login or to
 * ActLoginPassword for password login, starting both with REQUEST_TO_LOGIN. When either returns
 * RESULT_TO_LOGIN, it opens MainActivity if it was started with the KEY_QUIT extra set to "quit".
 * Otherwise it passes the same result back to its own caller and closes.
 */
package com.milanix.hua.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.milanix.hua.R;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.CustomToast;

public class ActLogin extends StatusBarAct {

    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void getData(Bundle bundle) {
        super.getData(bundle);
        if (getIntent() != null) {
            // Only the value "quit" changes what happens after a successful login; a missing extra
            // leaves key null.
            key = getIntent().getStringExtra(Constant.KEY_QUIT);
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
    }

    public void toPassword(View v) {
        startActivity2Result(ActLoginPassword.class, null, BaseConstant.REQUEST_TO_LOGIN);
    }

    public void getVc(View v) {
        String phone = getTextById(R.id.edit_phone);
        // The phone is passed with any spaces; ActFillVC strips them before each request.
        if (TextUtils.isEmpty(phone)) {
            CustomToast.show(this, "请输入手机号", 2);
            return;
        }
        Bundle b = new Bundle();
        b.putString("mobile", phone);
        startActivity2Result(ActFillVC.class, b, BaseConstant.REQUEST_TO_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the child screen without logging in, keeps this screen
        // open.
        if (requestCode == BaseConstant.REQUEST_TO_LOGIN && resultCode == BaseConstant.RESULT_TO_LOGIN) {
            if (key != null && key.equals("quit")) { //判断是否是退出登录操作
                // In the quit case this activity is not finished here; MainActivity is started on
                // top of it.
                startActivity(new Intent(this, MainActivity.class));
            } else {
                setResult(BaseConstant.RESULT_TO_LOGIN);
                finish();
            }
        }
    }

    /**
     * Closes without setting a result, so the caller sees no login.
     */
    public void toFinish(View v) {
        finish();
    }

}
