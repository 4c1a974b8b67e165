/*
 * Declares, as a Retrofit service interface, the store backend's HTTP calls for a shopping app.
 * These cover sign-up and login, password and profile changes, upload tokens, feedback, orders and
 * payment status, home-page content, catalogue and search, coupons, cart and addresses. Nothing
 * here runs by itself: HttpService gets a generated implementation from RetrofitFactory, and each
 * of its methods forwards to one method here. Replies are typed as BaseResponseEntity, or as
 * ObjectEty or ListEty wrapping a single model or a list. Requests carry their data as form
 * fields, as a caller-built object serialized whole, or as query parameters.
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApi {

    /**
     * When used as a Retrofit base URL it must end in "/", which it does. The endpoint paths below
     * have no leading slash, so they are resolved under this base: actuator/user/login becomes
     * that path on this host. As an interface field it is implicitly public static final.
     */
    String BASE_URL = "https://api.store.example/";

    /**
     * Interface fields are implicitly public static final. A constant int like this is inlined at
     * compile time into every class that reads it, so changing the value also requires recompiling
     * those readers.
     */
    int SUCCEED_CODE = 0;

    /**
     * Like SUCCEED_CODE, this is a compile-time constant. Because of that it can serve as a case
     * label in a switch over a response code, which a non-constant field could not.
     */
    int INVALID_TOKEN_CODE = 801;

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("actuator/user/registLogin")
    Observable<LoginEty> signIn(@Field("mobile") String mobile, @Field("code") String code,
                                @Field("cityCode") String cityCode, @Field("version") String version);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("actuator/userRegist/mobileCode")
    Observable<BaseResponseEntity> getVc(@Field("mobile") String mobile);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("actuator/user/login")
    Observable<LoginEty> passwordLogin(@Field("mobile") String mobile, @Field("password") String password,
                                       @Field("cityCode") String cityCode, @Field("version") String version,
                                       @Field("rememberMe") String rememberMe, @Field("code") String code);


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("actuator/user/updatePassword")
    Observable<BaseResponseEntity> updatePassword(@Field("mobile") String mobile, @Field("password") String password,
                                                  @Field("code") String code);

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("user/updatenewPassword")
    Observable<BaseResponseEntity> changePassword(@Field("password") String password,
                                                  @Field("newpassword") String newPassword);


    /**
     * 获取七牛上传凭证
     */
    @POST("qiniu/getUploadToken")
    Observable<ObjectEty<QiNiuTokenData>> getQiNiuToken();

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("user/updateMember")
    Observable<BaseResponseEntity> updateInfo(@Field("icon") String icon, @Field("nickName") String nickName);

    /**
     * 添加反馈意见
     */
    @POST("feedback/savefeedback")
    Observable<BaseResponseEntity> saveFeedback(@Body Object body);

    /**
     * 查询订单数量
     */
    @GET("order/getGroupbyOrderStatus")
    Observable<ObjectEty<OrderNumData>> getOrderNum();


    /**
     * 取消订单原因
     */
    @GET("order/getCancelReason")
    Observable<ListEty<Object>> getCancelReason();


    /**
     * 取消订单
     */
    @POST("order/cancelOrder")
    Observable<BaseResponseEntity> cancelOrder(@Body Object body);

    /**
     * 订单评论
     */
    @POST("order/ordercomment")
    Observable<BaseResponseEntity> orderComment(@Body Object body);

    /**
     * 查询订单列表
     */
    @GET("order/getOderList")
    Observable<ObjectEty<OrderData>> getOrderList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                  @Query("status") int status);

    /**
     * 查询订单详情
     */
    @GET("order/getOderDetails")
    Observable<ObjectEty<OrderDetailData>> getOrderDetails(@Query("orderno") String orderNo, @Query("status") int status);


    /**
     * 确认收货
     */
    @POST("order/receivOrderStatus")
    Observable<BaseResponseEntity> confirmOrder(@Body Object body);


    /**
     * 查询订单支付状态
     */
    @POST("order/getOrderPayStatus")
    Observable<ObjectEty<PayStatusData>> payStatus(@Body Object body);

    /**
     * 查询支付方式
     */
    @POST("order/payType")
    Observable<ObjectEty<PayData>> payWay(@Body Object body);


    /**
     * 订单提交
     */
    @POST("order/createOrder")
    Observable<ObjectEty<OrderRspData>> createOrder(@Body Object body);


    /**
     * 获取常见问题
     */
    @GET("actuator/common/getCommon")
    Observable<ListEty<ProblemData>> getCommon();

    /**
     * 获取产品列表
     */
    @GET("actuator/product/getProductList")
    Observable<ObjectEty<HomeGoodsData>> getProductList();


    /**
     * 获取首页背景图
     */
    @GET("actuator/image/getBackground")
    Observable<ObjectEty<BackgroundData>> getHomeBackground();

    /**
     * 获取首页图标
     */
    @GET("actuator/icon/getIconList")
    Observable<ObjectEty<IconData>> getHomeIcon(@Query("type") int type);

    /**
     * 获取首页banner
     */
    @GET("actuator/image/getImageList")
    Observable<ListEty<ClassifyChildData.DataBean>> getHomeBanner(@Query("type") int type);

    /**
     * 获取首页优惠券
     */
    @GET("actuator/coupon/getCouponList")
    Observable<ListEty<CouponsData>> getHomeCouponList();

    /**
     * 领取优惠券
     */
    @POST("coupon/receiveCoupon")
    Observable<BaseResponseEntity> receiveCoupon(@Body Object body);


    /**
     * 查询优惠券通用
     */
    @GET("coupon/couponReceiveList")
    Observable<ListEty<CouponsData>> getCouponList(@Query("type") int type, @Query("price") String price);


    /**
     * 获取商品详情的评论
     */
    @GET("actuator/product/getCommentList")
    Observable<ObjectEty<GoodDetailData>> getCommentList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                          @Query("pid") String id);


    /**
     * 获取商品详情
     */
    @GET("actuator/product/getProductDetails")
    Observable<ObjectEty<GoodDetailData>> getGoodDetail(@Query("pid") String id);


    /**
     * 获取商品列表
     */
    @POST("actuator/product/{path}")
    Observable<ObjectEty<SearchData>> getCategoryDetailList(@Path("path") String path, @Body Object body);

    /**
     * 获取搜索热词
     */
    @GET("actuator/hotword/getHotwordList")
    Observable<ListEty<String>> getSearchHot();

    /**
     * 获取分类列表
     */
    @GET("actuator/category/getCategoryList")
    Observable<ObjectEty<ClassifyData>> getCategory();

    /**
     * 获取二级分类
     */
    @GET("actuator/category/getIconList")
    Observable<ListEty<ClassifyChildData>> getCategoryChild(@Query("categoryid") String id);

    /**
     * 获取购物车列表
     */
    @GET("shopping/getCarList")
    Observable<ObjectEty<CartData>> getCartList();

    /**
     * 查询购物车数量
     */
    @GET("shopping/countCar")
    Observable<ObjectEty<CartNumData>> getCartCount();

    /**
     * 操作购物车
     */
    @POST("shopping/{path}")
    Observable<ObjectEty<CartNumData>> operateCart(@Path("path") String path, @Body Object body);

    /**
     * 管理地址
     */
    @POST("address/{path}")
    Observable<BaseResponseEntity> operateAddress(@Path("path") String path, @Body Object body);

    /**
     * 查询当前用户默认地址
     */
    @GET("address/getDefaultAddress")
    Observable<ObjectEty<AddressData>> getDefaultAddress();

    /**
     * 查询用户地址列表
     */
    @GET("address/getAddressList")
    Observable<ListEty<AddressData>> getAddressList();

}
