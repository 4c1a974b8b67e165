/*
 * Request and result codes for starting the login screen.
 */
package com.vallevan.baselib.tools;

public class BaseConstant {
    public static final int REQUEST_TO_LOGIN = 1000;
    public static final int RESULT_TO_LOGIN = 1001;
}
