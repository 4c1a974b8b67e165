/*
 * Callback that presenters use to return a request's result, tagged with an integer code.
 */
package com.milanix.hua.base;

public interface IPresenterListener {

    void onRemoteDataCallBack(int type, Object data);
}
