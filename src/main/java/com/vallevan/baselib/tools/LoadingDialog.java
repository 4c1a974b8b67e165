/*
 * A loading dialog whose content view the Builder inflates from a LoadView layout: the one from
 * ApiConfig when set, and SimpleLoadView otherwise. setMessage writes straight into that view and
 * cancelTouchOutside is stored. build hands both to the dialog, which installs them in onCreate.
 */
package com.vallevan.baselib.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallevan.baselib.R;
import com.vallevan.baselib.http.use.LoadView;
import com.vallevan.baselib.http.use.SimpleLoadView;
import com.vallevan.baselib.http.utils.ApiConfig;

/**
 * 加载进度弹窗
 */
public class LoadingDialog extends Dialog {
    private View mDialogView;
    private boolean cancelTouchOutside;

    public LoadingDialog(Builder builder) {
        super(builder.context, R.style.LoadingDialogStyle);
        mDialogView = builder.mDialogView;
        cancelTouchOutside = builder.cancelTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogView);
        setCanceledOnTouchOutside(cancelTouchOutside);
        // The listener returns true for a back-key ACTION_DOWN, consuming it so the back key does
        // not dismiss the dialog. Other events keep their normal handling.
        setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN);
    }


    public static final class Builder {
        Context context;
        private View mDialogView;
        /**
         * Defaults to false, so a tap outside does not close the dialog unless
         * cancelTouchOutside(true) is called.
         */
        private boolean cancelTouchOutside = false;
        private LoadView loadView = new SimpleLoadView();

        public Builder(Context context) {
            this.context = context;
            if (ApiConfig.getLoadView() != null) {
                loadView = ApiConfig.getLoadView();
            }
            mDialogView = LayoutInflater.from(context).inflate(loadView.getLayoutId(), null);
        }

        /**
         * 设置显示的内容
         *
         * @param message content
         * @return Builder
         */
        public Builder setMessage(String message) {
            TextView tv = mDialogView.findViewById(R.id.tv_content);
            // Layouts without a tv_content view are allowed; the message is then dropped.
            if (null != tv) {
                tv.setText(message);
            }
            return this;
        }

        /**
         * 设置点击外部是否退出加载窗
         *
         * @param cancelTouchOutside true 点击外部可以取消 false 否则反之
         * @return Builder
         */
        public Builder cancelTouchOutside(boolean cancelTouchOutside) {
            this.cancelTouchOutside = cancelTouchOutside;
            return this;
        }

        /**
         * 创建加载窗
         *
         * @return Dialog
         */
        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
