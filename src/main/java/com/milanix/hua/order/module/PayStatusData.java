package com.milanix.hua.order.module;

/**
 * Holds one integer payment status that can only be read, since the shown code has no setter.
 */
public class PayStatusData {

    private int status;

    public int getStatus() {
        return status;
    }
}
