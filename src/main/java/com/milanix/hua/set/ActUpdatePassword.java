/*
 * Lets a signed-in user change the password. changePassword checks the three input fields in order
 * and stops at the first empty one or at a mismatch between the new and repeated password. It then
 * sends MD5 hashes of the old and new passwords through LoginPresenter. The presenter answers
 * through onRemoteDataCallBack, where code 5 counts as success: a toast is shown and the screen
 * closes.
 */
package com.milanix.hua.set;

import android.text.TextUtils;
import android.view.View;

import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.login.model.LoginPresenter;
import com.milanix.hua.tools.Encryption;
import com.vallevan.baselib.tools.CustomToast;

public class ActUpdatePassword extends StatusBarAct implements IPresenterListener {

    private LoginPresenter presenter;

    @Override
    protected void initView() {
        super.initView();
        // The activity is passed as the listener, so presenter results arrive in
        // onRemoteDataCallBack.
        presenter = new LoginPresenter(this, mLifecycle, this);
        addOnClickListener(R.id.tool_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_update_password;
    }

    @Override
    public void onRemoteDataCallBack(int code, Object data) {
        // Other codes are ignored here, so the screen stays open.
        if (code == 5) {
            CustomToast.show(this, "密码修改成功", 1);
            finish();
        }
    }

    public void changePassword(View view) {
        String oldPassword = getTextById(R.id.edit_old_password);
        if (TextUtils.isEmpty(oldPassword)) {
            CustomToast.show(this, "请输入旧密码", 2);
            return;
        }
        String password = getTextById(R.id.edit_password);
        if (TextUtils.isEmpty(password)) {
            CustomToast.show(this, "请输入密码", 2);
            return;
        }
        String confirmPassword = getTextById(R.id.edit_password_again);
        if (TextUtils.isEmpty(confirmPassword)) {
            CustomToast.show(this, "请再次输入密码", 2);
            return;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            CustomToast.show(this, "2次密码输入不一致", 2);
            return;
        }
        // confirmPassword equals password at this point, so hashing either one gives the same
        // value.
        presenter.changePassword(Encryption.md5(oldPassword), Encryption.md5(confirmPassword));
    }
}
