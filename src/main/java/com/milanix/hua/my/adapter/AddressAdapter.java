/*
 * Binds each address to a list row, showing a default tag when status is 1 and a check mark on the
 * row whose id matches the id passed in; taps on the edit icon are reported as child clicks.
 */
package com.milanix.hua.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.AddressData;

public class AddressAdapter extends BaseQuickAdapter<AddressData, BaseViewHolder> {
    private String addressId;
    public AddressAdapter(int layoutResId, String addressId) {
        super(layoutResId);
        addChildClickViewIds(R.id.img_edit);
        this.addressId=addressId;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressData item) {
        helper.setText(R.id.tv_user,item.getName()+"  "+item.getMobile());
        helper.setText(R.id.tv_address,item.getProvince()+item.getCity()+item.getArea()+" "+item.getAddress());
        helper.setGone(R.id.tv_default, item.getStatus()!=1);
        // addressId must not be null, since equals is called on it for every row.
        helper.setGone(R.id.img_selected, !addressId.equals(item.get_id()));
    }
}
