/*
 * Bottom sheet offering camera, album or cancel. The camera and album buttons call the matching
 * listener method and then dismiss, while cancel only dismisses. Precondition: addOnListener must
 * be called before either of the first two buttons is tapped, because onClick calls the listener
 * without a null check.
 */
package com.milanix.hua.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.milanix.hua.R;
import com.vallevan.baselib.tools.BaseDialog;

public class TakePhotoDialog extends BaseDialog implements View.OnClickListener {
    private OnDialogClickListener listener;

    public static TakePhotoDialog newInstance(String string) {

        TakePhotoDialog fragment = new TakePhotoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("good", string);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public void bindView(View v) {

        v.findViewById(R.id.take_photo).setOnClickListener(this);
        v.findViewById(R.id.take_album).setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.take_photo:
                // The listener runs before dismiss, so the callback starts while the sheet is
                // still attached.
                listener.takeCamera();
                dismiss();
                break;
            case R.id.take_album:
                listener.takeAlbum();
                dismiss();

                break;
            case R.id.cancel:
                // Cancel does not notify the listener.
                dismiss();
                break;
        }
    }


    public interface OnDialogClickListener {
        void takeCamera();

        void takeAlbum();
    }

    /**
     * Only one listener is held; calling again replaces it.
     */
    public void addOnListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_take_photo;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.DialogAnimations;
    }

    @Override
    public boolean getCancelOutside() {
        // Outside taps close the sheet without calling the listener, but back does not close it.
        return true;
    }

    @Override
    public boolean getCancelBack() {
        return false;
    }
}
