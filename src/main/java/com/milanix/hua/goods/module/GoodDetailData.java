/*
 * Holds the product detail response, which ActGoodsDetail uses to fill its screen, build an order
 * entry and open the parameter dialog. The same type also carries a page of reviews for ActComment
 * through commentLt. It has getters only, so its values come from whatever parses the response. It
 * implements Serializable, so an instance can be stored wherever Java serialization is accepted.
 */
package com.milanix.hua.goods.module;

import java.io.Serializable;
import java.util.List;

public class GoodDetailData implements Serializable {

    private String attach;
    private String code;
    private String colour;
    /**
     * Image URLs for the detail picture list shown through ImageAdapter, not text.
     */
    private List<String> content;
    private int dNumber;
    private String flower;
    private int id;
    private String language;
    private String newtitle;
    private String occasion;
    /**
     * Shown on the detail screen with a "¥" prefix next to price, which is shown without one.
     */
    private double oprice;
    private String packing;
    private double price;
    private String purpose;
    private String remark;
    private String style;
    private String title;
    /**
     * When empty, the tag view on the detail screen keeps its layout visibility.
     */
    private String label;
    private String matchs;
    /**
     * ActGoodsDetail formats this value followed by a percent sign in the review summary.
     */
    private int cNumber;
    /**
     * Formatted as the review count in the summary that both review screens show.
     */
    private int commentTotal;
    private int sold;
    /**
     * On the detail screen this list fills the review preview; on ActComment it holds the
     * requested page.
     */
    private List<CommentData> commentLt;
    /**
     * The first entry is the order thumbnail, and the whole list feeds the banner.
     */
    private List<String> images;

    public int getCommentTotal() {
        return commentTotal;
    }

    public List<CommentData> getCommentLt() {
        return commentLt;
    }

    public String getOccasion() {
        return occasion;
    }

    public int getSold() {
        return sold;
    }

    public int getDNumber() {
        return dNumber;
    }

    public List<String> getImages() {
        return images;
    }

    public String getNewtitle() {
        return newtitle;
    }

    public String getMatchs() {
        return matchs;
    }

    public String getCode() {
        return code;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getCNumber() {
        return cNumber;
    }

    public String getLanguage() {
        return language;
    }

    public String getRemark() {
        return remark;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getPacking() {
        return packing;
    }

    public List<String> getContent() {
        return content;
    }

    public String getFlower() {
        return flower;
    }

    public String getColour() {
        return colour;
    }

    public double getOprice() {
        return oprice;
    }

    public double getPrice() {
        return price;
    }


    public String getStyle() {
        return style;
    }


    public int getId() {
        return id;
    }


    public String getAttach() {
        return attach;
    }

}
