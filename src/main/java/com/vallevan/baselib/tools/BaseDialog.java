/*
 * Base for dialogs hosted in a fragment. Subclasses supply the layout, bind its views, and choose
 * size, gravity, animation, dim level and cancel rules through the hook methods, which this class
 * applies across the fragment lifecycle. onAttach picks up a back-press listener from the host
 * context, and onCreate sets the no-title style. onCreateView wires touch-outside and back-key
 * handling before inflating and binding the layout, and onStart sizes and places the window.
 * onDetach drops the context and the listener, and show(FragmentManager) shows the dialog under
 * the tag from getFragmentTag.
 */
package com.vallevan.baselib.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vallevan.baselib.R;

public abstract class BaseDialog extends DialogFragment {
    private static final float DEFAULT_DIM = 0.6f;// 默认的背景昏暗度
    private static final String TAG = "base_dialog";
    /**
     * Host context, set in onAttach and cleared in onDetach, so it is null while the fragment is
     * detached.
     */
    protected Context mContext;

    public interface onDialogBackPressListener {
        void dialogBackPressed();
    }
    /**
     * Set only when the attached context implements onDialogBackPressListener. While it is set, it
     * receives every back-key press and getCancelBack is never asked.
     */
    private onDialogBackPressListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (mContext instanceof onDialogBackPressListener) {
            listener = ((onDialogBackPressListener) mContext);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before DialogFragment builds the dialog in onCreateDialog,
        // so that a getStyle override takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyle());
    }

    /**
     * dialog样式，如果不需要，override后return其他值就可以啦
     */
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // this.getDialog().getWindow()这句会隐藏掉标题栏
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        // Only the back key's ACTION_DOWN is examined. With a listener it is consumed after the
        // listener is notified; without one, getCancelBack decides whether it is consumed. Every
        // other key event returns false and keeps the dialog's normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (null != listener) {
                        listener.dialogBackPressed();
                        return true;
                    } else {
                        return getCancelBack();
                    }
                }
                return false;
            }
        });
        // bindView runs before the view is returned, so subclasses can find and set up child views
        // before the dialog shows them.
        View viewDialog = inflater.inflate(getLayoutRes(), container, false);
        bindView(viewDialog);
        return viewDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // A positive getPercent takes the width from the screen: a 1080-pixel-wide screen with 0.8
        // gives (int)(1080 * 0.8) = 864 pixels. Otherwise getWidth is used as is. Both paths run
        // on every start, so the values are applied again each time the dialog becomes visible.
        if (getPercent() > 0) {
            //设定宽度为屏幕的 getPercent()
            DisplayMetrics d = new DisplayMetrics();
            //获取屏幕尺寸
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
            //设置背景昏暗度
            dialogWindow.setDimAmount(getDimAmount());
            //设置窗口宽高
            dialogWindow.setLayout((int) (d.widthPixels * getPercent()), getHeight());
            //设置显示位置
            dialogWindow.setGravity(getGravity());
            //设置动画
            if (getAnimations() != 0) {
                // This branch applies only a nonzero animation style, while the other branch
                // writes getAnimations into the layout params even when it is zero.
                dialogWindow.setWindowAnimations(getAnimations());
            }
        } else {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = getDimAmount();
            //设置宽度
            lp.width = getWidth();
            //设置高度
            lp.height = getHeight();
            //设置显示位置
            lp.gravity = getGravity();
            //设置动画
            lp.windowAnimations = getAnimations();
            dialogWindow.setAttributes(lp);
        }
    }

    public void show(FragmentManager manager) {
        show(manager, getFragmentTag());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both keeps the fragment from holding the host after detach; the listener is
        // looked up again on the next attach.
        mContext = null;
        listener = null;
    }

    /**
     * 获取布局文件id
     */
    public abstract int getLayoutRes();

    /**
     * 绑定view
     */
    public abstract void bindView(View viewDialog);

    /**
     * 设置宽度
     */
    protected abstract int getWidth();

    /**
     * 设置高度
     */
    protected abstract int getHeight();

    /**
     * 设置dialog显示位置
     */
    protected abstract int getGravity();

    /**
     * 设置动画
     */
    protected abstract int getAnimations();

    /**
     * dialog点击空白处是否dismiss
     */
    public abstract boolean getCancelOutside();

    /**
     * 点击返回是否拦截：true 时返回键被消费，dialog 不关闭；false 时返回键关闭 dialog
     */
    public abstract boolean getCancelBack();

    /**
     * 设置dialog背景昏暗值
     */
    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    /**
     * 设置dialog标签
     *
     * @return dialog标签
     */
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * 指定dialog宽度为屏幕宽度的比例，范围{0~1}
     *
     * @return 如果为0，表示按照layout布局的宽高显示，否则就依照当前屏幕宽度的 百分比 来显示
     */
    public float getPercent() {
        return 0f;
    }
}
