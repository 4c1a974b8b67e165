/*
 * Holds six integer counters, tobepaid, cancel, receiv, deliver, ctStatus and complete, each with
 * a getter. The fields are package-private, so other classes in this package can also read and
 * write them directly.
 */
package com.milanix.hua.my.module;

public class OrderNumData {
    int tobepaid;
    int cancel;
    int receiv;
    int deliver;
    int ctStatus;
    int complete;

    public int getTobepaid() {
        return tobepaid;
    }

    public int getCancel() {
        return cancel;
    }

    public int getReceiv() {
        return receiv;
    }

    public int getDeliver() {
        return deliver;
    }

    public int getCtStatus() {
        return ctStatus;
    }

    public int getComplete() {
        return complete;
    }
}
