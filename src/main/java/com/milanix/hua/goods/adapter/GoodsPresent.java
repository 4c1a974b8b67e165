/*
 * Wraps the two product network calls and reports their results to an IPresenterListener using an
 * int type code. The product detail request reports type 1 and the comment page request reports
 * type 2. Both responses are parsed as ObjectEty<GoodDetailData>, so a caller reads comments from
 * getCommentLt of the body. Only onSuccess is overridden, so failures are left to BaseObserver,
 * which is built from the presenter's lifecycle and context.
 */
package com.milanix.hua.goods.adapter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.goods.module.GoodDetailData;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class GoodsPresent extends BasePresenter {

    public GoodsPresent(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    public void getGoodDetail(String pid) {
        // The pid travels as a String. ActGoodsDetail converts its int id before calling.
        HttpService.getInstance().getGoodDetail(pid)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<GoodDetailData>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ObjectEty<GoodDetailData> response) {
                        mListener.onRemoteDataCallBack(1, response);
                    }
                });
    }

    public void getCommentList(int pageNum, int pageSize, String pid) {
        // pageNum and pageSize go to the server unchanged. ActComment takes both from its
        // AppraiseAdapter, so the adapter decides which page is fetched.
        HttpService.getInstance().getCommentList(pageNum, pageSize, pid)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<GoodDetailData>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ObjectEty<GoodDetailData> response) {
                        mListener.onRemoteDataCallBack(2, response);
                    }
                });
    }
}
