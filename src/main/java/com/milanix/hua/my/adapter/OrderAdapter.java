/*
 * Binds orders to paged list rows. For each order it inflates one goods row per product into the
 * container, then fills the time, status, item count and paid total. The status text picks the
 * action button, and taps on that button are reported as child clicks.
 */
package com.milanix.hua.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.OrderItemData;
import com.milanix.hua.tools.GlideUtil;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.LoadMoreAdapter;

public class OrderAdapter extends LoadMoreAdapter<OrderItemData> {

    public OrderAdapter(int layoutResId, int pageSize) {
        super(layoutResId, pageSize);
        addChildClickViewIds(R.id.btn_01);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderItemData item) {
        LinearLayout linear = holder.findView(R.id.container);
        // Rows are recycled, so goods views from the previously bound order must be cleared before
        // this order's products are added; without this they would pile up.
        linear.removeAllViews();
        for (int i = 0; i < item.getProductList().size(); i++) {
            OrderItemData.DataBean bean=item.getProductList().get(i);
            // Inflated with the container as parent but not attached, so layout params come from
            // the LinearLayout and addView below attaches it exactly once.
            View view= LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_goods,linear,false);
            ImageView img=view.findViewById(R.id.img);
            GlideUtil.loadRounded(getContext(),img,bean.getImage());
            TextView title=view.findViewById(R.id.title);
            title.setText(bean.getTitle());
            TextView price=view.findViewById(R.id.price);
            price.setText("¥"+DecimalUtils.stripTrailingZeros(bean.getSonPrice()));
            TextView num=view.findViewById(R.id.number);
            num.setText("x"+bean.getSonTotalNumber());

            linear.addView(view);
        }
        holder.setText(R.id.tv_time, item.getDate());
        holder.setText(R.id.tv_status, item.getOrderStatus());

        // The status string itself decides the button: pending payment shows pay, and pending
        // receipt shows confirm receipt. A completed trade shows the review label only when
        // ctStatus is 1. Every other status hides the button.
        switch (item.getOrderStatus()) {
            case "待付款":
                holder.setGone(R.id.btn_01, false);
                holder.setText(R.id.btn_01,"去支付");
                break;

            case "待收货":
                holder.setGone(R.id.btn_01, false);
                holder.setText(R.id.btn_01,"确认收货");

                break;
            case "交易完成":
                if (item.getCtStatus()==1){
                    holder.setGone(R.id.btn_01, false);
                    holder.setText(R.id.btn_01, "待评价");
                }else {
                    holder.setGone(R.id.btn_01, true);
                }
                break;
            default:
                holder.setGone(R.id.btn_01, true);
                break;
        }
        holder.setText(R.id.tv_number, "共" + item.getTotalNumber() + "件商品，总金额 ");
        holder.setText(R.id.tv_price, "¥" + DecimalUtils.stripTrailingZeros(item.getActualPrice()));

    }

}
