/*
 * Sends cart requests and the upload-token request through the shared HttpService and runs each
 * through the common Rx transformer. Each successful body goes to the IPresenterListener with an
 * integer code. Every observer gets the owner's Lifecycle. The listener must tell results apart by
 * code, since codes 101 and 102 both carry cart counts.
 */
package com.milanix.hua.base;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.cart.module.CartDelRq;
import com.milanix.hua.cart.module.CartNumData;
import com.milanix.hua.my.module.QiNiuTokenData;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

/**
 * Describe：基础presenter
 * 主要功能：将lifecycle传给请求的观察者，并把结果回调给监听者
 */
public class BasePresenter {

    protected Context mContext;
    protected Lifecycle mLifecycle;
    /**
     * Receives every success result; it is called without a null check, so it must be set by the
     * constructor.
     */
    protected IPresenterListener mListener;


    public BasePresenter(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        this.mContext = context;
        this.mLifecycle = lifecycle;
        this.mListener = listener;
    }

    /**
     * 操作购物车
     *
     * @param cartType 移除传CartDelRq，其他视为增加或更新
     */
    public void operateCart(String key, Object cartType) {
        // Reports code 102 when cartType is a CartDelRq (removal) and 101 for any other object, so
        // an add and an update reach the listener the same way. Only this observer is also given
        // the Context.
        HttpService
                .getInstance()
                .operateCart(key, cartType)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<CartNumData>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ObjectEty<CartNumData> model) {
                        if (cartType instanceof CartDelRq) {
                            mListener.onRemoteDataCallBack(102, model);
                        } else {
                            mListener.onRemoteDataCallBack(101, model);
                        }
                    }
                });
    }

    public void getCartCount() {
        // Reports with code 101, the same code as an add, so a listener's count handling covers
        // both.
        HttpService
                .getInstance()
                .getCartCount()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<CartNumData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ObjectEty<CartNumData> model) {
                        mListener.onRemoteDataCallBack(101, model);
                    }
                });
    }

    /**
     * 获取七牛token
     */
    public void getQiNiuToken() {
        // The result arrives with code 10, still wrapped in its ObjectEty.
        HttpService
                .getInstance()
                .getQiNiuToken()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<QiNiuTokenData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ObjectEty<QiNiuTokenData> model) {
                        mListener.onRemoteDataCallBack(10, model);
                    }
                });
    }

}
