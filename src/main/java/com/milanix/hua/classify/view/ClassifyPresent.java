/*
 * Issues the classify screens' network requests and reports each result to the listener with a
 * fixed request code: 1 for top-level categories, 2 for a category's children, 3 for a product
 * list page and 4 for banner images. Each request goes through the shared Rx transformer and a
 * lifecycle-bound BaseObserver, and the listener is called only from onSuccess.
 */
package com.milanix.hua.classify.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.classify.module.ClassifyData;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class ClassifyPresent extends BasePresenter {

    public ClassifyPresent(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    /**
     * 加载分类（一级目录）
     */
    public void getCategory() {
        HttpService.getInstance().getCategory()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<ClassifyData>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ObjectEty<ClassifyData> ety) {
                        // The whole wrapper is passed on, and the receiver casts it back according
                        // to the code.
                        mListener.onRemoteDataCallBack(1, ety);
                    }
                });
    }

    /**
     * 加载子目录
     *
     * @param id 目录id
     */
    public void getCategoryChild(String id) {
        // A null or empty id sends nothing, so no code 2 reply follows.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HttpService.getInstance().getCategoryChild(id)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<ClassifyChildData>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ListEty<ClassifyChildData> ety) {
                        mListener.onRemoteDataCallBack(2, ety);
                    }
                });
    }

    /**
     * 加载商品列表
     *
     * @param url        接口名
     * @param jsonObject 参数
     * @param isFirst    isFirst
     */
    public void getCategoryDetailList(String url, Object jsonObject, boolean isFirst) {
        // A null or empty endpoint name sends nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Later pages pass a null context to BaseObserver, so it gets a context only for the first
        // page.
        Context context;
        if (isFirst) {
            context = mContext;
        } else {
            context = null;
        }
        // The endpoint name is passed straight to the service, so one method covers both category
        // and keyword lists.
        HttpService.getInstance().getCategoryDetailList(url, jsonObject)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<SearchData>>(mLifecycle, context) {
                    @Override
                    public void onSuccess(ObjectEty<SearchData> ety) {
                        mListener.onRemoteDataCallBack(3, ety);
                    }
                });
    }

    /**
     * 广告图（二级目录推荐图）
     */
    public void getHomeBanner() {
        // This observer is built with the lifecycle alone, without a context.
        HttpService.getInstance().getHomeBanner(4)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<ClassifyChildData.DataBean>>(mLifecycle) {
                    @Override
                    public void onSuccess(ListEty<ClassifyChildData.DataBean> ety) {
                        mListener.onRemoteDataCallBack(4, ety);
                    }
                });
    }
}
