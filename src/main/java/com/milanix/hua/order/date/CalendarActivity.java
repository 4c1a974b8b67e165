/*
 * Lets the user pick a delivery day from a month grid and a time slot, then hands both back to the
 * caller. The date arrives through the extras and defaults to today; it is kept in year/month/day,
 * while nextYear/nextMonth track only which month the grid shows, so paging with the arrows never
 * changes the chosen date. Tapping an enabled cell sets a new date and clears the slot. The slot
 * is set either by the anytime button or through a DateDialog. toResult returns result code 2 with
 * all five values, but only once a time has been chosen.
 */
package com.milanix.hua.order.date;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.hua.R;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.dialog.DateDialog;
import com.milanix.hua.tools.ToastUtils;
import com.milanix.hua.view.NoScrollGridView;

import java.util.List;

public class CalendarActivity extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView record_left;
    private TextView record_right;
    private TextView record_title;
    private NoScrollGridView record_gridView;

    private DateAdapter dateAdapter;


    private int nextMonth;

    private String time;
    private int year;
    private int month;
    private int day;
    private int timeId;
    private boolean isToday;
    private int nextYear;


    /**
     * This method uses record_left and dateAdapter, so it relies on initView having already
     * created them.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            // An empty Bundle makes every getInt below return -1, and -1 stands for "not passed"
            // in the checks that follow.
            if (args == null) args = new Bundle();
            year = args.getInt("year", -1);
            month = args.getInt("month", -1);
            day = args.getInt("day", -1);
            time = args.getString("time");
            timeId = args.getInt("timeId", -1);
        }

        if (year == -1) {
            year = DateUtil.getYear();
        }
        // The left arrow is hidden when the grid opens on the current month, so the user cannot
        // page back to months before it.
        if (month == -1) {
            month = DateUtil.getMonth();
            record_left.setVisibility(View.GONE);
        } else if (year == DateUtil.getYear() && month == DateUtil.getMonth()) {
            record_left.setVisibility(View.GONE);
        }
        if (day == -1) {
            day = DateUtil.getCurrentDayOfMonth();
        }

        nextYear = year;
        nextMonth = month;
        // The chosen day is passed here, whereas month paging passes -1.
        List<DateBean> data = DateUtil.getData(nextYear, nextMonth, day);
        dateAdapter.setList(data);
        setMonthTitle();

        // The key is built without zero padding, so month 3 and day 7 give a string ending in
        // "-3-7". DateDialog receives this flag.
        isToday = DateUtil.getCurrentDate().equals(nextYear + "-" + nextMonth + "-" + day);

        // This restores the slot button the caller passed. With -1, no button is selected. The
        // restored button shows its default label even when time holds an earlier dialog choice.
        btnSelect(timeId);
    }

    private void initEvent() {
        record_left.setOnClickListener(this);
        record_right.setOnClickListener(this);

        // Registers the four slot buttons so their clicks reach the matching cases in onClick.
        addOnClickListener(R.id.btn_anytime, R.id.btn_am, R.id.btn_pm, R.id.btn_night);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_calendar;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolBar("配送时间");
        record_gridView = findViewById(R.id.record_gridView);
        dateAdapter = new DateAdapter(this);
        record_gridView.setOnItemClickListener(this);
        record_gridView.setAdapter(dateAdapter);

        record_left = findViewById(R.id.record_left);
        record_right = findViewById(R.id.record_right);
        record_title = findViewById(R.id.record_title);
        initEvent();

    }

    /**
     * Moves the shown month forward and wraps from 12 to month 1 of the next year. After moving
     * forward there is always an earlier month to go back to, so the left arrow is shown.
     */
    private void nextMonth() {
        if (nextMonth == 12) {
            nextMonth = 1;
            nextYear++;
        } else {
            nextMonth++;
        }

        record_left.setVisibility(View.VISIBLE);

    }

    /**
     * Moves the shown month back and wraps from 1 to month 12 of the previous year.
     */
    private void prevMonth() {
        if (nextMonth == 1) {
            nextMonth = 12;
            nextYear--;
        } else {
            nextMonth--;
        }
        // Hidden again on reaching the current month of the current year.
        if (nextYear == DateUtil.getYear() && nextMonth == DateUtil.getMonth()) {
            record_left.setVisibility(View.GONE);
        }
    }

    private void setMonthTitle() {
        String title = nextYear + "年" + nextMonth + "月";
        record_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.record_left:
                prevMonth();
                // Paging only reloads the grid and its title. The chosen year, month, day and slot
                // are left as they were.
                dateAdapter.setList(DateUtil.getData(nextYear, nextMonth, -1));
                setMonthTitle();
                break;
            case R.id.record_right:
                nextMonth();
                dateAdapter.setList(DateUtil.getData(nextYear, nextMonth, -1));
                setMonthTitle();
                break;
            // "Any time" needs no dialog, so the slot text is stored at once.
            case R.id.btn_anytime:
                btnSelect(R.id.btn_anytime);
                time = "不限时间";
                break;

            case R.id.btn_am:
                showDialog(R.id.btn_am, "上午");
                break;

            case R.id.btn_pm:
                showDialog(R.id.btn_pm, "下午");
                break;

            case R.id.btn_night:
                showDialog(R.id.btn_night, "晚上");
                break;
        }
    }

    /**
     * DateDialog receives the current time and isToday. In the callback, btnSelect runs first
     * because it resets every label to its default; the later setText then replaces only this
     * button's label with the chosen value.
     */
    private void showDialog(int id, String status) {
        DateDialog dateDialog = DateDialog.newInstance(status, time, isToday);
        dateDialog.addOnCheckListener(data -> {
            btnSelect(id);
            time = data;
            setText(id, data);
        });

        dateDialog.show(getSupportFragmentManager());
    }

    /**
     * Returns every slot button to its default label and an unselected state, then selects id
     * unless it is -1. timeId always ends up equal to id.
     */
    private void btnSelect(int id) {
        btnSetTextDefault();
        View anytime = getView(R.id.btn_anytime);
        View am = getView(R.id.btn_am);
        View pm = getView(R.id.btn_pm);
        View night = getView(R.id.btn_night);
        anytime.setSelected(false);
        am.setSelected(false);
        pm.setSelected(false);
        night.setSelected(false);

        if (id != -1) {
            getView(id).setSelected(true);
        }

        timeId = id;
    }

    private void btnSetTextDefault() {
        setText(R.id.btn_anytime, "不限时间");
        setText(R.id.btn_am, "上午");
        setText(R.id.btn_pm, "下午");
        setText(R.id.btn_night, "晚上");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<DateBean> list = dateAdapter.getList();
        DateBean dateBean = list.get(position);
        // The enable flags are written by DateAdapter.getView when a cell is drawn. Blank padding
        // cells and past days are therefore ignored.
        if (!dateBean.isEnable()) {
            return;
        }

        for (DateBean bean : list) {
            bean.setSelected(false);
        }
        dateBean.setSelected(true);
        year = dateBean.getYear();
        month = dateBean.getMonth();
        day = dateBean.getDay();

        dateAdapter.notifyDataSetChanged();

        // The date changed, so isToday is recomputed and the slot is cleared. The user has to
        // choose a time again for the new day before toResult will accept it.
        isToday = DateUtil.getCurrentDate().equals(year + "-" + month + "-" + day);
        time = "";
        btnSelect(-1);
    }


    /**
     * Takes a View so it can serve as a click handler.
     */
    public void toResult(View view) {
        setResultAndFinish();
    }

    private void setResultAndFinish() {
        // With a null or empty time, a toast is shown and the screen stays open without setting a
        // result.
        if (TextUtils.isEmpty(time)) {
            ToastUtils.show("请选择时间段", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("time", time);
        intent.putExtra("timeId", timeId);
        setResult(2, intent);
        finish();
    }

}
