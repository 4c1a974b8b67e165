/*
 * Shows and hides the soft keyboard for an EditText through the InputMethodManager of the view's
 * context.
 */
package com.vallevan.baselib.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * Delayed so it also works while the view is not yet attached.
     */
    public static void showKeyboard(EditText editText) {
        // Focus is taken at once, before the delayed show request, so that request targets this
        // field.
        editText.requestFocus();
        editText.postDelayed(() -> getImm(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT), 200);
    }

    public static void hideKeyboard(EditText editText) {
        getImm(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager getImm(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
