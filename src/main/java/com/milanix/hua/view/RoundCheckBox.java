package com.milanix.hua.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.milanix.hua.R;

/**
 * CheckBox drawn as a circle: a ring when off, a filled circle with a tick when on.
 */
public class RoundCheckBox extends AppCompatCheckBox {

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(R.drawable.view_round_check);
    }
}
