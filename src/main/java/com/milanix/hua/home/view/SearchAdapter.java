/*
 * Renders a sectioned search list where both headers and rows hold a String in SearchBean's
 * object. Headers show the title and a delete icon, hidden for the "热门搜索" header, and rows show
 * their text. Taps on the delete icon are reported as child clicks.
 */
package com.milanix.hua.home.view;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.home.module.SearchBean;

import java.util.List;

public class SearchAdapter extends BaseSectionQuickAdapter<SearchBean, BaseViewHolder> {


    public SearchAdapter(int sectionHeadResId, int layoutResId, List<SearchBean> data) {
        super(sectionHeadResId, layoutResId, data);
        addChildClickViewIds(R.id.img_del);
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, SearchBean item) {
        String object = (String) item.getObject();
        helper.setGone(R.id.img_del, object.equals("热门搜索")); // 热门搜索不显示删除按钮
        helper.setText(R.id.tv_head, object);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.tv_content, (String) item.getObject());
    }
}
