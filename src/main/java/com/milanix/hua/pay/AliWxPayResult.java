package com.milanix.hua.pay;

/**
 * A pay result posted on LiveEventBus under Constant.PAY_KEY. Alipay fills resultStatus and
 * result, WeChat fills errCode.
 */
public class AliWxPayResult {

    private String payWay;
    private String resultStatus;
    private String result;
    private int errCode;

    public AliWxPayResult(String payWay, String resultStatus, String result) {
        this.payWay = payWay;
        this.resultStatus = resultStatus;
        this.result = result;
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

    public String getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }
}
