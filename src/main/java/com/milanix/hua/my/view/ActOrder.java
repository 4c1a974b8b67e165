/*
 * Shows the user's orders as five swipeable pages under matching tabs, opening on the page whose
 * index the caller passes in the "position" extra. initView registers this activity as tab
 * listener before initVp attaches the mediator, so every tab selection made afterwards goes
 * through setTab, which recolours the tab text and shows or hides its indicator line. Finally it
 * selects the requested tab and jumps the pager there.
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.milanix.hua.R;
import com.milanix.hua.my.adapter.OrderVpAdapter;
import com.milanix.hua.tools.ViewTools;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.HalloStatusBar;

public class ActOrder extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    private int position;
    /**
     * One label per pager page, read by index in the mediator callback; OrderVpAdapter must not
     * have more than five pages, or title[position] goes out of range.
     */
    private String[] title = {"全部", "待付款", "待发货", "待收货", "待评价"};

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing extra, like a missing intent or bundle, leaves position at 0, the "全部"
                // page.
                position = extras.getInt("position", 0);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order;
    }

    @Override
    protected void initView() {
        HalloStatusBar.INSTANCE.setStatusColor(this, true);
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), ViewTools.getRootView(this));

        setToolBar("我的订单");
        viewPager2 = findViewById(R.id.view_pager2);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        initVp();
        // getTabAt returns null for an index outside 0..4, so a bad "position" extra fails on
        // tab.select().
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.select();
        // false skips the scroll animation, so the screen opens directly on that page.
        viewPager2.setCurrentItem(position, false);
    }

    @Override
    protected void initData() {

    }

    private void initVp() {
        OrderVpAdapter orderVpAdapter = new OrderVpAdapter(this);
        viewPager2.setAdapter(orderVpAdapter);
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            // Each tab gets a custom view with a text "tv" and an indicator "line"; setTab finds
            // both by id.
            View view = getLayoutInflater().inflate(R.layout.item_tab, null);
            ((TextView) view.findViewById(R.id.tv)).setText(title[position]);
            tab.setCustomView(view);
        }).attach();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setTab(tab, R.color.main, View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTab(tab, R.color.tv_black, View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Depends on the custom view set in initVp; a tab without one would make getCustomView return
     * null here.
     */
    private void setTab(TabLayout.Tab tab, int color, int visibility) {
        View customView = tab.getCustomView();
        TextView tv = customView.findViewById(R.id.tv);
        tv.setTextColor(ContextCompat.getColor(this, color));
        View line = customView.findViewById(R.id.line);
        line.setVisibility(visibility);
    }
}
