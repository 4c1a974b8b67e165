/*
 * Feeds the banner carousel with ClassifyChildData.DataBean items, inflating a single-image page
 * for each and loading the item's image URL into it through GlideUtil.
 */
package com.milanix.hua.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.hua.R;
import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.tools.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HBannerAdapter extends BannerAdapter<ClassifyChildData.DataBean, HBannerAdapter.BannerViewHolder> {
    /**
     * Captured from the parent in onCreateHolder and reused in onBindView, so binding depends on a
     * holder having been created first, which RecyclerView's create-then-bind order provides.
     */
    private Context context;

    public HBannerAdapter(@Nullable List<ClassifyChildData.DataBean> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with attachToRoot false leaves attaching the page to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_detail_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ClassifyChildData.DataBean data, int position, int size) {
        GlideUtil.load(context, holder.imageView, data.getImageUrl());
    }

    /**
     * Caches the image view at creation so each bind skips the view lookup.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }
}
