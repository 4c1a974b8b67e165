/*
 * Sends order, payment, comment, feedback and address requests through HttpService and hands each
 * reply to the listener given at construction. Every public method follows the same path: it
 * builds or passes on a request body, applies RxTransformerUtils.observableTransformer, subscribes
 * a BaseObserver bound to mLifecycle, and calls mListener.onRemoteDataCallBack with a fixed
 * integer flag. The flag is the only thing that tells the listener which request answered, so a
 * screen that calls several methods must switch on it: 1 create, 2 pay way, 3 and 4 list, 5
 * details, 6 confirm, 7 cancel, 8 cancel reasons, 9 and 11 comment or feedback, 12 default
 * address, 13 pay status. The calls are independent and share no state beyond the inherited
 * context, lifecycle and listener.
 */
package com.milanix.hua.order.view;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;
import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.my.module.AddressData;
import com.milanix.hua.my.module.CommentReqBean;
import com.milanix.hua.my.module.OrderData;
import com.milanix.hua.my.module.OrderDetailData;
import com.milanix.hua.network.HttpService;
import com.milanix.hua.order.module.OrderRspData;
import com.milanix.hua.order.module.PayData;
import com.milanix.hua.order.module.PayStatusData;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

import java.util.List;

public class OrderPresent extends BasePresenter {

    /**
     * The three arguments go to BasePresenter, whose fields mContext, mLifecycle and mListener
     * every request below reads; the listener is called without a null check, so a null one would
     * throw on the first reply.
     */
    public OrderPresent(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    /**
     * Sends the caller's order body as given and reports the ObjectEty<OrderRspData> reply with
     * flag 1; this observer and several others also receive mContext, while getOrderList,
     * getCancelReason, orderComment, saveFeedback and getDefaultAddress pass only the lifecycle.
     */
    public void createOrder(Object object){
        HttpService.getInstance().createOrder(object)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<OrderRspData>>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(ObjectEty<OrderRspData> objectEty) {
                        mListener.onRemoteDataCallBack(1,objectEty);
                    }
                });
    }

    /**
     * Requests payment data for the given body and reports the ObjectEty<PayData> reply with flag
     * 2.
     */
    public void payWay(Object object){
        HttpService.getInstance().payWay(object)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<PayData>>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(ObjectEty<PayData> objectEty) {
                        mListener.onRemoteDataCallBack(2,objectEty);
                    }
                });
    }

    /**
     * Fetches one page of orders filtered by status; success reports flag 3 with the reply, and
     * failure reports flag 4 with a null object, so the listener hears back either way and must
     * not read the object for flag 4.
     */
    public void getOrderList(int page, int rows, int status){
        HttpService.getInstance().getOrderList(page, rows, status)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<OrderData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ObjectEty<OrderData> objectEty) {
                        mListener.onRemoteDataCallBack(3,objectEty);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first; the listener is told afterwards.
                        super.onError(e);
                        mListener.onRemoteDataCallBack(4,null);
                    }
                });
    }

    /**
     * Looks up one order by its number and state and reports ObjectEty<OrderDetailData> with flag
     * 5.
     */
    public void getOrderDetails(String orderno, int state){
        HttpService.getInstance().getOrderDetails(orderno,state)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<OrderDetailData>>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(ObjectEty<OrderDetailData> objectEty) {
                        mListener.onRemoteDataCallBack(5,objectEty);
                    }
                });
    }

    /**
     * Confirms an order; only the bare BaseResponseEntity comes back, reported with flag 6.
     */
    public void confirmOrder(Object object){
        HttpService.getInstance().confirmOrder(object)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(BaseResponseEntity objectEty) {
                        mListener.onRemoteDataCallBack(6,objectEty);
                    }
                });
    }

    /**
     * Cancels an order and reports the bare BaseResponseEntity with flag 7.
     */
    public void cancelOrder(Object object){
        HttpService.getInstance().cancelOrder(object)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(BaseResponseEntity objectEty) {
                        mListener.onRemoteDataCallBack(7,objectEty);
                    }
                });
    }

    /**
     * Loads the cancel reasons as an untyped ListEty<Object> under flag 8, so the listener has to
     * cast the items itself.
     */
    public void getCancelReason(){
        HttpService.getInstance().getCancelReason()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ListEty<Object>>(mLifecycle) {
                    @Override
                    public void onSuccess(ListEty<Object> listEty) {
                        mListener.onRemoteDataCallBack(8,listEty);
                    }
                });
    }

    /**
     * Packs the five comment fields into one CommentReqBean and posts it; success reports flag 9,
     * while error and completion both report flag 11 with null, so flag 11 marks the end of the
     * request whether it failed or finished.
     */
    public void orderComment(String sonOrderNo, int score, String content, List<String> img, int anonymous){
        CommentReqBean commentReqBean = new CommentReqBean(sonOrderNo, score, content, img, anonymous);
        HttpService.getInstance().orderComment(commentReqBean)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle) {
                    @Override
                    public void onSuccess(BaseResponseEntity objectEty) {
                        mListener.onRemoteDataCallBack(9,objectEty);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mListener.onRemoteDataCallBack(11,null);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mListener.onRemoteDataCallBack(11,null);
                    }
                });
    }

    /**
     * Reports with the same flags 9 and 11 as orderComment. A listener that uses both cannot tell
     * them apart by flag.
     */
    public void saveFeedback(String content, List<String> img){
        // Uses the two-argument CommentReqBean constructor, which carries only the text and the
        // image list.
        CommentReqBean commentReqBean = new CommentReqBean(content,img);
        HttpService.getInstance().saveFeedback(commentReqBean)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle) {
                    @Override
                    public void onSuccess(BaseResponseEntity objectEty) {
                        mListener.onRemoteDataCallBack(9,objectEty);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mListener.onRemoteDataCallBack(11,null);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mListener.onRemoteDataCallBack(11,null);
                    }
                });
    }

    /**
     * Reads the user's default address and reports ObjectEty<AddressData> with flag 12; onError is
     * not overridden, so a failure sends the listener no flag.
     */
    public void getDefaultAddress(){
        HttpService.getInstance().getDefaultAddress()
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<AddressData>>(mLifecycle) {
                    @Override
                    public void onSuccess(ObjectEty<AddressData> objectEty) {
                        mListener.onRemoteDataCallBack(12,objectEty);
                    }
                });
    }

    public void payStatus(String orderno){
        // Wraps the order number in a JSON body before querying payment status; for example
        // payStatus("A1") sends {"orderno":"A1"}, and the reply arrives with flag 13.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderno", orderno);
        HttpService.getInstance().payStatus(jsonObject)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<ObjectEty<PayStatusData>>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(ObjectEty<PayStatusData> objectEty) {
                        mListener.onRemoteDataCallBack(13,objectEty);
                    }
                });
    }

}
