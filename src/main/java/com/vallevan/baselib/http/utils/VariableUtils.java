package com.vallevan.baselib.http.utils;

/**
 * Shared by every observer to throttle the token-invalid broadcast.
 */
public class VariableUtils {
    public static int receive_token_count;
    public static long temp_system_time;
}
