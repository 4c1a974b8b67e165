/*
 * Binds each product of an order to a detail row: the rounded image, the title, the unit price
 * with trailing zeros stripped after the yuan sign, and the quantity after an x.
 */
package com.milanix.hua.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.OrderItemData;
import com.milanix.hua.tools.GlideUtil;
import com.vallevan.baselib.tools.DecimalUtils;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderItemData.DataBean, BaseViewHolder> {
    public OrderDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItemData.DataBean item) {
        ImageView img=  helper.getView(R.id.img);
        GlideUtil.loadRounded(getContext(),img,item.getImage());
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.price,"¥"+DecimalUtils.stripTrailingZeros(item.getSonPrice()));
        // Quantity comes from sonGoodsNumber here, while the order list rows use sonTotalNumber.
        helper.setText(R.id.number,"x"+item.getSonGoodsNumber());
    }
}
