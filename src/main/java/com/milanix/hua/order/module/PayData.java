package com.milanix.hua.order.module;

/**
 * The pay SDK's order string: WeChat's parameters as JSON text, or Alipay's signed order info.
 */
public class PayData {

    private String body;

    public String getBody() {
        return body;
    }
}
