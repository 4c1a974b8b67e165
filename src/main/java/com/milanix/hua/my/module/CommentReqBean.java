/*
 * Holds a comment submission: sub-order number, score, text, image list and type. The two-argument
 * constructor sets only content and images, leaving score and type at 0 and sonOrderNo null.
 */
package com.milanix.hua.my.module;

import java.util.List;

/**
 * Description:提交评论请求参数
 */
public class CommentReqBean {
    private String sonOrderNo;
    private int score;
    /**
     * 评论内容
     */
    private String content;
    private List<String> imageLt;
    private int type;

    public CommentReqBean(String sonOrderNo, int score, String content, List<String> imageLt,int type) {
        this.sonOrderNo = sonOrderNo;
        this.score = score;
        this.content = content;
        this.imageLt = imageLt;
        this.type=type;
    }

    public CommentReqBean(String content,List<String> imageLt) {
        this.content = content;
        this.imageLt = imageLt;
    }
}
