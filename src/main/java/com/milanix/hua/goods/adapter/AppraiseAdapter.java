/*
 * Shows a single review row from a CommentData: the score in a rating bar, an avatar, name, text
 * and date, and then a horizontal strip of the review's photos. The photo strip is rebuilt from
 * scratch on every bind. Paging is handled by the LoadMoreAdapter base class, using the page size
 * given to the constructor.
 */
package com.milanix.hua.goods.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.R;
import com.milanix.hua.goods.module.CommentData;
import com.milanix.hua.tools.GlideUtil;
import com.vallevan.baselib.tools.LoadMoreAdapter;

import java.util.List;

public class AppraiseAdapter extends LoadMoreAdapter<CommentData> {

    public AppraiseAdapter(int layoutResId, int pageSize) {
        super(layoutResId, pageSize);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData item) {

        // When the icon URL is empty, a bundled drawable replaces the avatar. Otherwise Glide
        // loads it cropped to a circle.
        ImageView headImg = helper.getView(R.id.img_head);
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The int score widens to the float RatingBar expects, so a score of 4 shows four full
        // stars.
        ratingBar.setRating(item.getScore());
        if (TextUtils.isEmpty(item.getIcon())) {
            headImg.setImageResource(R.drawable.svg_head);
        } else {
            GlideUtil.loadCircle(getContext(), headImg, item.getIcon());
        }
        helper.setText(R.id.name, item.getNickName());
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.date, item.getCreateDate());

        LinearLayout container = helper.getView(R.id.container_img);
        List<String> images = item.getImage();
        // Rows are recycled, so the container may still hold the previous review's images;
        // clearing it first stops photos piling up across binds.
        container.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_appraise_img, container,
                            false);
            GlideUtil.load(getContext(), imageView, images.get(i));
            // the second image gets horizontal spacing from its neighbours
            if (i == 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                imageView.setLayoutParams(layoutParams);
            }
            container.addView(imageView);
        }

    }
}
