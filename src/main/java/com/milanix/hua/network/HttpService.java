/*
 * Gives the rest of the app one shared object whose methods forward to a Retrofit-generated
 * HttpApi. Most methods pass their arguments straight through. The two login calls also fill in
 * fixed form fields, so callers supply only the mobile, the credential and the version. Each
 * method returns the API's Observable unchanged, leaving threading, subscription and error
 * handling to the caller.
 */
package com.milanix.hua.network;

import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.cart.module.CartData;
import com.milanix.hua.cart.module.CartNumData;
import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.classify.module.ClassifyData;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.goods.module.GoodDetailData;
import com.milanix.hua.home.module.BackgroundData;
import com.milanix.hua.home.module.HomeGoodsData;
import com.milanix.hua.home.module.IconData;
import com.milanix.hua.login.model.LoginEty;
import com.milanix.hua.my.module.AddressData;
import com.milanix.hua.my.module.CouponsData;
import com.milanix.hua.my.module.OrderData;
import com.milanix.hua.my.module.OrderDetailData;
import com.milanix.hua.my.module.OrderNumData;
import com.milanix.hua.my.module.ProblemData;
import com.milanix.hua.my.module.QiNiuTokenData;
import com.milanix.hua.order.module.OrderRspData;
import com.milanix.hua.order.module.PayData;
import com.milanix.hua.order.module.PayStatusData;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.use.RetrofitFactory;

import io.reactivex.Observable;

import retrofit2.http.Body;

public class HttpService {

    // 单例
    private static class HttpServiceHolder {
        /**
         * The JVM initializes this nested class, and so builds the single HttpService, only when
         * getInstance first reads S_INSTANCE. Class initialization is serialized, so concurrent
         * first calls still share one instance.
         */
        private static final HttpService S_INSTANCE = new HttpService();
    }


    public static HttpService getInstance() {
        return HttpService.HttpServiceHolder.S_INSTANCE;
    }


    /**
     * The empty body still leaves mApi set, because instance field initializers run before the
     * constructor body whatever their position. If RetrofitFactory throws there, the first
     * getInstance fails with ExceptionInInitializerError and later calls fail with
     * NoClassDefFoundError.
     */
    private HttpService() {
    }

    // 网络请求api封装 实现真正实现网络请求的接口
    private HttpApi mApi = RetrofitFactory.getInstance().create(HttpApi.class);

    /**
     * The literal "app-Android" fills the third HttpApi argument, which is bound to cityCode. For
     * signIn("m", "c", "v") the form carries mobile=m, code=c, cityCode=app-Android, version=v.
     */
    public Observable<LoginEty> signIn(String mobile, String code, String version) {
        return mApi.signIn(mobile, code, "app-Android", version);
    }

    public Observable<BaseResponseEntity> getVc(String mobile) {
        return mApi.getVc(mobile);
    }

    /**
     * By position, cityCode gets "app-Android", while rememberMe and code both get "1". Only
     * mobile, password and version come from the caller.
     */
    public Observable<LoginEty> passwordLogin(String mobile, String password, String version) {
        return mApi.passwordLogin(mobile, password, "app-Android", version, "1", "1");
    }

    /**
     * vc is posted as the form field code.
     */
    public Observable<BaseResponseEntity> updatePassword(String mobile, String password, String vc) {
        return mApi.updatePassword(mobile, password, vc);
    }

    public Observable<ObjectEty<ClassifyData>> getCategory() {
        return mApi.getCategory();
    }

    public Observable<ListEty<ClassifyChildData>> getCategoryChild(String id) {
        return mApi.getCategoryChild(id);
    }

    /**
     * path becomes the segment after actuator/product/. For example, "x" posts object to
     * actuator/product/x.
     */
    public Observable<ObjectEty<SearchData>> getCategoryDetailList(String path, Object object) {
        return mApi.getCategoryDetailList(path, object);
    }

    public Observable<ListEty<String>> getSearchHot() {
        return mApi.getSearchHot();
    }

    public Observable<ObjectEty<GoodDetailData>> getGoodDetail(String id) {
        return mApi.getGoodDetail(id);
    }

    /**
     * page, size and id are sent as pageNum, pageSize and pid.
     */
    public Observable<ObjectEty<GoodDetailData>> getCommentList(int page, int size, String id) {
        return mApi.getCommentList(page, size, id);
    }

