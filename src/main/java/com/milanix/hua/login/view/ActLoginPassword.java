/*
 * Password sign-in. It validates the phone and password, then sends the phone without spaces, the
 * md5 of the password and the app version through LoginPresenter.passwordLogin. On a tag-3 reply
 * with a non-empty token, it stores the user JSON and the token and sets the global login flags.
 * It also puts the token into the shared request headers and returns RESULT_TO_LOGIN to ActLogin.
 * The eye icon toggles whether the password is visible, and a link opens the forget-password
 * screen.
 */
package com.milanix.hua.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.login.model.LoginEty;
import com.milanix.hua.login.model.LoginPresenter;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.Encryption;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.DeviceUtil;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class ActLoginPassword extends StatusBarAct implements IPresenterListener {

    private LoginPresenter presenter;

    /**
     * The eye icon; its clicks go to onClick below through this activity.
     */
    private ImageView imgOpen;
    private EditText editPassword;
    /**
     * Starts false, matching the hidden password, and flips on each tap of the icon.
     */
    private boolean isPwdVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_password;
    }

    @Override
    protected void initView() {
        super.initView();
        imgOpen = findViewById(R.id.img_open);
        editPassword = findViewById(R.id.edit_password);
        imgOpen.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so login depends on initData having run.
        presenter = new LoginPresenter(this, mLifecycle, this);
    }

    public void toForgetPassword(View v) {
        Bundle b = new Bundle();
        // "forget" selects the recovery titles in ActForgetPassword, which is started without a
        // request code, so finishing there returns here.
        b.putString("key", "forget");
        startActivity(ActForgetPassword.class, b);
    }

    public void toVcLogin(View v) {
        // Code login lives in ActLogin, which started this screen, so closing returns there
        // without a result.
        finish();
    }

    public void login(View v) {
        String phone = getTextById(R.id.edit_phone);
        String password = getTextById(R.id.edit_password);
        // The phone is checked before the password, and only one toast is shown per attempt.
        if (phone.isEmpty()) {
            CustomToast.show(this, "请输入手机号", 2);
        } else if (password.isEmpty()) {
            CustomToast.show(this, "请输入密码", 2);
        } else {
            presenter.passwordLogin(phone.replaceAll(" ", ""), Encryption.md5(password), DeviceUtil.getVersionName(this));
        }
    }

    @Override
    public void onRemoteDataCallBack(int tag, Object entity) {
        // The same token handling as ActFillVC's tag 2; with no body or an empty token, the screen
        // stays open.
        if (tag == 3) {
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
                    // The header map is replaced with one holding only the token.
                    map.put("token", token);
                    ApiConfig.setHeads(map);
                    // ActLogin checks this result code before closing itself or opening the main
                    // screen.
                    setResult(BaseConstant.RESULT_TO_LOGIN);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the eye icon is handled here; the base onClick runs first for anything else.
        if (v.getId() == R.id.img_open) {
            isPwdVisible = !isPwdVisible;
            if (isPwdVisible) {
                //如果选中，显示密码
                editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // The visible state shows the close icon, and the hidden state shows the open
                // icon.
                imgOpen.setImageResource(R.drawable.png_login_close);
            } else {
                //否则隐藏密码
                editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                imgOpen.setImageResource(R.drawable.png_login_open);
            }
            // 一下两行只是为了输入框的光标处于最后，无其他作用
            Editable etable = editPassword.getText();
            Selection.setSelection(etable, etable.toString().length());
        }
    }

    public void toFinish(View v) {
        // Closes without setting a result, so ActLogin stays open.
        finish();
    }

}
