/*
 * First-run guide. Three drawables are shown through GuideAdapter, and the start button is shown
 * only on the last page. Tapping the button stores IS_GUIDE, which ActOpen reads to skip this
 * screen on later launches, then opens MainActivity and closes.
 */
package com.milanix.hua.login.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.milanix.hua.R;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.login.adapter.GuideAdapter;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ActGuide extends BaseActivity {

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // The order of this list is the page order, and its size sets the index of the last page
        // checked below.
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.png_guide_one);
        data.add(R.drawable.png_guide_two);
        data.add(R.drawable.png_guide_three);
        GuideAdapter adapter = new GuideAdapter(data, this);
        viewPager.setAdapter(adapter);
        initVp();
    }

    private void initVp() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages; swiping back from it hides the button
                // again, and the index must change if pages are added.
                setVisibility(R.id.btn, position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void toOpen(View v) {
        // The flag is stored before leaving, so the next launch goes straight to MainActivity.
        SpUtil.put(Constant.IS_GUIDE, true);
        startActivity(MainActivity.class, null);
        finish();
    }

}