    public Observable<BaseResponseEntity> operateAddress(String path, Object object) {
        return mApi.operateAddress(path, object);
    }

    /**
     * id fills the {path} segment after shopping/, and object is serialized as the body.
     */
    public Observable<ObjectEty<CartNumData>> operateCart(String id, Object object) {
        return mApi.operateCart(id, object);
    }

    public Observable<ObjectEty<CartData>> getCartList() {
        return mApi.getCartList();
    }

    public Observable<ObjectEty<CartNumData>> getCartCount() {
        return mApi.getCartCount();
    }

    /**
     * num is sent as the type query parameter. For example, (2, "9.9") requests
     * coupon/couponReceiveList?type=2&price=9.9, and a null price drops that parameter.
     */
    public Observable<ListEty<CouponsData>> getCouponList(int num, String price) {
        return mApi.getCouponList(num, price);
    }

    public Observable<ListEty<CouponsData>> getHomeCouponList() {
        return mApi.getHomeCouponList();
    }

    /**
     * The whole argument is serialized as the request body, not sent as a single field.
     */
    public Observable<BaseResponseEntity> receiveCoupon(Object couponId) {
        return mApi.receiveCoupon(couponId);
    }

    public Observable<ObjectEty<IconData>> getHomeIcon(int type) {
        return mApi.getHomeIcon(type);
    }

    public Observable<ListEty<ClassifyChildData.DataBean>> getHomeBanner(int type) {
        return mApi.getHomeBanner(type);
    }

    public Observable<ObjectEty<BackgroundData>> getHomeBackground() {
        return mApi.getHomeBackground();
    }

    public Observable<ObjectEty<HomeGoodsData>> getProductList() {
        return mApi.getProductList();
    }

    public Observable<ListEty<ProblemData>> getCommon() {
        return mApi.getCommon();
    }

    public Observable<ObjectEty<OrderRspData>> createOrder(Object obj) {
        return mApi.createOrder(obj);
    }

    public Observable<ObjectEty<OrderNumData>> getOrderNum() {
        return mApi.getOrderNum();
    }

    /**
     * oldPsw is posted as password and newPsw as newpassword.
     */
    public Observable<BaseResponseEntity> changePassword(String oldPsw, String newPsw) {
        return mApi.changePassword(oldPsw, newPsw);
    }

    public Observable<BaseResponseEntity> updateInfo(String icon, String nickName) {
        return mApi.updateInfo(icon, nickName);
    }


    public Observable<ObjectEty<PayStatusData>> payStatus(Object object) {
        return mApi.payStatus(object);
    }

    public Observable<ObjectEty<PayData>> payWay(Object object) {
        return mApi.payWay(object);
    }

    /**
     * index is sent as pageNum. For example, (1, 10, 0) requests
     * order/getOderList?pageNum=1&pageSize=10&status=0.
     */
    public Observable<ObjectEty<OrderData>> getOrderList(int index, int pageSize, int status) {
        return mApi.getOrderList(index, pageSize, status);
    }

    /**
     * type is sent as the status query parameter, next to orderno.
     */
    public Observable<ObjectEty<OrderDetailData>> getOrderDetails(String orderNo, int type) {
        return mApi.getOrderDetails(orderNo, type);
    }

    public Observable<BaseResponseEntity> confirmOrder(@Body Object object) {
        return mApi.confirmOrder(object);
    }

    public Observable<BaseResponseEntity> cancelOrder(Object object) {
        return mApi.cancelOrder(object);
    }

    public Observable<BaseResponseEntity> orderComment(Object object) {
        return mApi.orderComment(object);
    }

    public Observable<BaseResponseEntity> saveFeedback(Object object) {
        return mApi.saveFeedback(object);
    }

    public Observable<ObjectEty<QiNiuTokenData>> getQiNiuToken(){
        return mApi.getQiNiuToken();
    }

    public Observable<ListEty<Object>> getCancelReason() {
        return mApi.getCancelReason();
    }

    public Observable<ListEty<AddressData>> getAddressList() {
        return mApi.getAddressList();
    }

    public Observable<ObjectEty<AddressData>> getDefaultAddress() {
        return mApi.getDefaultAddress();
    }

}
