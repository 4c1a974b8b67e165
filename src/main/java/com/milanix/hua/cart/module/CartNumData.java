package com.milanix.hua.cart.module;

/**
 * Number of items in the cart.
 */
public class CartNumData {

    private int number;

    public int getNumber() {
        return number;
    }
}
