/*
 * Wraps the login-related HTTP calls of HttpService and reports each successful response to the
 * listener held by BasePresenter. Each response carries a fixed tag so that a single
 * onRemoteDataCallBack can tell the requests apart: 1 for sending a code, 2 for code sign-in, 3
 * for password sign-in, 4 for resetting a password and 5 for changing it. Every call applies the
 * shared Rx transformer and subscribes a BaseObserver built from the presenter's lifecycle and
 * context. Only onSuccess is overridden, so here the listener is called from onSuccess alone.
 */
package com.milanix.hua.login.model;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.milanix.hua.base.BasePresenter;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.network.HttpService;
import com.vallevan.baselib.http.net.revert.BaseResponseEntity;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(Context context, Lifecycle lifecycle, IPresenterListener listener) {
        super(context, lifecycle, listener);
    }

    // 获取验证码
    public void getVc(String phone) {
        // The response is passed on unchanged, and the receiver casts it by tag. Of the screens
        // shown, none acts on tag 1.
        HttpService.getInstance()
                .getVc(phone)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        mListener.onRemoteDataCallBack(1, entity);
                    }
                });
    }

    // 验证码登录
    public void signIn(String phone, String code, String version) {
        // Sends the version along with the phone and code; the reply comes back as a LoginEty
        // under tag 2, and ActFillVC reads the token from it.
        HttpService.getInstance()
                .signIn(phone, code, version)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<LoginEty>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(LoginEty ety) {
                        mListener.onRemoteDataCallBack(2, ety);
                    }
                });
    }

    // 密码登录
    public void passwordLogin(String phone, String password, String version) {
        // The caller hashes the password before this call (ActLoginPassword passes Encryption.md5
        // of it); the reply comes back as a LoginEty under tag 3.
        HttpService.getInstance()
                .passwordLogin(phone, password, version)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<LoginEty>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(LoginEty ety) {
                        mListener.onRemoteDataCallBack(3, ety);
                    }
                });
    }

    // 修改密码
    public void updatePassword(String mobile, String password, String checkCode) {
        // ActForgetPassword passes the md5 of the new password and the typed code as checkCode;
        // the plain response comes back under tag 4.
        HttpService.getInstance()
                .updatePassword(mobile, password, checkCode)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        mListener.onRemoteDataCallBack(4, entity);
                    }
                });
    }

    /**
     * Sends only the old and new passwords, with no phone or code, and reports the result under
     * tag 5.
     */
    public void changePassword(String oldPassword, String newPassword) {
        HttpService.getInstance()
                .changePassword(oldPassword, newPassword)
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<BaseResponseEntity>(mLifecycle,mContext) {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        mListener.onRemoteDataCallBack(5, entity);
                    }
                });
    }

}
