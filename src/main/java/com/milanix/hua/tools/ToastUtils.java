/*
 * show reuses one Toast built on the application context, so repeated calls replace the current
 * toast's text and duration instead of queueing new ones. The centered gravity set at creation
 * carries over to every reuse.
 */
package com.milanix.hua.tools;

import android.view.Gravity;
import android.widget.Toast;

import com.milanix.hua.base.XmtApplication;

public class ToastUtils {

    private static Toast toast;

    public static void show(String content, int duration) {
        if (toast == null) {
            toast = Toast.makeText(XmtApplication.getAppContext(), content, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setDuration(duration);
            toast.setText(content);
            toast.show();
        }
    }

}
