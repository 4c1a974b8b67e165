/*
 * Binds one product of a paged search result to a grid cell: image, title, optional label, price,
 * original price and sold count. The page size is passed on to the LoadMoreAdapter base.
 */
package com.milanix.hua.classify.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.tools.GlideUtil;
import com.vallevan.baselib.tools.LoadMoreAdapter;

public class ClassifyDetailAdapter extends LoadMoreAdapter<SearchData.DataBean> {

    public ClassifyDetailAdapter(int layoutResId, int pageSize) {
        super(layoutResId, pageSize);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchData.DataBean data) {
        ImageView imageView = helper.getView(R.id.good_img);
        GlideUtil.load(getContext(), imageView, data.getImage());
        helper.setText(R.id.good_title, data.getTitle());
        // A null or empty label hides the tag view entirely instead of showing a blank one.
        if (TextUtils.isEmpty(data.getLabel())) {
            helper.setGone(R.id.tag, true);
        } else {
            helper.setGone(R.id.tag, false);
            helper.setText(R.id.tag, data.getLabel());
        }
        helper.setText(R.id.good_price, String.valueOf(data.getPrice()));
        // Only the original price gets the ¥ prefix, and a sold count of 12 reads 已售12件.
        helper.setText(R.id.good_original_price, "¥" + data.getOprice());
        helper.setText(R.id.good_sales, "已售" + data.getSold() + "件");
    }
}
