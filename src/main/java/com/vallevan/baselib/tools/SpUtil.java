/*
 * Static wrapper over one SharedPreferences file named after the package, with a single shared
 * editor. init must run before any other call. It sets each field only once, so later calls keep
 * the first file and editor. Each put, remove and clear calls apply right after its change.
 */
package com.vallevan.baselib.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * sp工具类
 */
@SuppressLint("CommitPrefEdits")
public class SpUtil {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }

    public static void put(String name, Object object) {
        // The value's runtime type picks the typed setter. Any other type is stored as its
        // toString text, and a null value throws at that call.
        if (object instanceof String) {
            editor.putString(name, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(name, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(name, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(name, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(name, (Long) object);
        } else {
            editor.putString(name, object.toString());
        }
        editor.apply();
    }

    public static Object get(String name, Object object) {
        // The default's runtime type picks the typed getter; for example, get("k", 5) returns an
        // Integer. Any other default is ignored, and the key is read as a String with null as the
        // fallback.
        if (object instanceof String) {
            return sharedPreferences.getString(name, (String) object);
        } else if (object instanceof Integer) {
            return sharedPreferences.getInt(name, (Integer) object);
        } else if (object instanceof Boolean) {
            return sharedPreferences.getBoolean(name, (Boolean) object);
        } else if (object instanceof Float) {
            return sharedPreferences.getFloat(name, (Float) object);
        } else if (object instanceof Long) {
            return sharedPreferences.getLong(name, (Long) object);
        } else {
            return sharedPreferences.getString(name,null);
        }
    }

    public static void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public static void clear() {
        editor.clear();
        editor.apply();
    }

    public static Boolean contain(String name) {
        return sharedPreferences.contains(name);
    }

    public static Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
