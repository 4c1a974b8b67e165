/*
 * Splash screen. One second after initView, it reads IS_GUIDE and opens MainActivity if the guide
 * has been finished, or ActGuide if not, then closes itself.
 */
package com.milanix.hua.login.view;

import android.widget.ImageView;

import com.milanix.hua.R;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.tools.SpUtil;

public class ActOpen extends StatusBarAct {

    private Runnable toNext;

    @Override
    protected int getLayoutId() {
        return R.layout.act_open;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        ImageView logo = findViewById(R.id.logo);
        toNext = new Runnable() {
            @Override
            public void run() {
                // The false default sends a first launch to the guide; ActGuide.toOpen stores
                // true.
                boolean isGuide = (boolean) SpUtil.get(Constant.IS_GUIDE, false);
                if (isGuide) {
                    startActivity(MainActivity.class, null);
                } else {
                    startActivity(ActGuide.class, null);
                }
                finish();
            }
        };
        // Posted through the logo view with a 1000 ms delay.
        logo.postDelayed(toNext, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the same Runnable keeps a pending jump from opening another screen if this one
        // is closed within that second.
        findViewById(R.id.logo).removeCallbacks(toNext);
    }

}
