/*
 * Issues the profile-area network requests and hands each successful result to the listener
 * through onRemoteDataCallBack with a request code: 1 coupon list, 2 common questions, 3 order
 * counts, 4 info update. Each call gets its observable from the HttpService singleton, applies the
 * shared transformer and subscribes a BaseObserver tied to the lifecycle. The listener must switch
 * on the code to know how to cast the payload.
 */
package com.milanix.hua.my.adapter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.my.module.CouponsData;
import com.milanix.hua.my.module.OrderNumData;
import com.milanix.hua.my.module.ProblemData;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class MyPresent extends BasePresenter {


    public MyPresent(Context mContext, Lifecycle mLifecycle, IPresenterListener mListener) {
        super(mContext, mLifecycle, mListener);
    }

    /**
     * type and ident are passed unchanged to the coupon list request; only successful responses
     * reach the listener.
     */
    public void getCouponList(int type,String ident){
        HttpService.getInstance().getCouponList(type,ident).compose(RxTransformerUtils.observableTransformer()).subscribe(new BaseObserver<ListEty<CouponsData>>(mLifecycle) {
            @Override
            public void onSuccess(ListEty<CouponsData> listEty) {
                mListener.onRemoteDataCallBack(1,listEty);
            }
        });
    }

    public void getCommon(){
        HttpService.getInstance().getCommon().compose(RxTransformerUtils.observableTransformer()).subscribe(new BaseObserver<ListEty<ProblemData>>(mLifecycle) {
            @Override
            public void onSuccess(ListEty<ProblemData> listEty) {
                mListener.onRemoteDataCallBack(2,listEty);
            }
        });
    }

    public void getOrderNum(){
        // The payload here is a single object wrapper, unlike the list wrappers of codes 1 and 2.
        HttpService.getInstance().getOrderNum().compose(RxTransformerUtils.observableTransformer()).subscribe(new BaseObserver<ObjectEty<OrderNumData>>(mLifecycle) {
            @Override
            public void onSuccess(ObjectEty<OrderNumData> ety) {
                mListener.onRemoteDataCallBack(3,ety);
            }
        });
    }

    public void updateInfo(String element,String value){
        // Unlike the other requests, this observer receives the context as well as the lifecycle,
        // and the listener gets the raw response entity.
        HttpService.getInstance().updateInfo(element,value).compose(RxTransformerUtils.observableTransformer()).subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
            @Override
            public void onSuccess(BaseResponseEntity responseEntity) {
                mListener.onRemoteDataCallBack(4,responseEntity);
            }
        });
    }
}
