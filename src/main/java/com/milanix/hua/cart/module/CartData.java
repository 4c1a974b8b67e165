/*
 * Holds a parsed cart: a count, valid and invalid rows, and recommended product cards from the
 * search model. Each row has server fields plus a checked flag that is set only on screen. Of the
 * server fields, only a row's number has a setter, so a quantity can be changed in place while
 * every other field stays as parsed.
 */
package com.milanix.hua.cart.module;

import com.milanix.hua.classify.module.SearchData;

import java.util.List;

/**
 * The cart: item count, valid and invalid rows, and recommended products.
 */
public class CartData {

    private int number;
    private List<DataBean> normallt;
    private List<DataBean> invalidlt;
    /**
     * Recommended products reuse SearchData.DataBean, so they carry the same card fields as search
     * results.
     */
    private List<SearchData.DataBean> productlt;

    public int getNumber() {
        return number;
    }

    public List<DataBean> getNormallt() {
        return normallt;
    }

    public List<DataBean> getInvalidlt() {
        return invalidlt;
    }

    public List<SearchData.DataBean> getProductlt() {
        return productlt;
    }

    /**
     * A cart row: id is the row's own id, pid the product's.
     */
    public static class DataBean {
        private String id;
        private int pid;
        private String imageUrl;
        private String title;
        /**
         * Quantity of the product in this row; after parsing, setNumber below is the only way it
         * changes.
         */
        private int number;
        private double price;
        /**
         * Screen-only check state.
         */
        private transient boolean checked;

        public String getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public double getPrice() {
            return price;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
