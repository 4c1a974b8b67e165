/*
 * Holds the token and key returned for a Qiniu Cloud upload, readable through getters only.
 */
package com.milanix.hua.my.module;

/**
 * Description:七牛云获取token的返回数据
 */
public class QiNiuTokenData {
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
