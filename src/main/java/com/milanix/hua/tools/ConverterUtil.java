/*
 * Copies any List into a new typed list, casting each element with clazz.cast, which throws
 * ClassCastException on a mismatch. Input that is not a List yields null.
 */
package com.milanix.hua.tools;

import java.util.ArrayList;
import java.util.List;

public class ConverterUtil {

    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (obj instanceof List<?>) {
            for (Object o : (List<?>) obj) {
                list.add(clazz.cast(o));
            }
            return list;
        }
        return null;
    }
}
