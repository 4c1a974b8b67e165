/*
 * Draws the window's content under a transparent status bar and can switch the bar's icons dark on
 * API 23 and up. It can also pad a chosen view by the bar's height so that view's content clears
 * the bar. setStatusColor runs the transparent setup itself, so a caller needs only one of the
 * two.
 */
package com.vallevan.baselib.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar with content drawn behind it.
 */
public class HalloStatusBar {
    public static final HalloStatusBar INSTANCE = new HalloStatusBar();

    private HalloStatusBar() {
    }

    public void setActivityAdapter(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag makes the system draw its own scrim, and setStatusBarColor
        // takes effect only while the bar-background flag is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORing into the current visibility keeps flags set elsewhere, while the two layout flags
        // let content extend under the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * @param darkIcons true gives dark status bar icons for a light background
     */
    public void setStatusColor(Activity activity, boolean darkIcons) {
        setActivityAdapter(activity);
        // The light-status-bar flag exists only from API 23, so older versions keep their default
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Moves the view's content below the status bar. Call it once per view.
     */
    public void setTopAdapter(Resources res, View view) {
        if (view == null) {
            return;
        }
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows, since MATCH_PARENT and WRAP_CONTENT are negative. For
        // example, a 48 px bar under a 24 px status bar becomes 72 px with 24 px more top padding,
        // which still leaves 48 px for its content.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }
}
