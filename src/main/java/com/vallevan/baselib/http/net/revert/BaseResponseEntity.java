package com.vallevan.baselib.http.net.revert;

import com.vallevan.baselib.http.utils.ApiConfig;

/**
 * The server's envelope {"code": int, "msg": string, "body": ...}; subclasses add the body.
 */
public class BaseResponseEntity {
    private int code;
    private String msg;

    public boolean success() {
        return code == ApiConfig.getSucceedCode();
    }

    public boolean tokenInvalid() {
        return code == ApiConfig.getInvalidateToken();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
