/*
 * Holds one page of product cards plus a total count that spans all pages, not just this list.
 * Every card field is read-only and is filled only by parsing.
 */
package com.milanix.hua.classify.module;

import java.util.List;

/**
 * One page of products with the total count. DataBean is the product card used across the app.
 */
public class SearchData {

    private List<DataBean> list;
    private int total;

    public List<DataBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class DataBean {
        /**
         * The product id is an int here, and cart rows hold their product as pid, also an int, so
         * the two can be compared directly.
         */
        private int id;
        private String image;
        private String title;
        private String newTitle;
        private String label;
        /**
         * price and oprice are plain doubles next to each other, so any rounding for display is
         * left to the caller.
         */
        private double price;
        private double oprice;
        private int sold;
        /**
         * Share of good reviews, in percent.
         */
        private int cNumber;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getNewTitle() {
            return newTitle;
        }

        public String getLabel() {
            return label;
        }

        public double getPrice() {
            return price;
        }

        public double getOprice() {
            return oprice;
        }

        public int getSold() {
            return sold;
        }

        public int getCNumber() {
            return cNumber;
        }
    }
}
