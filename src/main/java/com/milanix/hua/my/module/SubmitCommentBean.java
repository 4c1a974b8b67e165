/*
 * Holds one image for a comment, given either as a Uri with a path or as a resource id. The first
 * constructor leaves imgResourceId at 0, and the second leaves imgUrl and imgPath null, which is
 * how the two kinds can be told apart. imgPath has no setter, so only the first constructor sets
 * it.
 */
package com.milanix.hua.my.module;

import android.net.Uri;

/**
 * Description: 发表评价实体
 */
public class SubmitCommentBean  {

    /**
     * 图片
     */
    private Uri imgUrl;

    private String imgPath;
    private int imgResourceId;

    public SubmitCommentBean(Uri imgUrl,String imgPath){
        this.imgUrl=imgUrl;
        this.imgPath=imgPath;
    }

    public SubmitCommentBean(int imgResourceId ) {
        this.imgResourceId = imgResourceId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public Uri getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(Uri imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }
}
