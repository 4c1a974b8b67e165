/*
 * Shows each sub-category group as a title over a nested three-column grid of entries with
 * circular images. Tapping an entry dispatches on the type in its param to the search list, goods
 * detail or web page screen, passing the needed value in a Bundle.
 */
package com.milanix.hua.classify.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.classify.view.ActClassify;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.tools.GlideUtil;
import com.milanix.hua.webview.ActWebView;

import java.util.List;

public class ClassifyChildAdapter extends BaseQuickAdapter<ClassifyChildData, BaseViewHolder> {

    public ClassifyChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyChildData data) {
        helper.setText(R.id.group_title, data.getSonName());
        RecyclerView recyclerViewItem = helper.getView(R.id.recyclerView);
        // A fresh layout manager and inner adapter are built on every bind, so a recycled row
        // never keeps the previous group's entries.
        recyclerViewItem.setLayoutManager(new GridLayoutManager(getContext(), 3));
        Adapter adapterChild = new Adapter(R.layout.item_classify_group_child, data.getIcon());
        adapterChild.setOnItemClickListener((adapter, view, position) -> {
            // The tapped entry is read from the inner adapter, whose data is this group's icon
            // list.
            ClassifyChildData.DataBean dataBean = adapterChild.getItem(position);
            // Entries with no param do nothing when tapped.
            if (dataBean.getParam() != null) {
                ClassifyChildData.DataBean.paramBean paramBean = dataBean.getParam();
                int type = paramBean.getType();
                Bundle bundle = new Bundle();
                Intent intent;
                // Type values other than 1, 2 and 3 match no case and are ignored.
                switch (type) {
                    case 1:// 搜索
                        intent = new Intent(getContext(), ActClassify.class);
                        bundle.putString("key", paramBean.getKd());
                        // Setting from to "list" makes ActClassify query by category rather than
                        // by keyword alone.
                        bundle.putString("from", "list");
                        bundle.putString("category", paramBean.getCategory());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                        break;
                    case 2:// 商品详情
                        intent = new Intent(getContext(), ActGoodsDetail.class);
                        // The product id is passed as an int under "id", the same key ActClassify
                        // uses to open this screen.
                        bundle.putInt("id", paramBean.getPid());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                        break;
                    case 3:// H5
                        intent = new Intent(getContext(), ActWebView.class);
                        bundle.putString("url", paramBean.getUrl());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                        break;
                }
            }
        });
        recyclerViewItem.setAdapter(adapterChild);
    }

    /**
     * Grid adapter for one group's entries, filled from the list given to its constructor.
     */
    private static class Adapter extends BaseQuickAdapter<ClassifyChildData.DataBean, BaseViewHolder> {

        public Adapter(int layoutResId, List<ClassifyChildData.DataBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassifyChildData.DataBean data) {
            ImageView imageView = helper.getView(R.id.img);
            // Entry images are cropped to a circle, and the name fills the tv view.
            GlideUtil.loadCircle(getContext(), imageView, data.getImage());
            helper.setText(R.id.tv, data.getName());
        }
    }
}
