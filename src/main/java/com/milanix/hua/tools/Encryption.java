/*
 * md5 returns the lowercase hex MD5 digest of the string's default-charset bytes, two digits per
 * byte, so 32 characters. Empty or null input, and a missing MD5 algorithm, give an empty string.
 */
package com.milanix.hua.tools;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryption {

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff turns a negative byte such as -1 into 255 ("ff"), and single digits are
                // padded, so 10 becomes "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
