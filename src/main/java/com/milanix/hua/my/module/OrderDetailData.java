/*
 * Holds one order's detail: order and sub-order numbers, timestamps as strings, prices, recipient
 * and address, after-sale status and product lines. Every member except getStatus is a plain
 * getter, and there are no setters. getStatus turns the integer status into a Chinese label and
 * returns "未知" for -1 and for any code outside 0 to 4.
 */
package com.milanix.hua.my.module;

import java.util.List;

public class OrderDetailData {
    private String orderNo;
    private String createDate;
    private String distribuDate;
    private String payDate;
    private int payType;

    /**
     * couponPrice is an int, while sonActualPrice, totalPrice and actualPrice are doubles;
     * afterPrice and sonCouponPrice are also ints.
     */
    private int couponPrice;
    private double sonActualPrice;

    private String remar;
    private int afterPrice;
    private int ctStatus;
    private String deliverDate;
    private String receivDate;
    private String cancelDate;
    private int status;
    private String name;
    private String mobile;
    private int afterStatus;
    private int goodsNumber;
    private String address;
    private String province;
    private String city;
    private String area;
    private String cancelType;

    private double totalPrice;
    //实付金额
    private  double actualPrice;

    private int sonCouponPrice;
    private double sonTotalPrice;

    private String sonOrderNo;
    /**
     * afterDate is typed Object, so getAfterDate returns whatever structure deserialisation
     * produced, and callers must check its type before treating it as anything more specific.
     */
    private Object afterDate;
    /**
     * Product lines reuse OrderItemData.DataBean, so that class's SerializedName keys, such as
     * sonoderno and sontotalnumber, apply to these entries too.
     */
    private List<OrderItemData.DataBean> productLt;


    public String getCancelDate() {
        return cancelDate;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public String getCity() {
        return city;
    }

    public String getCancelType() {
        return cancelType;
    }

    public String getDistribuDate() {
        return distribuDate;
    }

    public String getSonOrderNo() {
        return sonOrderNo;
    }

    public double getSonTotalPrice() {
        return sonTotalPrice;
    }

    public int getAfterStatus() {
        return afterStatus;
    }

    public int getPayType() {
        return payType;
    }

    public Object getAfterDate() {
        return afterDate;
    }

    public String getProvince() {
        return province;
    }

    public int getAfterPrice() {
        return afterPrice;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public List<OrderItemData.DataBean> getProductLt() {
        return productLt;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public int getCtStatus() {
        return ctStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getArea() {
        return area;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAddress() {
        return address;
    }

    public double getSonActualPrice() {
        return sonActualPrice;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getSonCouponPrice() {
        return sonCouponPrice;
    }

    public String getReceivDate() {
        return receivDate;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public String getRemar() {
        return remar;
    }

    public String getPayDate() {
        return payDate;
    }

    /**
     * Unlike the other getters, this returns a label rather than the stored int, so the raw status
     * code is not exposed. Example: status 3 gives "待收货", and status 7 or -1 gives "未知".
     */
    public String getStatus() {
        String orderStatus = "未知";
        switch (status) {
            //0 待付款，1已取消，2待发货，3待收货，4交易完成
            case 0:
                orderStatus = "待付款";
                break;
            case 1:
                orderStatus = "已取消";
                break;
            case 2:
                orderStatus = "待发货";
                break;
            case 3:
                orderStatus = "待收货";
                break;
            case 4:
                orderStatus = "交易完成";
                break;
            // default falls through to case -1, so every unlisted code gets "未知". That is also the
            // initial value of orderStatus, so the initial value is overwritten on every path.
            default:
            case -1:
                orderStatus = "未知";
                break;
        }
        return orderStatus;
    }
}
