package com.milanix.hua.order.date;

import com.vallevan.baselib.tools.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date helpers for the delivery calendar. Months are 1-based.
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Today as "yyyy-M-d" with no zero padding, e.g. "2024-3-5".
     */
    public static String getCurrentDate() {
        return DateUtils.getInstance().format(System.currentTimeMillis(), "yyyy-M-d");
    }

    /**
     * Today at 00:00, so today's cell is not in the past.
     */
    public static long getCurrentTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The cells of a month for a 7-column grid that starts on Sunday: blank cells (day 0) up to
     * the weekday of the 1st, then one cell per day. selectedDay -1 selects none.
     */
    public static List<DateBean> getData(int year, int month, int selectedDay) {
        List<DateBean> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        for (int i = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; i > 0; i--) {
            list.add(new DateBean(year, month, 0, 0, false));
        }
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            c.set(Calendar.DAY_OF_MONTH, day);
            list.add(new DateBean(year, month, day, c.getTimeInMillis(), day == selectedDay));
        }
        return list;
    }
}
