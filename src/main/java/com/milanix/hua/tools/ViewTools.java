package com.milanix.hua.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewTools {

    /**
     * The root view of the activity's layout, the first child of android.R.id.content.
     */
    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
