/*
 * Binds question entries to paged rows. Each item's show flag decides whether the answer text is
 * visible and whether the arrow points up or down, and taps on the title arrive as child clicks.
 */
package com.milanix.hua.my.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.my.module.ProblemData;
import com.vallevan.baselib.tools.LoadMoreAdapter;

public class ProblemAdapter extends LoadMoreAdapter<ProblemData> {
    public ProblemAdapter(int layoutResId, int pageSize) {
        super(layoutResId, pageSize);
        addChildClickViewIds(R.id.title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemData item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content,item.getContent() );
        helper.setGone(R.id.content, !item.isShow());
        helper.setImageResource(R.id.img, item.isShow()?R.drawable.png_more_up:R.drawable.png_more_down);
    }
}
