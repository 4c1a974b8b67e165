/*
 * Shows a consent prompt whose text holds two tappable ranges, each opening an in-app web page
 * with its own URL and title. bindView wires the confirm and cancel buttons to onClick. It then
 * copies the layout's text into a SpannableStringBuilder, attaches two ClickableSpans at fixed
 * character offsets, and installs LinkMovementMethod so taps reach the spans. Confirming stores an
 * "agree" flag through SpUtil and closes the dialog. Cancelling first notifies the optional
 * listener and then closes.
 */
package com.milanix.hua.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milanix.hua.R;
import com.milanix.hua.webview.ActWebView;
import com.vallevan.baselib.tools.BaseDialog;
import com.vallevan.baselib.tools.SpUtil;

/**
 * @package: com.milanix.hua.dialog
 * @description: 隐私政策
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private String content;
    private IDialogClickListener mListener;

    /**
     * The string goes into the fragment arguments under "type" rather than a field, so onCreate
     * can read it back after the fragment is recreated.
     */
    public static AgreementDialog newInstance(String string) {
        Bundle args = new Bundle();
        args.putString("type", string);
        AgreementDialog fragment = new AgreementDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the dialog must be built through newInstance, otherwise getArguments() is
        // null and this line throws.
        content = getArguments().getString("type");
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.btn_sure).setOnClickListener(this);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        TextView tv = v.findViewById(R.id.tv);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below index into this copied layout text, so the spans depend on that
        // string's exact wording and length.
        builder.append(tv.getText());

        //用户协议
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Setting the highlight to transparent stops the TextView from painting the usual
                // pressed-link background behind the tapped range.
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                // The page address and header text travel as extras under the keys "url" and
                // "title"; both spans build the same kind of intent with different values.
                Intent intent = new Intent(mContext, ActWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h5.flowershop.example/app/yonghuxieyi.html");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline first, and the three calls
                // after it override them: a fixed colour, no underline and no shadow.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B81E4"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        //隐私政策
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                Intent intent = new Intent(mContext, ActWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h5.flowershop.example/app/yinsitiaokuan.html");
                bundle.putString("title", "隐私条款");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B81E4"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        //设置高亮部分
        builder.setSpan(clickableSpan1, 61, 73, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Offsets are start-inclusive and end-exclusive, so the first span covers characters 61 to
        // 72 (12 chars) and the second covers 74 to 79 (6 chars), leaving character 73 unlinked.
        // An end past the text length throws IndexOutOfBoundsException. SPAN_EXCLUSIVE_INCLUSIVE
        // lets text inserted at a span's end join that span.
        builder.setSpan(clickableSpan2, 74, 80, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(builder);
        // Without LinkMovementMethod the TextView never routes touches to ClickableSpan.onClick,
        // and the ranges would only be coloured.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addOnDialogClickListener(IDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Confirming only records the flag; the listener is not called on this path.
                SpUtil.put("agree", true);
                dismiss();
                break;
            case R.id.btn_cancel:
                // The listener is optional, so cancel still dismisses when none was registered.
                if (mListener != null) {
                    mListener.onCancelClick();
                }
                dismiss();
                break;
        }
    }

    public interface IDialogClickListener {
        void onCancelClick();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_agreement;
    }

    @Override
    public float getPercent() {
        return 0.85f;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimations() {
        return 0;
    }

    @Override
    public boolean getCancelOutside() {
        // Outside touches do not close the dialog, but back does, and back never passes through
        // onClick, so it neither stores the flag nor calls the listener.
        return false;
    }

    @Override
    public boolean getCancelBack() {
        return true;
    }
}
