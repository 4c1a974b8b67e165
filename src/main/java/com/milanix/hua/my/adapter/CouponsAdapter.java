/*
 * Binds coupons to list rows: the amount with trailing zeros stripped, the rule text and the
 * expiry date. The background is marked selected when the coupon id equals the chosen id. The
 * button text and enabled state come from the list type given at construction.
 */
package com.milanix.hua.my.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.CouponsData;
import com.vallevan.baselib.tools.DecimalUtils;

public class CouponsAdapter extends BaseQuickAdapter<CouponsData, BaseViewHolder> {
    /**
     * Id of the coupon to highlight; a value that matches no coupon leaves every row unselected.
     */
    private int selectId;
    private int type;

    //1：可使用 2：已使用   3.已失效
    public CouponsAdapter(int layoutResId,int selectId,int type) {
        super(layoutResId);
        this.selectId=selectId;
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsData item) {
        helper.setText(R.id.tv_price, DecimalUtils.stripTrailingZeros(item.getQuota()));
        helper.setText(R.id.tv_content,item.getRule() );
        helper.setText(R.id.tv_validity,"有效期至"+item.getValidityDate() );

        View view=helper.getView(R.id.bg);
        if (selectId==item.getId()){
            view.setSelected(true);
        }else {
            view.setSelected(false);

        }
        // In type 1 the coupon's own status decides: 0 disables the button and 1 enables it. Any
        // other status leaves the button as the recycled row last had it. Types 2 and 3 always
        // disable it.
        switch (type){
            case 1:
                if (item.getStatus()==0){
                    helper.setEnabled(R.id.btn,false);
                    helper.setText(R.id.btn,"不可用");
                }else if (item.getStatus()==1){
                    helper.setEnabled(R.id.btn,true);
                    helper.setText(R.id.btn,"可使用");
                }
                break;
            case 2:
                helper.setEnabled(R.id.btn,false);
                helper.setText(R.id.btn,"已使用");
                break;
            case 3:
                helper.setEnabled(R.id.btn,false);
                helper.setText(R.id.btn,"已失效");
                break;
        }
    }
}
