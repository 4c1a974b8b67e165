/*
 * Supplies a layout resource id for a loading view.
 */
package com.vallevan.baselib.http.use;

public interface LoadView {
    int getLayoutId();
}
