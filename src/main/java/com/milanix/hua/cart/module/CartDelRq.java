/*
 * Holds a list of strings as a request body, keeping the given list reference.
 */
package com.milanix.hua.cart.module;

import java.util.List;

public class CartDelRq {

    private List<String> list;

    public CartDelRq(List<String> list) {
        this.list = list;
    }
}
