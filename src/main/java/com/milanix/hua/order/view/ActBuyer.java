/*
 * Screen for entering the orderer's name and phone. It starts from the name and phone passed in
 * the intent. When no phone is given, it falls back to the phone of the user stored under
 * Constant.USER. On confirm it checks that both fields are filled and hands them back to the
 * caller with result code 2.
 */
package com.milanix.hua.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milanix.hua.R;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

public class ActBuyer extends StatusBarAct {

    private String name;

    private String phone;

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        // With no intent both stay null, and initData then takes the stored-user path.
        if (intent!=null){
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setToolBar("订购人联系信息");
    }

    @Override
    protected void initData() {
        // The stored user is only consulted when no phone came in, so a phone passed by the caller
        // is never overwritten.
        if (TextUtils.isEmpty(phone)){
            String obj = (String) SpUtil.get(Constant.USER, "");
            // When nothing is stored, the method returns here and neither field is filled.
            if (TextUtils.isEmpty(obj)) return;
            UserInfoData data = JsonUtil.getInstance().jsonToObj(obj, UserInfoData.class);
            phone = data.getPhone();
        }
        setText(R.id.edit_name,name);
        setText(R.id.edit_phone,phone);
    }

    /**
     * Name is checked before phone, so only the first missing value is reported. ActOrderEditor
     * ignores the result code and reads the name and phone extras under its request code 4.
     */
    public void toBuyer(View view){
        String nameStr = getTextById(R.id.edit_name);
        String phoneStr = getTextById(R.id.edit_phone);
        if (TextUtils.isEmpty(nameStr)){
            CustomToast.show(this,"请输入姓名",2);
            return;
        }
        if (TextUtils.isEmpty(phoneStr)){
            CustomToast.show(this,"请输入手机",2);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name",nameStr);
        intent.putExtra("phone",phoneStr);
        setResult(2,intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_buyer;
    }

}
