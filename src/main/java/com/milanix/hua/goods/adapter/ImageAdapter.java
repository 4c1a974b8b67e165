/*
 * Binds each String in its list as an image URL, loaded through Glide into the row's img_detail
 * view; the product detail screen uses it for its long list of detail pictures.
 */
package com.milanix.hua.goods.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.tools.GlideUtil;

public class ImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public ImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img_detail);
        GlideUtil.load(getContext(),imageView,item);
    }
}
