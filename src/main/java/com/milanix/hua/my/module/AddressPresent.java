/*
 * Presenter that runs the address network calls and hands each result to the listener given at
 * construction, tagged with an integer so the listener can tell the results apart. Both requests
 * go through HttpService, the shared RxTransformerUtils transformer and a BaseObserver bound to
 * the lifecycle and context. Only onSuccess is overridden here. operateAddress results arrive as
 * type 1 and the address list as type 2.
 */
package com.milanix.hua.my.module;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class AddressPresent extends BasePresenter {
    public AddressPresent(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    /**
     * 新增地址: addAddress
     * 更新地址：undateAddress
     * 删除地址：delAddress
     */
    public void operateAddress(String route, Object data) {
        // The route and data are forwarded to HttpService as given, so the caller builds the body,
        // for example a JsonObject.
        HttpService.getInstance().operateAddress(route, data)
            .compose(RxTransformerUtils.observableTransformer())
            .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
                @Override
                public void onSuccess(BaseResponseEntity entity) {
                    // ActAddressEditor checks for type 1 to set its result and close after an add,
                    // update or delete.
                    mListener.onRemoteDataCallBack(1,entity);
                }
            });
    }

    /**
     * 获取地址列表
     */
    public void getAddressList() {
        HttpService.getInstance().getAddressList()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<AddressData>>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(ListEty<AddressData> ety) {
                        // Type 2 carries the whole ListEty; ActAddress unwraps getBody() and shows
                        // an empty view when the list is null or empty.
                        mListener.onRemoteDataCallBack(2,ety);
                    }
                });
    }
}
