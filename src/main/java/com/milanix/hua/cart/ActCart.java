/*
 * Shows the cart in its own screen with a toolbar. The "key" extra from the launching intent
 * becomes FrgCart's first argument, and FrgCart compares that argument with "detail" to decide
 * whether to hide its own title bar.
 */
package com.milanix.hua.cart;

import android.content.Intent;
import android.os.Bundle;

import com.milanix.hua.R;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.tools.Constant;

public class ActCart extends StatusBarAct {

    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.act_cart;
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
        setToolBar("购物车");
    }

    @Override
    protected void initData() {
        // Each ActCart has a new FrgCart, which loads the cart only while the flag is raised.
        Constant.CART_REFRESH = true;
        // key arrives as param1, the value FrgCart checks against "detail".
        FrgCart frgCart = FrgCart.newInstance(key, "");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frgCart).commit();
    }
}
