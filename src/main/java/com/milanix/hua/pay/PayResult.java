/*
 * Copies two keys out of Alipay's result map. A null map, or a missing key, leaves the field null,
 * so getResultStatus can return null.
 */
package com.milanix.hua.pay;

import java.util.Map;

/**
 * Alipay's result map from PayTask.payV2.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    /**
     * "9000" paid, "6001" cancelled by the user.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
