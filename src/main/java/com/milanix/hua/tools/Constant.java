/*
 * Holds app-wide keys and codes: string keys for stored values and intent extras, such as USER for
 * the saved user JSON, plus int request and result codes. IS_LOGIN, CART_REFRESH and CART_NUM are
 * mutable statics, so they act as process-wide shared state.
 */
package com.milanix.hua.tools;

public class Constant {

    public static String PAY_WAY_WX = "wx";
    public static String PAY_WAY_ALI = "ali";

    public static String SEARCH = "search";

    public static String ADDRESS = "address";

    public static String USER = "user_info";

    public static String TOKEN = "token";

    public static String APPID = "YOUR_WECHAT_APP_ID";
    public static boolean IS_LOGIN = false;

    public static String IS_GUIDE = "is_guide";

    public static String PAY_KEY = "pay";

    public static boolean CART_REFRESH;
    public static int CART_NUM;

    public static String KEY_QUIT = "key_quit";

    public static final int REQUEST_CODE_COMMENT = 1;

    public static final int REQUEST_CODE_PAY = 2;
    public static final int REQUEST_CODE_DETAIL = 3;

    public static final int RESULT_CODE_COMMENT = 4;
    public static final int RESULT_CODE_DETAIL = 5;
}
