/*
 * Wraps an order list that Gson fills from the JSON key "returnlt".
 */
package com.milanix.hua.my.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderData {

    @SerializedName("returnlt")
    private List<OrderItemData> list;

    public List<OrderItemData> getList() {
        return list;
    }
}
