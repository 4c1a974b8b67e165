/*
 * Request body for creating an order, filled by ActOrderEditor.submitOrder and passed to the
 * presenter's createOrder. It has setters only and no getters, so nothing in the shown code reads
 * it back.
 */
package com.milanix.hua.order.module;

import java.util.List;

public class OrderReqData {

    private int type;
    private String addressId;
    private String userName;
    private String userMobile;
    /**
     * Set as "year/month/day time" from plain int concatenation, so month and day are not
     * zero-padded.
     */
    private String distribuDate;
    private String remar;
    /**
     * Set from ActOrderEditor's int couponsId, which stays 0 until a coupon is chosen.
     */
    private long couponId;
    private List<DataBean> productArray;

    public void setType(int type) {
        this.type = type;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setDistribuDate(String distribuDate) {
        this.distribuDate = distribuDate;
    }

    public void setRemar(String remar) {
        this.remar = remar;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public void setProductArray(List<DataBean> productArray) {
        this.productArray = productArray;
    }

    /**
     * One product line of the request: pid comes from OrderEditorData.getId() and number from its
     * quantity.
     */
    public static class DataBean {

        private int pid;
        private int number;

        public DataBean(int pid, int number) {
            this.pid = pid;
            this.number = number;
        }
    }
}
