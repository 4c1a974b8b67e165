/*
 * Reads the app's own package information from the PackageManager: its version name, its package
 * name and the class of its launching activity. A lookup that finds nothing gives an empty string,
 * not an exception.
 */
package com.vallevan.baselib.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DeviceUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Class name of the MAIN/LAUNCHER activity.
     */
    public static String getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? "" : intent.getComponent().getClassName();
    }
}
