/*
 * Holds one product review as read from the server response. It exposes getters only, and
 * AppraiseAdapter reads every field to fill a review row.
 */
package com.milanix.hua.goods.module;

import java.util.List;

public class CommentData {

    private String content;
    private String createDate;
    private String icon;
    private String nickName;
    /**
     * Passed straight to RatingBar.setRating as the star count.
     */
    private int score;
    /**
     * URLs of review photos. AppraiseAdapter iterates this list directly for each row.
     */
    private List<String> image;

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getScore() {
        return score;
    }

    public List<String> getImage() {
        return image;
    }
}
