/*
 * Turns a failed network call's Throwable into user feedback or IErrorListener callbacks, and owns
 * the loading and hint dialogs shown around a request. setThrowable checks HTTP status codes
 * first. For 406, 417 and 418 it reads the JSON error body before calling the listener.
 * Connection, timeout, interruption and parse failures become fixed toast texts. Only the
 * constructors that take a Context enable dialogs; without one, showLoadingDialog does nothing and
 * showHintDialog falls back to a toast. showLoadingDialog and closeLoadDialog pair up: closing
 * drops the dialog, so the next show builds a fresh one.
 */
package com.vallevan.baselib.http.net.exception;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.utils.ApiConfig;
import com.vallevan.baselib.http.utils.AppContextUtils;
import com.vallevan.baselib.tools.HintDialog;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.LoadingDialog;
import com.vallevan.baselib.tools.ToastUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public class CustomThrowable extends Exception{
    private static final String UNKNOWN_ERROR = "未知错误：";
    private static final String CONNECT_ERROR = "无法连接,请检查网络或服务器拒绝访问";
    private static final String SYSTEM_ERROR = "服务器错误，错误码：";
    private static final String CONNECT_TIMEOUT = "连接超时,请稍后再试";
    private static final String CONNECT_INTERRUPTION = "连接被中断";
    private static final String PARSE_ERROR = "解析数据失败";
    public static final String RESPONSE_RETURN_ERROR = "服务器返回数据失败";


    public final static String TOKEN_INVALID_TAG = "token_invalid";
    public final static String QUIT_APP = "quit_app";

    /**
     * An empty value makes showLoadingDialog build the dialog without a custom message.
     */
    private String mDialogMsg = "";

    private LoadingDialog mLoadingDialog;
    private HintDialog mHintDialog;
    private Context mContext;
    private IErrorListener mListener;

    /**
     * Read once when the class initializes, so later changes to the ApiConfig value are not seen
     * here.
     */
    private final static int TOKEN_INVALID = ApiConfig.getInvalidateToken();

    public CustomThrowable(Context context, IErrorListener listener) {
        mContext = context;
        mListener = listener;
    }

    public CustomThrowable(Context context, String dialogMsg, IErrorListener listener) {
        mContext = context;
        mDialogMsg = dialogMsg;
        mListener = listener;
    }

    public CustomThrowable(IErrorListener listener) {
        mListener = listener;
    }

    /**
     * Branch order matters: SocketTimeoutException is a subclass of InterruptedIOException, so it
     * must be tested first to get the timeout text. The TOKEN_INVALID test also runs before 402,
     * so if the configured code were 402 the token branch would win.
     */
    public void setThrowable(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            Response<?> response = httpException.response();
            ResponseBody errorBody = null;
            if (response != null) {
                errorBody = response.errorBody();
            }
            // When mListener is null, a matched code here is dropped silently with no toast.
            if (code == TOKEN_INVALID) {
                if (mListener != null) {
                    mListener.onErrorTokenInvalid();
                }
            } else if (code == 402) {
                if (mListener != null) {
                    mListener.onErrorDoNext();
                }
            } else if (code == 406 && errorBody != null) {
                if (mListener != null) {
                    String msg = getMsg(errorBody);
                    mListener.onErrorShowDialog(msg);
                }
            } else if (code == 417 && errorBody != null) {
                if (mListener != null) {
                    String msg = getMsg(errorBody);
                    mListener.onErrorNoShow(msg);
                }
            } else if (code == 418 && errorBody != null) {
                if (mListener != null) {
                    int tempCode = getCode(errorBody);
                    mListener.onErrorCustom(tempCode);
                }
            } else {
                showToast(SYSTEM_ERROR + code);
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showToast(CONNECT_ERROR);
        } else if (e instanceof SocketTimeoutException) {
            showToast(CONNECT_TIMEOUT);
        } else if (e instanceof InterruptedIOException) {
            showToast(CONNECT_INTERRUPTION);
        } else if (e instanceof JsonParseException ||
                e instanceof JSONException ||
                e instanceof ParseException) {
            showToast(PARSE_ERROR);
        } else {
            // String concatenation turns a null localized message into the text "null".
            showToast(UNKNOWN_ERROR + e.getLocalizedMessage());
        }
    }

    /**
     * ResponseBody.string() consumes the body, so it can be read only once. The JSON is mapped to
     * BaseResponseEntity and its msg is returned; an IOException yields "".
     */
    private String getMsg(ResponseBody errorBody) {
        String errorBodyStr;
        try {
            errorBodyStr = errorBody.string();
            BaseResponseEntity baseResponseEntity = JsonUtil.getInstance().jsonToObj(errorBodyStr, BaseResponseEntity.class);
            return baseResponseEntity.getMsg();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same read-and-parse as getMsg but returns the entity's code; an IOException yields 0.
     */
    private int getCode(ResponseBody errorBody) {
        String errorBodyStr;
        try {
            errorBodyStr = errorBody.string();
            BaseResponseEntity baseResponseEntity = JsonUtil.getInstance().jsonToObj(errorBodyStr, BaseResponseEntity.class);
            return baseResponseEntity.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The message is fixed when the dialog is first built. Later calls reuse that dialog and show
     * its first message again.
     */
    public void showHintDialog(String msg) {
        if (mContext != null) {
            if (mHintDialog == null) {
                mHintDialog = new HintDialog.Builder(mContext)
                        .setMessage(msg)
                        .build();
            }
            if (!mHintDialog.isShowing()) {
                mHintDialog.show();
            }
        } else {
            showToast(msg);
        }
    }


    public void showLoadingDialog() {
        if (mContext != null) {
            // This unbraced if guards the whole if/else that follows, so a dialog is built only
            // when none exists.
            if (mLoadingDialog == null)
                if (mDialogMsg.isEmpty()) {
                    mLoadingDialog = new LoadingDialog.Builder(mContext)
                            .build();
                } else {
                    mLoadingDialog = new LoadingDialog.Builder(mContext)
                            .setMessage(mDialogMsg)
                            .build();
                }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }


    /**
     * Dismissing, cancelling and nulling the field makes the next showLoadingDialog build a new
     * dialog. That picks up any change to the context or message.
     */
    public void closeLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }


    /**
     * Uses the application context from AppContextUtils rather than mContext, so toasts work even
     * for instances built without a Context.
     */
    private void showToast(String msg) {
        Context context = AppContextUtils.getContext();
        ToastUtils.updateToast(context, msg, Toast.LENGTH_SHORT);
    }
}
