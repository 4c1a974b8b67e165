package com.vallevan.baselib.tools;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's own directory "name" on external storage, or in internal storage when there is
     * none. The path has no trailing '/'.
     */
    public static String getFileDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
