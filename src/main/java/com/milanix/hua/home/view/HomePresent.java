/*
 * Wraps the home-screen requests to HttpService. Each method subscribes through
 * RxTransformerUtils.observableTransformer with a lifecycle-bound BaseObserver and passes the
 * reply to the listener's onRemoteDataCallBack under a fixed integer code. The codes are 1 for hot
 * searches, 2 for the coupon list, 3 for a coupon claim, 4 for icons, 5 for the background, 6 for
 * the banner and 8 for the product list. Code 7 and a null code 8 signal that the background
 * request has ended or the product request failed. Each request is a separate subscription, so
 * replies can arrive in any order and the listener must not expect one code before another.
 */
package com.milanix.hua.home.view;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.home.module.BackgroundData;
import com.milanix.hua.home.module.HomeGoodsData;
import com.milanix.hua.home.module.IconData;
import com.milanix.hua.my.module.CouponsData;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class HomePresent extends BasePresenter {
    public HomePresent(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    /**
     * 获取热门搜索
     */
    public void getSearchHot() {
        // This observer also gets the context, as do receiveCoupon and getProductList.
        // getHomeCouponList, getHomeIcon, getHomeBackground and getHomeBanner pass only the
        // lifecycle.
        HttpService.getInstance().getSearchHot()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<String>>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(ListEty<String> ety) {
                        mListener.onRemoteDataCallBack(1, ety);
                    }
                });
    }

    /**
     * 获取主页优惠券
     */
    public void getHomeCouponList() {
        HttpService.getInstance().getHomeCouponList()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<CouponsData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ListEty<CouponsData> ety) {
                        mListener.onRemoteDataCallBack(2, ety);
                    }
                });
    }

    /**
     * 领取优惠券
     */
    public void receiveCoupon(Object params) {
        HttpService.getInstance().receiveCoupon(params)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle, mContext) {
                    @Override
                    public void onSuccess(BaseResponseEntity ety) {
                        mListener.onRemoteDataCallBack(3, ety);
                    }
                });
    }

    /**
     * 获取主页图标
     */
    public void getHomeIcon() {
        HttpService.getInstance().getHomeIcon(0)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<IconData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ObjectEty<IconData> ety) {
                        mListener.onRemoteDataCallBack(4, ety);
                    }
                });
    }

    /**
     * 获取主页背景
     */
    public void getHomeBackground() {
        HttpService.getInstance().getHomeBackground()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<BackgroundData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ObjectEty<BackgroundData> ety) {
                        mListener.onRemoteDataCallBack(5, ety);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Code 7 is sent with null data from both onError and onComplete, so the
                        // listener hears it once the request ends either way. super runs first so
                        // BaseObserver's own handling is kept.
                        mListener.onRemoteDataCallBack(7, null);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mListener.onRemoteDataCallBack(7, null);
                    }
                });
    }

    /**
     * 获取主页头部广告图
     */
    public void getHomeBanner() { //2：首页顶部banner
        HttpService.getInstance().getHomeBanner(2)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<ClassifyChildData.DataBean>>(mLifecycle) {
                    @Override
                    public void onSuccess(ListEty<ClassifyChildData.DataBean> ety) {
                        mListener.onRemoteDataCallBack(6, ety);
                    }
                });
    }

    /**
     * 获取主页查询列表
     */
    public void getProductList(Context context) {
        // The caller's context goes to the observer: FrgHome passes its context on the first load
        // and null on pull-to-refresh.
        HttpService.getInstance().getProductList()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<HomeGoodsData>>(mLifecycle, context) {
                    @Override
                    public void onSuccess(ObjectEty<HomeGoodsData> ety) {
                        mListener.onRemoteDataCallBack(8, ety);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors come back as code 8 with null data, which FrgHome uses to stop
                        // its refresh spinner.
                        mListener.onRemoteDataCallBack(8, null);
                    }
                });
    }
}
