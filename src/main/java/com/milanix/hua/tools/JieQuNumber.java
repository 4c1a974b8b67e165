/*
 * Small string helpers: calculateProfit formats a price with two decimals, and firstIndexOf finds
 * a substring by brute-force search.
 */
package com.milanix.hua.tools;

import java.text.DecimalFormat;

public class JieQuNumber {

    public static String calculateProfit(double nowPrice) {
        DecimalFormat df = new DecimalFormat("#.00");
        String format = df.format(nowPrice);
        // With a '.' separator, DecimalFormat "#.00" drops a zero integer part. So 0.5 formats as
        // ".50" and gets a leading 0 to become "0.50", while 3.14159 formats as "3.14" directly.
        if (".".equals(format.substring(0,1))) format = 0+format;

        // The pattern already yields two decimals, so cutting at the point plus three keeps the
        // whole string, as in "12.30".
        return format.substring(0, format.indexOf(".") + 3);
    }

    public static int firstIndexOf(String parent, String child) {
        // Tries every start where child still fits, comparing characters until one differs. It
        // returns the first full match, 0 for an empty child, or -1: "abcab" with "ab" gives 0,
        // and "abc" with "d" gives -1.
        for (int i = 0; i <= parent.length() - child.length(); i++) {
            int j = 0;
            while (j < child.length() && parent.charAt(i + j) == child.charAt(j)) j++;
            if (j == child.length()) return i;
        }
        return -1;
    }
}
