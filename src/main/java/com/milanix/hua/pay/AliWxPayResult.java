package com.milanix.hua.pay;

/**
 * A pay result posted on LiveEventBus under Constant.PAY_KEY. Alipay fills resultStatus, WeChat
 * fills errCode.
 */
public class AliWxPayResult {

    private String payWay;
    private String resultStatus;
    private int errCode;

    public AliWxPayResult(String payWay, String resultStatus, String result) {
        this.payWay = payWay;
        this.resultStatus = resultStatus;
    }

    public AliWxPayResult(String payWay, int errCode) {
        this.payWay = payWay;
        this.errCode = errCode;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public int getErrCode() {
        return errCode;
    }
}
