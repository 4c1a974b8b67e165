package com.milanix.hua.order.module;

/**
 * The created order: its number and the amount to pay.
 */
public class OrderRspData {

    private String orderNo;
    private double actualPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public double getActualPrice() {
        return actualPrice;
    }
}
