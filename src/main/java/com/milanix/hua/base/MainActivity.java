/*
 * Hosts the four main tabs over a ViewPager2 whose pages come from MainVpAdapter. onCreate asks
 * HomePresent for the home background. The first result to reach onRemoteDataCallBack fills list
 * with one MainTabBean per tab, and only then are the adapter and TabLayoutMediator attached, so
 * any tab lookup before that finds nothing. Tab selection swaps each tab's icon and text colour
 * using the same list. A quit intent or quit broadcast clears the stored login and returns to
 * ActLogin.
 */
package com.milanix.hua.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.milanix.hua.R;
import com.milanix.hua.home.module.BackgroundData;
import com.milanix.hua.home.view.HomePresent;
import com.milanix.hua.login.view.ActLogin;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.GlideUtil;
import com.milanix.hua.view.CircleTextView;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.tools.HalloStatusBar;
import com.vallevan.baselib.tools.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, IPresenterListener {

    private ViewPager2 viewPager2;

    private TabLayout tabLayout;
    private MainVpAdapter mainVpAdapter;
    /**
     * Index order matches MainVpAdapter's pages: 0 home, 1 categories, 2 cart, 3 mine.
     * notifyCartNum relies on index 2 and onTabSelected on index 3.
     */
    private String[] title = {"首页", "分类", "购物车", "我的"};
    private int[] imgId = {R.mipmap.png_tab_home, R.mipmap.png_tab_classify, R.mipmap.png_tab_car, R.mipmap.png_tab_my};
    private int[] imgSelectId = {R.mipmap.png_tab_home_selected, R.mipmap.png_tab_classify_selected, R.mipmap.png_tab_car_selected, R.mipmap.png_tab_my_selected};
    /**
     * Filled once by onRemoteDataCallBack; tab setup and tab selection read it by tab index with
     * list.get(position).
     */
    private List<MainTabBean> list = new ArrayList<>();

    /**
     * Kept for getBackground; stays null unless the background request answered with code 5.
     */
    private BackgroundData body;
    private QuitAppReceiver mQuitAppReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        HalloStatusBar.INSTANCE.setActivityAdapter(this);
        viewPager2 = findViewById(R.id.view_pager2);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);

        initData();
        initReceiver();
    }

    private void initData() {
        // The answer comes back through onRemoteDataCallBack, which is what builds the tabs.
        new HomePresent(this, getLifecycle(), this)
                .getHomeBackground();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Before the tabs exist, getTabAt(2) returns null, so the first resume changes nothing;
        // later resumes show the count held in Constant.CART_NUM.
        notifyCartNum(Constant.CART_NUM);
        // Login state is worked out again on each resume from whether a non-empty token is stored.
        Constant.IS_LOGIN = !TextUtils.isEmpty((String) SpUtil.get(Constant.TOKEN, ""));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /*
         * 收到退出应用通知
         */
        String quit = intent.getStringExtra(Constant.KEY_QUIT);
        // The received intent itself is redirected to ActLogin, so its extras, including the quit
        // key, go along with it.
        if (quit != null && quit.equals("quit")) {
            SpUtil.put(Constant.USER, "");
            SpUtil.put(Constant.TOKEN, "");
            Constant.IS_LOGIN = false;
            Constant.CART_REFRESH = false;
            Constant.CART_NUM = 0;
            intent.setClass(this, ActLogin.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRemoteDataCallBack(int status, Object data) {
        // Only the first callback makes the tabs: code 5 from the background result, any other
        // code (an error, or the end of a request without an answer) from the built-in tabs.
        if (mainVpAdapter != null) {
            return;
        }
        if (status == 5) {
            // Unchecked cast: a code 5 result is taken to carry an ObjectEty of BackgroundData.
            ObjectEty<BackgroundData> objectEty = (ObjectEty<BackgroundData>) data;
            body = objectEty.getBody();
            List<String> iconLt = body.getIconLt();
            if (iconLt == null || iconLt.isEmpty()) {
                addTabDefault();
            } else {
                // Each URL serves as both the normal and the selected image and is paired by index
                // with title. For example, four URLs give tabs with the same four titles as the
                // default tabs.
                for (int i = 0; i < iconLt.size(); i++) {
                    String url = iconLt.get(i);
                    list.add(new MainTabBean(url, url, title[i]));
                }
            }
        } else {
            addTabDefault();
        }
        initMediator();
    }

    private void initMediator() {
        mainVpAdapter = new MainVpAdapter(this);
        // Swiping is turned off, so pages change only through tab selection or switchFrg.
        viewPager2.setUserInputEnabled(false);
        viewPager2.setAdapter(mainVpAdapter);
        // attach creates one tab per adapter item (four) and calls onConfigureTab for each one,
        // which is why list must be filled first. This first drawing uses the unselected icon, and
        // setTabSelectState swaps in the selected one.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View view = getLayoutInflater().inflate(R.layout.item_home_tab, null);
                TextView tv = view.findViewById(R.id.tv);
                ImageView img = view.findViewById(R.id.img);
                MainTabBean mainTabBean = list.get(position);
                String url = mainTabBean.getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    GlideUtil.load(MainActivity.this, img, url);
                } else {
                    img.setImageResource(mainTabBean.getImageResource());
                }
                tv.setText(mainTabBean.getTitle());
                tab.setCustomView(view);
            }
        }).attach();
    }

    /**
     * Uses local mipmap icons, pairing each title with its unselected and selected resource. The
     * URL fields stay null.
     */
    private void addTabDefault() {
        for (int i = 0; i < title.length; i++) {
            list.add(new MainTabBean(imgId[i], imgSelectId[i], title[i]));
        }
    }

    /**
     * Returns the background only when the top background, the new background and the colour are
     * all non-empty, so callers get either a complete set or null.
     */
    public BackgroundData getBackground() {
        if (body == null) {
            return null;
        } else if (TextUtils.isEmpty(body.getTopbackground()) || TextUtils.isEmpty(body.getNewbackground()) || TextUtils.isEmpty(body.getColour())) {
            return null;
        }
        return body;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        setTabSelectState(tab, true, position);
        // Passes false only for the fourth tab (position 3) and true for all the others.
        HalloStatusBar.INSTANCE.setStatusColor(this, position != 3);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTabSelectState(tab, false, tab.getPosition());

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Does nothing for a tab without a custom view. A selected tab gets the selected image and the
     * main colour; any other tab gets the plain image and gray8b.
     */
    private void setTabSelectState(TabLayout.Tab tab, boolean selected, int position) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv);
            ImageView img = view.findViewById(R.id.img);
            MainTabBean mainTabBean = list.get(position);
            if (selected) {
                setImage(mainTabBean.getImageUrlSelect(), mainTabBean.getImageResourceSelect(), img);
                tv.setTextColor(ContextCompat.getColor(this, R.color.main));
            } else {
                setImage(mainTabBean.getImageUrl(), mainTabBean.getImageResource(), img);
                tv.setTextColor(ContextCompat.getColor(this, R.color.gray8b));
            }
        }
    }

    /**
     * A non-empty URL is loaded through GlideUtil; otherwise the resource id is set directly.
     */
    private void setImage(String url, int resource, ImageView img) {
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.load(MainActivity.this, img, url);
        } else {
            img.setImageResource(resource);
        }
    }


    /**
     * Selects the tab, then moves the pager to the same page. An index outside 0 to 3, or a call
     * made before the tabs exist, does nothing.
     */
    public void switchFrg(int position) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        if (tabAt != null) {
            tabAt.select();
            viewPager2.setCurrentItem(position, true);
        }
    }

    /**
     * Writes num into the number badge on the cart tab's custom view.
     */
    public void notifyCartNum(int num) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(2);
        if (tabAt != null) {
            View customView = tabAt.getCustomView();
            if (customView != null) {
                CircleTextView number = customView.findViewById(R.id.number);
                number.setNumber(num);
            }
        }
    }

    /**
     * Registered here and unregistered in onDestroy, so the receiver lives exactly as long as this
     * activity.
     */
    private void initReceiver() {
        mQuitAppReceiver = new QuitAppReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ApiConfig.getQuitBroadcastReceiverFilter());
        registerReceiver(mQuitAppReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQuitAppReceiver != null) {
            unregisterReceiver(mQuitAppReceiver);
        }
    }

}
