/*
 * Confirmation screen shown after payment. Its one action opens ActOrder with position 2 and
 * closes this screen.
 */
package com.milanix.hua.order.view;

import android.os.Bundle;
import android.view.View;

import com.milanix.hua.R;
import com.milanix.hua.my.view.ActOrder;
import com.vallevan.baselib.base.BaseActivity;

public class ActPaySucceed extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setToolBar("支付成功");
    }

    public void toOrder(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 2);
        startActivity(ActOrder.class, bundle);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_succeed;
    }
}
