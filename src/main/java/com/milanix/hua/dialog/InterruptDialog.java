/*
 * Shows a centred prompt with the text passed to newInstance and a confirm and a cancel button.
 * The text is stored in the arguments under "type", read in onCreate and set on the content view
 * in bindView. Confirm notifies the optional listener and then dismisses, while cancel only
 * dismisses.
 */
package com.milanix.hua.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milanix.hua.R;
import com.vallevan.baselib.tools.BaseDialog;

public class InterruptDialog extends BaseDialog implements View.OnClickListener {

    private IDialogClickListener mListener;
    private String content;

    public static InterruptDialog newInstance(String string) {
        Bundle args = new Bundle();
        args.putString("type", string);
        InterruptDialog fragment = new InterruptDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: create through newInstance, because getArguments() is null otherwise and
        // this line throws.
        content = getArguments().getString("type");
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.btn_sure).setOnClickListener(this);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        TextView content1 = v.findViewById(R.id.content);
        // A null string shows as empty text in a TextView.
        content1.setText(content);
    }

    public void addOnDialogClickListener(IDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Runs before dismiss, so the callback fires while the dialog is still attached.
                if (mListener != null) {
                    mListener.onSureClick();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel does not reach the listener; only confirm is reported.
                dismiss();
                break;
        }
    }

    public interface IDialogClickListener {
        void onSureClick();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_interrupt;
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
        // Outside taps close the dialog, but back does not; neither path calls the listener.
        return true;
    }

    @Override
    public boolean getCancelBack() {
        return false;
    }
}
