/*
 * Binds each top-level category item to a row, showing its name and reflecting its selected flag
 * as the text view's selected state.
 */
package com.milanix.hua.classify.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.classify.module.ClassifyData;

public class ClassifyAdapter extends BaseQuickAdapter<ClassifyData.DataBean, BaseViewHolder> {

    public ClassifyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyData.DataBean data) {
        helper.setText(R.id.tv, data.getName());
        // The highlight follows the bean flag, so callers change flags and then notify the
        // adapter.
        helper.getView(R.id.tv).setSelected(data.isSelected());
    }
}
