/*
 * Holds one coupon's id, quota, validity date, rule and two status codes, plus a selected flag
 * that defaults to false. It has only getters and setters, and background has no setter, so
 * nothing in this class assigns it.
 */
package com.milanix.hua.my.module;

/**
 * Description:优惠卷数据接口
 */
public class CouponsData {
    private String background;
    /**
     * reStatus and status are separate integer codes, each with its own getter and setter, and
     * this class attaches no meaning to either value.
     */
    private int reStatus;
    /**
     * selected is toggled only through setSelected and is not tied to either status code.
     */
    private boolean selected;

    public String getBackground() {
        return background;
    }

    public int getReStatus() {
        return reStatus;
    }

    public void setReStatus(int reStatus) {
        this.reStatus = reStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int id;
    private double quota;
    private String validityDate;
    private String rule;
    private int status;


    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public double getQuota() {
        return quota;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
