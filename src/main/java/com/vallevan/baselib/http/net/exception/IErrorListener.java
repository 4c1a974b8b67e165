/*
 * Callback set for failed requests, one method for each way of handling the error.
 */
package com.vallevan.baselib.http.net.exception;

public interface IErrorListener {
    void onErrorShowDialog(String msg);

    void onErrorNoShow(String msg);

    void onErrorTokenInvalid();

    void onErrorDoNext();

    void onErrorCustom(int code);
}
