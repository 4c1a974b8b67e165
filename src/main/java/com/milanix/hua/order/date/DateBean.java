package com.milanix.hua.order.date;

/**
 * One cell of the month grid. A day of 0 is a blank cell before the 1st.
 */
public class DateBean {

    private int year;
    private int month;
    private int day;
    /**
     * The day's 00:00 in millis.
     */
    private long time;
    private boolean selected;
    private boolean enable;

    public DateBean(int year, int month, int day, long time, boolean selected) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
        this.selected = selected;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
