/*
 * Holds one order row for an order list. Gson maps the JSON keys oderno, totalnumber and productLt
 * onto its fields, and the nested DataBean describes each product line; OrderDetailData uses
 * DataBean as well. getOrderStatus converts the status code to a Chinese label, and it labels code
 * 1 "支付取消" where OrderDetailData uses "已取消".
 */
package com.milanix.hua.my.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemData {
    @SerializedName("oderno")
    private String oderNo;
    @SerializedName("totalnumber")
    private int totalNumber;
    @SerializedName("productLt")
    private List<DataBean> productList;
    private  int status;
    private double actualPrice;
    private String date;
    private int ctStatus;


    public String getDate() {
        return date;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public String getOderNo() {
        return oderNo;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getCtStatus() {
        return ctStatus;
    }

    /**
     * Example: status 0 gives "待付款". Any code outside 0 to 4 falls to default, which runs into
     * case -1 and gives "未知".
     */
    public String getOrderStatus() {
        String orderStatus = "未知";
        switch (status) {
            //0待付款，1支付取消，2待发货，3待收货，4交易完成
            case 0:
                orderStatus = "待付款";
                break;
            case 1:
                orderStatus = "支付取消";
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
            default:
            case -1:
                orderStatus = "未知";
                break;
        }
        return orderStatus;
    }

    public List<DataBean> getProductList() {
        return productList;
    }

    /**
     * One product line with image, title, sub-order number, counts, product id and price, read
     * only through getters.
     */
    public static class DataBean {
        private String image;
        private String title;
        @SerializedName("sonoderno")
        private String sonOrderNo;
        /**
         * sonGoodsNumber has no SerializedName, so Gson binds it to the key sonGoodsNumber,
         * whereas sonTotalNumber binds to sontotalnumber.
         */
        private int sonGoodsNumber;
        //子订单数量
        @SerializedName("sontotalnumber")
        private int sonTotalNumber;
        private int pid;
        private double price;

        public int getPid() {
            return pid;
        }

        public int getSonGoodsNumber() {
            return sonGoodsNumber;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getSonTotalNumber() {
            return sonTotalNumber;
        }

        /**
         * The accessor name differs from the field: getSonPrice returns price, which Gson reads
         * from the key price.
         */
        public double getSonPrice(){
            return price;
        }

        public String getSonOrderNo() {
            return sonOrderNo;
        }
    }
}
