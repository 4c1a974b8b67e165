/*
 * Pages through a list of image URLs for a ViewPager. Each page is a fresh center-cropped
 * ImageView loaded by Glide and added directly to the pager. The list is kept by reference, so
 * getCount follows its current size.
 */
package com.milanix.hua.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.milanix.hua.tools.GlideUtil;

import java.util.List;

public class ImageTitleNumAdapter extends PagerAdapter {

   List<String> data;
    Context context;

    public ImageTitleNumAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the ImageView itself as the page key, so comparing the two by
        // identity is enough to match a view to its page.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.load(context,imageView,data.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view that instantiateItem added, so removing it undoes exactly that add.
        container.removeView((View) object);
    }
}
