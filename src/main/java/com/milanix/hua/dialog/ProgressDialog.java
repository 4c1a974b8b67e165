package com.milanix.hua.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.milanix.hua.R;
import com.vallevan.baselib.tools.BaseDialog;

/**
 * Spinner shown while images upload. It closes only through dismiss().
 */
public class ProgressDialog extends BaseDialog {

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_progress;
    }

    @Override
    public void bindView(View viewDialog) {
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
        return false;
    }

    /**
     * True consumes the back key, so back does not close the dialog.
     */
    @Override
    public boolean getCancelBack() {
        return true;
    }
}
