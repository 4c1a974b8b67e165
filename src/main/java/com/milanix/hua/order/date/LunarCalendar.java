/*
 * Turns a millisecond instant into a lunar month and day by counting days from a base date through
 * a per-year table, then formats that date and looks up festivals. set() stores its result in the
 * fields of one shared instance, so each call overwrites the last one and the getters describe the
 * most recent set(). Solar festivals depend only on the solar month and day, which are stored
 * before the range check, so getSolarFestival still answers outside the table's range.
 */
package com.milanix.hua.order.date;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar date and festivals of a solar day, for the calendar cells. Covers 1900-01-31 to
 * the end of lunar 2100; outside that every text is "".
 */
public class LunarCalendar {

    /**
     * One entry a lunar year from 1900: bits 15..4 flag months 1..12 as 30 days (else 29), bits
     * 3..0 give the leap month (0 for none), bit 16 flags the leap month as 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};
    /**
     * 1900-01-31, lunar 1900 正月初一, as days since 1970-01-01.
     */
    private static final long BASE_DAY = -25537;
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final LunarCalendar INSTANCE = new LunarCalendar();

    private int solarMonth;
    private int solarDay;
    /**
     * 0 when the day is out of the table's range.
     */
    private int lunarMonth;
    private int lunarDay;
    private boolean leap;
    private boolean lastDayOfYear;

    public static LunarCalendar getInstance() {
        return INSTANCE;
    }

    public void set(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        solarMonth = c.get(Calendar.MONTH) + 1;
        solarDay = c.get(Calendar.DAY_OF_MONTH);
        lunarMonth = 0;
        // Adding the default zone's offset gives local wall-clock millis, so the division below
        // counts local days; for example, 00:30 in UTC+8 is 16:30 UTC the day before, and with the
        // offset it lands on the right day.
        long local = millis + TimeZone.getDefault().getOffset(millis);
        long offset = local / 86400000L - BASE_DAY;
        // Java division truncates toward zero, so for local times before 1970 a partial day rounds
        // up; subtracting one floors it, so -1 ms counts as day -1, not day 0.
        if (local % 86400000L < 0) {
            offset--;
        }
        int index = 0;
        // Whole lunar years are subtracted until offset falls inside one; index is then the year's
        // position from 1900, and offset is the 0-based day within that year.
        while (index < LUNAR_INFO.length && offset >= yearDays(index)) {
            offset -= yearDays(index);
            index++;
        }
        // A negative offset means a date before the base day, and an index at the table length
        // means a date past the last year; in both cases lunarMonth stays 0, which every lunar
        // getter checks first.
        if (offset < 0 || index == LUNAR_INFO.length) {
            return;
        }
        // Flagged here so that 除夕 falls on the year's final day whether the last month has 29 or
        // 30 days.
        lastDayOfYear = offset == yearDays(index) - 1;
        int leapMonth = LUNAR_INFO[index] & 0xf;
        int month = 1;
        boolean isLeap = false;
        while (true) {
            // Months are walked in calendar order, with the leap month right after the month it
            // repeats; with leapMonth 4 the order is 4, leap 4, 5, because after month 4 isLeap
            // turns true and month stays 4.
            int days = isLeap ? leapDays(index) : monthDays(index, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            // leapMonth 0 never equals month, which starts at 1, so in a year without a leap month
            // the loop just steps the month; the loop ends because offset is below the year's
            // total days.
            if (!isLeap && month == leapMonth) {
                isLeap = true;
            } else {
                isLeap = false;
                month++;
            }
        }
        lunarMonth = month;
        // offset is 0-based within the month, so adding 1 gives a day from 1 to 30.
        lunarDay = (int) offset + 1;
        leap = isLeap;
    }

    /**
     * "初五", "十五", "廿三"; on the first day of a month the month name, e.g. "正月", "闰四月".
     */
    public String getLunarDate() {
        if (lunarMonth == 0) {
            return "";
        }
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + MONTHS[lunarMonth - 1] + "月";
        }
        if (lunarDay % 10 == 0) {
            // 10 gives 初十, 20 gives NUMBERS[1] plus 十, and 30 gives NUMBERS[2] plus 十.
            return lunarDay == 10 ? "初十" : NUMBERS[lunarDay / 10 - 1] + "十";
        }
        // The tens digit picks the prefix and the units digit picks the number; for example, 23
        // gives TENS[2] 廿 plus NUMBERS[2] 三, which is 廿三.
        return TENS[lunarDay / 10] + NUMBERS[lunarDay % 10 - 1];
    }

    public String getLunarFestival() {
        // A leap month has no festival, so the 5th day of a leap 5th month gives "".
        if (lunarMonth == 0 || leap) {
            return "";
        }
        if (lastDayOfYear) {
            return "除夕";
        }
        // month * 100 + day packs both into one key, so the 15th of month 8 becomes 815.
        switch (lunarMonth * 100 + lunarDay) {
            case 101:
                return "春节";
            case 115:
                return "元宵";
            case 505:
                return "端午";
            case 707:
                return "七夕";
            case 815:
                return "中秋";
            case 909:
                return "重阳";
            default:
                return "";
        }
    }

    public String getSolarFestival() {
        switch (solarMonth * 100 + solarDay) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 501:
                return "劳动节";
            case 601:
                return "儿童节";
            case 1001:
                return "国庆节";
            case 1225:
                return "圣诞节";
            default:
                return "";
        }
    }

    private static int monthDays(int index, int month) {
        // Month 1 tests bit 15 (0x10000 >> 1 is 0x8000), and month 12 tests bit 4 (0x10).
        return (LUNAR_INFO[index] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapDays(int index) {
        // A low nibble of 0 means no leap month, so the year gains 0 extra days.
        if ((LUNAR_INFO[index] & 0xf) == 0) {
            return 0;
        }
        return (LUNAR_INFO[index] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * The sum is the 12 regular months plus any leap month, which by this formula lies between 348
     * and 390 days.
     */
    private static int yearDays(int index) {
        int days = leapDays(index);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(index, month);
        }
        return days;
    }
}
