/*
 * Shows coupons in three tabs through ViewPager2 and TabLayoutMediator, driven by a
 * CouponsTransmit taken from the launch extras. When getFrom() is "my" the toolbar gets only a
 * title; otherwise it also gets a "不使用" subtitle, which is shown while tab 0 is selected and
 * hidden on the other tabs. Tapping the subtitle calls setEmptyValue on the fragment the adapter
 * returns, when that fragment is an FrgCoupons.
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.milanix.hua.R;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.my.adapter.CouponsVpAdapter;
import com.milanix.hua.my.module.CouponsTransmit;

/**
 * Description:优惠卷
 */
public class ActCoupons extends StatusBarAct {
    //优惠卷页面的类型切换：从个人中心  或者选择优惠卷
    private CouponsTransmit couponsTransmit;

    private ViewPager2 viewPager2;
    private TabLayout tabLayout;
    /**
     * onConfigureTab indexes this array by page position, so its length must match the number of
     * pages CouponsVpAdapter provides.
     */
    private String[] title = {"未使用", "已使用","已失效"};
    private CouponsVpAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_coupons;
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is not null-checked and initView calls getFrom(), so the launcher must
            // put a CouponsTransmit under "key" with a non-null from value.
            couponsTransmit = (CouponsTransmit) intent.getExtras().getSerializable("key");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (couponsTransmit.getFrom().equals("my")) {
            setToolBar("优惠券");
        } else {
            setToolBar("优惠券", "不使用", true);
        }
        viewPager2 = findViewById(R.id.view_pager2);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);

        // This is registered before initVp attaches the tabs, so it also receives the initial
        // selection of tab 0.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The subtitle is tied to the first tab, and selecting tab 1 or 2 hides it with
                // GONE.
                if (tab.getPosition() == 0) {
                    setVisibility(R.id.tool_subtitle, View.VISIBLE);
                } else {
                    setVisibility(R.id.tool_subtitle, View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initVp();
    }

    private void initVp() {
        // The adapter is built with the same CouponsTransmit this screen received.
        adapter = new CouponsVpAdapter(ActCoupons.this, couponsTransmit);
        viewPager2.setAdapter(adapter);
        // attach() must come after setAdapter, because TabLayoutMediator requires the ViewPager2
        // to have an adapter when it attaches.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(title[position]);
            }
        }).attach();
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tool_subtitle) {
            // The instanceof check skips the call when getFragment returns null or a different
            // fragment type.
            Fragment fragment = adapter.getFragment();
            if(fragment instanceof  FrgCoupons){
                FrgCoupons frgCoupons = (FrgCoupons) fragment;
                frgCoupons.setEmptyValue();

            }
        }
    }
}
