package com.milanix.hua.base;

import com.vallevan.baselib.http.net.revert.BaseResponseEntity;

/**
 * Response whose "body" is a single object.
 */
public class ObjectEty<T> extends BaseResponseEntity {

    private T body;

    public T getBody() {
        return body;
    }
}
