/*
 * Shows a centered, short toast with a custom icon-and-text view, reusing one static Toast. The
 * first call inflates the layout and builds the toast; later calls only change the text and icon
 * on that same view before showing it again.
 */
package com.vallevan.baselib.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevan.baselib.R;

public class CustomToast {
    private static Toast sToast;

    public static void show(Context context, String msg, int type) {
        if (null == sToast) {
            // The shared toast outlives screens, so it and its view hold the application.
            View mView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_custom, null);
            ImageView img = mView.findViewById(R.id.img);
            TextView tv = mView.findViewById(R.id.tv);
            tv.setText(msg);
            // 1 表示成功，其他值表示失败
            img.setImageResource(type == 1 ? R.drawable.svg_yes : R.drawable.svg_error);
            sToast = new Toast(context.getApplicationContext());
            sToast.setGravity(Gravity.CENTER, 0, 0);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.setView(mView);
        } else {
            TextView tv = sToast.getView().findViewById(R.id.tv);
            ImageView img = sToast.getView().findViewById(R.id.img);
            tv.setText(msg);
            img.setImageResource(type == 1 ? R.drawable.svg_yes : R.drawable.svg_error);
        }
        // Because the toast is reused, a new message updates the shared toast instead of stacking
        // another one.
        sToast.show();
    }
}
