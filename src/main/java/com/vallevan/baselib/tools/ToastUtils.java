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
            // new text replace the showing toast; it outlives screens, so it holds the application.
            View emptyView = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT).getView();
            sToast = new Toast(context.getApplicationContext());
            sToast.setView(emptyView);
        }
        sToast.setText(content);
        sToast.setDuration(duration);
        sToast.show();
    }
}
