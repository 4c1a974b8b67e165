package com.milanix.hua.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

/**
 * Used as UriUt.INSTANCE.
 */
public class UriUt {

    public static final UriUt INSTANCE = new UriUt();

    private UriUt() {
    }

    /**
     * The display name of a content Uri, or the last path segment of any other. The name always
     * has an extension, since callers cut the suffix from the last '.'.
     */
    public String uriToFileName(Uri uri, Context context) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "IMG_" + System.currentTimeMillis();
        }
        return name.contains(".") ? name : name + ".jpg";
    }
}
