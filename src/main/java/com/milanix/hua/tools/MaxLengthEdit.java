/*
 * An EditText that caps input at wordLimitNum characters (200) and writes a count like "150/200字"
 * into an external TextView. The watcher records the current text in onTextChanged. In
 * afterTextChanged it updates the counter and deletes the character before the cursor when the
 * length passes the limit. That delete fires the watcher again, which then shows the corrected
 * count. setHintText must be called before any text change, since afterTextChanged uses hintText
 * without a null check.
 */
package com.milanix.hua.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class MaxLengthEdit extends AppCompatEditText {
    private CharSequence enterWords;
    private int enteredWords;
    private int selectionStart;
    private int selectionEnd;
    private int wordLimitNum = 200;
    private TextView hintText;

    public MaxLengthEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // enteredWords holds the remaining count, so the shown number (limit minus
                // remaining) is just the current length.
                enteredWords = wordLimitNum - s.length();
                hintText.setText((wordLimitNum - enteredWords) + "/" + wordLimitNum + "字");
                // With 201 characters and the cursor at 201, the delete below removes the range
                // 200 to 201, bringing the length back to 200.
                selectionStart = getSelectionStart();
                selectionEnd = getSelectionEnd();
                // Drop the character just typed once the limit is exceeded
                if (enterWords.length() > wordLimitNum)
                    s.delete(selectionStart - 1, selectionEnd);
            }
        });
    }

    public void setHintText(TextView hintText) {
        this.hintText = hintText;
    }
}
