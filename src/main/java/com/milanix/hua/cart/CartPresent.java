/*
 * Requests the cart list from HttpService through RxTransformerUtils' transformer. On success it
 * hands the wrapped CartData to the listener given in the constructor; the stored lifecycle and
 * context go to BaseObserver.
 */
package com.milanix.hua.cart;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.cart.module.CartData;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class CartPresent extends BasePresenter {

    public CartPresent(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    public void getCartList() {
        HttpService.getInstance().getCartList().compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<CartData>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ObjectEty<CartData> dataEty) {
                        // Tag 1 is the value FrgCart.onRemoteDataCallBack switches on to cast the
                        // reply to CartData.
                        mListener.onRemoteDataCallBack(1, dataEty);
                    }
                });
    }
}
