/*
 * Renders the home goods list as three row kinds chosen by each GoodsEntity's item type: 0 is a
 * group title, 1 a product card and 2 a "more" row. The payload's class depends on the type, a
 * String for 0 and 2 and a SearchData.DataBean for 1, so a payload of another class throws
 * ClassCastException during binding. Child clicks on the add-to-cart button and the more title are
 * registered so the host's child-click listener receives them.
 */
package com.milanix.hua.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.home.module.GoodsEntity;
import com.milanix.hua.tools.GlideUtil;

public class GoodsAdapter extends BaseMultiItemQuickAdapter<GoodsEntity, BaseViewHolder> {

    public GoodsAdapter() {
        // These type numbers must match the item types given to GoodsEntity, or a row has no
        // layout to inflate.
        addItemType(0, R.layout.item_home_good_title);
        addItemType(1, R.layout.item_home_good_content);
        addItemType(2, R.layout.item_home_good_more);
        addChildClickViewIds(R.id.btn_add_cart);
        addChildClickViewIds(R.id.more_title);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsEntity item) {
        Object object = item.getObject();
        switch (item.getItemType()) {
            case 0:
                holder.setText(R.id.group_title, (String) object);
                break;
            case 2:
                holder.setText(R.id.more_title, (String) object);
                break;
            case 1:
                SearchData.DataBean data = (SearchData.DataBean) object;
                ImageView imageView = holder.getView(R.id.good_img);
                // The image is loaded with corner rounding 6 into the card's image view.
                GlideUtil.loadRounded(getContext(), imageView, data.getImage(), 6);
                holder.setText(R.id.good_title, data.getTitle());
                holder.setText(R.id.good_subtitle, data.getNewTitle());
                // Visibility is set in both branches because holders are reused, so a recycled
                // card would otherwise keep the previous row's tag state; a null or empty label
                // hides the tag.
                if (TextUtils.isEmpty(data.getLabel())) {
                    holder.setGone(R.id.tag, true);
                } else {
                    holder.setGone(R.id.tag, false);
                    holder.setText(R.id.tag, data.getLabel());
                }
                // The price is shown as is, while the original price gets a currency-sign prefix
                // and sales and rating are wrapped in fixed text, the rating ending in a percent
                // sign.
                holder.setText(R.id.good_price, String.valueOf(data.getPrice()));
                holder.setText(R.id.good_original_price, "¥" + data.getOprice());
                holder.setText(R.id.good_sales, "已售" + data.getSold() + "件");
                holder.setText(R.id.good_comments, "好评率" + data.getCNumber() + "%");
                break;
        }
    }
}
