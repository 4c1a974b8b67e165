/*
 * Binds comment image slots to list rows. A slot without a Uri shows a local drawable and hides
 * the delete button. A slot with a Uri shows that image and offers delete as a child click.
 */
package com.milanix.hua.my.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.SubmitCommentBean;
import com.milanix.hua.tools.GlideUtil;

public class SubmitCommentAdapter extends BaseQuickAdapter<SubmitCommentBean, BaseViewHolder> {
    public SubmitCommentAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.btn_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitCommentBean item) {
        ImageView img = helper.getView(R.id.img);
        int resImg = item.getImgResourceId();
        Uri imgUrl = item.getImgUrl();
        // The Uri is checked first, and the resource id is used only when it is null.
        if (imgUrl == null) {
            helper.setGone(R.id.btn_del,true );
            GlideUtil.loadRounded(getContext(), img, resImg);
        }else {
            helper.setGone(R.id.btn_del,false );
            GlideUtil.loadRounded(getContext(), img, imgUrl);
        }
    }
}
