package com.vallevan.baselib.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间戳工具类 格式转换
 */
public class DateUtils {
    /**
     * Time of the last accepted click for fastClick. It starts at 0, so the first call passes.
     */
    private long time;

    private DateUtils() {
    }


    /**
     * 内部类实现单例模式
     * JVM本身会保证一个类的初始化过程是同步的，故不会出现线程安全问题。
     */
    private static class DateServiceHolder {
        private static final DateUtils S_INSTANCE = new DateUtils();
    }

    /**
     * 获取静态单例
     *
     * @return Singleton
     */
    public static DateUtils getInstance() {
        return DateServiceHolder.S_INSTANCE;
    }

    /**
     * get timeStamps
     *
     * @param time "2017-12-12 01:01:01"
     * @return timeStamps
     */
    public long getTimestamp(String time) {
        // Returns 0 when the text does not match the pattern. Parsing uses the default time zone.
        long timestamp = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            timestamp = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * get Timestamp
     *
     * @param pattern "yyyy-MM-dd HH-mm-ss"
     * @param dateStr "2017-12-12 01-01-01"
     * @return timestamp
     */
    public long getTimestamp(String dateStr, String pattern) {
        long timestamp = 0;
        DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            timestamp = format.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * format timestamp with pattern
     *
     * @param timestamps time
     * @return format string
     */
    public String format(long timestamps, String pattern) {
        // A new formatter is made per call and uses the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(timestamps);
    }

    private DateFormat formatter;

    /**
     * format timestamp in GMT, the formatter is created once with the first pattern
     *
     * @param timestamps time
     * @return format string
     */
    public String formatInstance(long timestamps, String pattern) {
        // Because the zone is GMT, durations format without offset, e.g. 3600000 ms with
        // "HH:mm:ss" gives "01:00:00".
        if (null == formatter) {
            formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return formatter.format(timestamps);
    }

    /**
     * 快速点击
     *
     * @param threshold 阈值
     * @return true 正常点击，否则false
     */
    public boolean fastClick(long threshold) {
        // Only accepted clicks reset the time, and the singleton shares it across callers. E.g.
        // threshold 500, accepted at 1000: a call at 1400 gives false, and one at 1501 gives true.
        if (System.currentTimeMillis() - time > threshold) {
            time = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
