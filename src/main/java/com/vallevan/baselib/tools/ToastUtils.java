package com.vallevan.baselib.tools;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * toast工具
 **/
public class ToastUtils {
    private static Toast sToast;

    public static void updateToast(Context context, String content, int duration) {
        if (null == sToast) {
            // Borrows the standard view from makeText so setText works on this Toast. Reuse makes
            // new text replace the showing toast.
            View emptyView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
            sToast = new Toast(context);
            sToast.setView(emptyView);
        }
        sToast.setText(content);
        sToast.setDuration(duration);
        sToast.show();
    }
}
