/*
 * Receives the province, city and district names when a CYJAdSelector pick is complete.
 */
package com.vallevan.baselib.tools.select.api;

public interface OnSelectorListener {
    void onSelector(String province, String city, String area);
}
