/*
 * A Builder passes the context and message to the private constructor. onCreate then puts the
 * message into tv_content and makes btn_ok dismiss the dialog.
 */
package com.vallevan.baselib.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.vallevan.baselib.R;

/**
 * 提示弹窗：一条消息和一个确定按钮
 */
public class HintDialog extends Dialog {
    private final String mMessage;

    private HintDialog(Builder builder) {
        super(builder.context, R.style.dialog);
        // The message is copied at build time, so setMessage calls made after build do not change
        // this dialog, and a null message shows empty text.
        mMessage = builder.message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_hint_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText(mMessage);
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }

    public static final class Builder {
        private final Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public HintDialog build() {
            return new HintDialog(this);
        }
    }
}
