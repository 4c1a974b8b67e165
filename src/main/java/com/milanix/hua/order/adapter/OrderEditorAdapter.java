/*
 * Binds each order line item to one row of the given layout. The row shows a rounded image from
 * the item's images, the title, the quantity after "x" and the price after the yuan sign.
 */
package com.milanix.hua.order.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.order.module.OrderEditorData;
import com.milanix.hua.tools.GlideUtil;

public class OrderEditorAdapter extends BaseQuickAdapter<OrderEditorData, BaseViewHolder> {

    public OrderEditorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEditorData item) {
        ImageView img = helper.getView(R.id.img);
        GlideUtil.loadRounded(getContext(), img, item.getImages());
        helper.setText(R.id.title, item.getTitle());
        // The quantity and price are joined into the label as they are, with no number formatting,
        // so a price is shown exactly as getPrice returns it.
        helper.setText(R.id.number, "数量： x" + item.getNumber());
        helper.setText(R.id.price, "¥" + item.getPrice());
    }
}
