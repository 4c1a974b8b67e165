package com.milanix.hua.base;

import com.vallevan.baselib.http.net.revert.BaseResponseEntity;

import java.util.List;

/**
 * Response whose "body" is a list.
 */
public class ListEty<T> extends BaseResponseEntity {

    private List<T> body;

    public List<T> getBody() {
        return body;
    }
}
