/*
 * Binds cart items (image, title, quantity, price and checked state) into rows of a single layout.
 * One class serves both the active cart and the list of invalid items, and the isFail flag given
 * at construction picks which. Active rows register child clicks on image, checkbox, plus, minus
 * and delete, and the host's listener handles them.
 */
package com.milanix.hua.cart;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.cart.module.CartData;
import com.milanix.hua.tools.GlideUtil;

public class CartAdapter extends BaseQuickAdapter<CartData.DataBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's life; it decides both click registration and which of check_box or
     * fail is visible.
     */
    private boolean isFail;

    public CartAdapter(int layoutResId, boolean isFail) {
        super(layoutResId);
        this.isFail = isFail;
        // 失效商品不需要添加点击了
        if (!isFail) addChildClickViewIds(R.id.img, R.id.check_box, R.id.btn_add, R.id.btn_subtract, R.id.btn_delete);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CartData.DataBean dataBean) {
        ImageView img = baseViewHolder.getView(R.id.img);
        GlideUtil.loadRounded(getContext(), img, dataBean.getImageUrl());
        baseViewHolder.setText(R.id.title, dataBean.getTitle());
        baseViewHolder.setText(R.id.number, String.valueOf(dataBean.getNumber()));
        baseViewHolder.setText(R.id.good_price, String.valueOf(dataBean.getPrice()));
        CheckBox cb = baseViewHolder.getView(R.id.check_box);
        cb.setChecked(dataBean.isChecked());
        // Each branch sets both views, so a row never depends on the layout's default visibility.
        if (isFail) {
            baseViewHolder.setGone(R.id.check_box, true);
            baseViewHolder.setGone(R.id.fail, false);
        } else {
            baseViewHolder.setGone(R.id.check_box, false);
            baseViewHolder.setGone(R.id.fail, true);
        }
    }
}
