package com.milanix.hua.my.module;

import java.io.Serializable;

/**
 * What the coupon screen is opened with: the chosen coupon id, the caller ("my" or "order") and
 * the order price the coupons are checked against.
 */
public class CouponsTransmit implements Serializable {

    private int id;
    private String from;
    private String price;

    public CouponsTransmit(int id, String from, String price) {
        this.id = id;
        this.from = from;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getPrice() {
        return price;
    }
}
