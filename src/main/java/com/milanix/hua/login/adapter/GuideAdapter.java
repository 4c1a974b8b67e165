/*
 * Shows one full-page ImageView per drawable resource id in a ViewPager, loading each image
 * through GlideUtil in list order. The pager calls instantiateItem to build and attach a page,
 * isViewFromObject to match the returned key to its view, and destroyItem to detach it. The page
 * view itself is the key object, so destroyItem must remove exactly the object that
 * instantiateItem returned.
 */
package com.milanix.hua.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.milanix.hua.tools.GlideUtil;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    List<Integer> data;
    Context context;

    public GuideAdapter(List<Integer> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is built on every call, and the page count follows the list size.
        ImageView v = new ImageView(context);
        GlideUtil.load(context, v, data.get(position));
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
