/*
 * This view is the text watcher and key listener for all six boxes, so it finds the active box by
 * focus or by the view passed in. Completion is checked only when a box's text changes, so a
 * listener set after the last digit is typed is not called until another edit.
 */
package com.milanix.hua.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milanix.hua.R;
import com.vallevan.baselib.tools.DpSpUtils;

/**
 * A row of one-digit boxes. Typing a digit moves to the next box, delete in an empty box clears
 * the previous one, and the listener gets the whole code once every box is filled.
 */
public class VerificationCodeInput extends LinearLayout implements TextWatcher, View.OnKeyListener {

    private static final int BOX_COUNT = 6;
    private OnCompleteListener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = DpSpUtils.dip2px(context, 5);
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) caps each box at one character, so the joined text reaches six
            // characters only when every box is filled.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setBackgroundResource(R.drawable.view_code_box);
            box.addTextChangedListener(this);
            box.setOnKeyListener(this);
            // A width of 0 with weight 1 splits the row evenly among the boxes after margins.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a box also fires this method; returning here keeps a delete from moving focus
        // forward or firing completion.
        if (s.length() == 0) {
            return;
        }
        // The edited box is taken to be the focused one; the last box keeps focus because it has
        // no next box.
        int index = indexOfChild(getFocusedChild());
        if (index >= 0 && index < getChildCount() - 1) {
            getChildAt(index + 1).requestFocus();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        // Boxes "1", "2", "", "4", "5" and "6" join to "12456", which has length 5, so no call is
        // made.
        if (code.length() == getChildCount() && listener != null) {
            listener.onComplete(code.toString());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int index = indexOfChild(v);
        // Checking ACTION_DOWN handles each press once, since ACTION_UP also arrives here; index >
        // 0 leaves the first box alone because it has nothing before it.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && ((EditText) v).length() == 0 && index > 0) {
            EditText previous = (EditText) getChildAt(index - 1);
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }

    public interface OnCompleteListener {
        void onComplete(String code);
    }
}
