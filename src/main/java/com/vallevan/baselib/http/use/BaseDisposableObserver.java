/*
 * RxJava DisposableObserver base for responses that carry a success flag. It shows the loading
 * dialog on start and closes it on every next, error or complete event. Successful entities go to
 * onSuccess, token-invalid ones to a throttled quit broadcast, and other failures to a long toast.
 * Errors go through CustomThrowable.setThrowable, which calls back into this class through
 * IErrorListener. The throttle uses static counter and time fields in VariableUtils that
 * BaseObserver also updates.
 */
package com.vallevan.baselib.http.use;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallevan.baselib.http.net.exception.CustomThrowable;
import com.vallevan.baselib.http.net.exception.IErrorListener;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.http.utils.AppContextUtils;
import com.vallevan.baselib.http.utils.VariableUtils;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseDisposableObserver<T extends BaseResponseEntity> extends DisposableObserver<T> implements IErrorListener {

    /**
     * Built with this observer as its listener, so HTTP error codes come back through the
     * IErrorListener methods below.
     */
    private CustomThrowable customThrowable;

    public BaseDisposableObserver() {
        customThrowable = new CustomThrowable(this);
    }

    public BaseDisposableObserver(Context context) {
        customThrowable = new CustomThrowable(context, this);
    }

    public BaseDisposableObserver(Context context, String dialogMsg) {
        customThrowable = new CustomThrowable(context, dialogMsg, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // DisposableObserver calls onStart once on subscription, before any item arrives.
        showLoadDialog();
    }

    @Override
    public void onNext(T t) {
        closeLoadDialog();
        if (t.success()) {
            onSuccess(t);
        } else {
            if (t.tokenInvalid()) {
                tokenInvalidEvent();
                return;
            }
            onFailing(t);
        }
    }

    /**
     * The first call broadcasts. Later calls broadcast only if more than 2000 ms have passed since
     * the previous call, e.g. calls at 0, 1500 and 4000 ms broadcast at 0 and 4000 only. The
     * timestamp is refreshed on every call, so failures arriving under 2 s apart keep suppressing
     * broadcasts.
     */
    private void tokenInvalidEvent() {
        VariableUtils.receive_token_count++;
        if (1 == VariableUtils.receive_token_count) {
            sendBroadcast();
        } else if (VariableUtils.receive_token_count > 1) {
            if (System.currentTimeMillis() - VariableUtils.temp_system_time > 2000) {
                sendBroadcast();
            }
        }
        VariableUtils.temp_system_time = System.currentTimeMillis();
    }

    /**
     * The broadcast uses the action from ApiConfig and carries TOKEN_INVALID_TAG mapped to
     * QUIT_APP. It is sent through the application context.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ApiConfig.getQuitBroadcastReceiverFilter());
        intent.putExtra(CustomThrowable.TOKEN_INVALID_TAG, CustomThrowable.QUIT_APP);
        AppContextUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void onError(Throwable e) {
        closeLoadDialog();
        if (customThrowable != null) {
            customThrowable.setThrowable(e);
        }
    }

    @Override
    public void onComplete() {
        closeLoadDialog();
    }

    /**
     * An empty or null server message falls back to the generic return-error text.
     */
    private void onFailing(T t) {
        if (t == null)
            return;
        String msg = t.getMsg();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(AppContextUtils.getContext(), CustomThrowable.RESPONSE_RETURN_ERROR, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(AppContextUtils.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    private void showLoadDialog() {
        if (customThrowable != null) {
            customThrowable.showLoadingDialog();
        }
    }

    private void closeLoadDialog() {
        if (customThrowable != null) {
            customThrowable.closeLoadDialog();
        }
    }

    public abstract void onSuccess(T response);

    /**
     * Reached when CustomThrowable sees HTTP 406 with an error body; shows the body's msg in the
     * hint dialog.
     */
    @Override
    public void onErrorShowDialog(String msg) {
        if (customThrowable != null) {
            customThrowable.showHintDialog(msg);
        }
    }

    @Override
    public void onErrorNoShow(String msg) {

    }

    /**
     * An HTTP status equal to the configured token-invalid code goes through the same throttle as
     * a body flagged tokenInvalid.
     */
    @Override
    public void onErrorTokenInvalid() {
        tokenInvalidEvent();
    }

    /**
     * Called for HTTP 402; no-op unless a subclass overrides it.
     */
    @Override
    public void onErrorDoNext() {

    }

    /**
     * Called for HTTP 418 with the code parsed from the error body, or 0 if the body could not be
     * read.
     */
    @Override
    public void onErrorCustom(int code) {

    }
}
