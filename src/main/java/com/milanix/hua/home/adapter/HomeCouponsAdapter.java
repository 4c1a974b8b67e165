/*
 * Binds coupon rows: the amount, the rule text, the validity date, a claim-status label and a
 * background image.
 */
package com.milanix.hua.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.CouponsData;
import com.milanix.hua.tools.GlideUtil;
import com.vallevan.baselib.tools.DecimalUtils;

/**
 * 优惠劵适配器
 */
public class HomeCouponsAdapter extends BaseQuickAdapter<CouponsData, BaseViewHolder> {
    public HomeCouponsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsData item) {
        helper.setText(R.id.tv_price, DecimalUtils.stripTrailingZeros(item.getQuota()));
        // All spaces are removed from the rule text; the rule must be non-null, since replaceAll
        // is called on it directly.
        helper.setText(R.id.tv_content, item.getRule().replaceAll(" ",""));
        helper.setText(R.id.tv_validity, "有效期至" + item.getValidityDate());
        // A reStatus of 1 shows the claimed label in grey, and any other value shows the claim
        // label in white; both branches set the colour because rows are reused.
        if (item.getReStatus() == 1) {
            helper.setTextColorRes(R.id.tv_status, R.color.tv_gray);
            helper.setText(R.id.tv_status, "已领取");
        } else {
            helper.setTextColorRes(R.id.tv_status, R.color.white);
            helper.setText(R.id.tv_status, "立即领取");
        }

        ImageView imageView = helper.getView(R.id.img);
        GlideUtil.load(getContext(), imageView, item.getBackground());
    }
}
