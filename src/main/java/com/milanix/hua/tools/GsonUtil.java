/*
 * Keeps one Gson, created when the class loads and handed to every caller.
 */
package com.milanix.hua.tools;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
