/*
 * Plain RxJava Observer base with the same response routing as BaseDisposableObserver, tied to a
 * Lifecycle. onSubscribe shows the loading dialog, keeps the Disposable and registers as a
 * lifecycle observer. ON_DESTROY closes the dialog, unregisters and disposes, so no callbacks
 * reach a destroyed screen. Unlike the disposable variant, token-invalid events always show a
 * re-login toast, and failure toasts are short. The throttle counter and timestamp in
 * VariableUtils are static, so this class and BaseDisposableObserver share them.
 */
package com.vallevan.baselib.http.use;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vallevan.baselib.http.net.exception.CustomThrowable;
import com.vallevan.baselib.http.net.exception.IErrorListener;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.http.utils.AppContextUtils;
import com.vallevan.baselib.http.utils.VariableUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T extends BaseResponseEntity> implements Observer<T>, IErrorListener, LifecycleObserver {

    private CustomThrowable customThrowable;
    /**
     * Kept from onSubscribe so onDestroyFromUi can cancel the upstream subscription.
     */
    private Disposable mDisposable;
    /**
     * May be null; then the observer never registers and ON_DESTROY cleanup never runs.
     */
    private Lifecycle mLifecycle;

    public BaseObserver(Lifecycle lifecycle) {
        this.mLifecycle = lifecycle;
        customThrowable = new CustomThrowable(this);
    }

    public BaseObserver(Lifecycle lifecycle, Context context) {
        this.mLifecycle = lifecycle;
        customThrowable = new CustomThrowable(context, this);
    }

    public BaseObserver(Lifecycle lifecycle, Context context, String dialogMsg) {
        this.mLifecycle = lifecycle;
        customThrowable = new CustomThrowable(context, dialogMsg, this);
    }

    /**
     * The dialog is shown before registering with the lifecycle, so an immediate ON_DESTROY still
     * finds a dialog to close.
     */
    @Override
    public void onSubscribe(Disposable d) {
        showLoadDialog();
        mDisposable = d;
        if (mLifecycle != null) {
            mLifecycle.addObserver(this);
        }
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
     * The re-login toast shows on every call. Only the broadcast is throttled: e.g. failures at 0
     * and 1500 ms give two toasts but one broadcast.
     */
    private void tokenInvalidEvent() {
        Toast.makeText(AppContextUtils.getContext(), "请重新登录！", Toast.LENGTH_LONG).show();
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

    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ApiConfig.getQuitBroadcastReceiverFilter());
        intent.putExtra(CustomThrowable.TOKEN_INVALID_TAG, CustomThrowable.QUIT_APP);
        AppContextUtils.getContext().sendBroadcast(intent);
    }

    /**
     * Short toast with the server message, or the generic text when it is empty.
     */
    private void onFailing(T t) {
        if (t == null){
            return;
        }
        String msg = t.getMsg();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(AppContextUtils.getContext(), CustomThrowable.RESPONSE_RETURN_ERROR, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AppContextUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        // onComplete here only closes the loading dialog again; it does not end the stream.
        onComplete();
    }

    /**
     * The isDisposed check skips a repeated dispose when the stream has already been cancelled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyFromUi() {
        closeLoadDialog();
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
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
     * Reached for HTTP 406 with an error body; shows the hint dialog, or a toast when no Context
     * was given.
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

    @Override
    public void onErrorTokenInvalid() {
        tokenInvalidEvent();
    }

    @Override
    public void onErrorDoNext() {

    }

    /**
     * Receives the code parsed from a 418 error body, 0 if unreadable; no-op here.
     */
    @Override
    public void onErrorCustom(int code) {

    }
}
