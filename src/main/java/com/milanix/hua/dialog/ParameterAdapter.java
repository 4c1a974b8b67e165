/*
 * Binds each ParameterData row to the item layout given to the constructor by writing its title
 * and content into the views with ids title and content.
 */
package com.milanix.hua.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;

public class ParameterAdapter extends BaseQuickAdapter<ParameterData, BaseViewHolder> {

    public ParameterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParameterData item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, item.getContent());
    }
}
