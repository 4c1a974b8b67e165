/*
 * BigDecimal.valueOf goes through Double.toString, so each operand keeps its shortest decimal form
 * and the result is rounded back to double only once.
 */
package com.vallevan.baselib.tools;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles, e.g. add(0.1, 0.2) is 0.3.
 */
public class DecimalUtils {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        // 1.0 - 0.9 gives 0.1 here, where plain double subtraction gives 0.09999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 12.50 gives "12.5" and 10.0 gives "10".
     */
    public static String stripTrailingZeros(double v) {
        // toPlainString matters here because 10.0 strips to 1E+1, which toString would print in
        // that form.
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }
}
