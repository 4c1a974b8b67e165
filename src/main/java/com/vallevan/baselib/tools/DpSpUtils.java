/*
 * Converts dp to pixels rounded to nearest, so 10 dp at density 2.75 gives 28.
 */
package com.vallevan.baselib.tools;

import android.content.Context;

public class DpSpUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
