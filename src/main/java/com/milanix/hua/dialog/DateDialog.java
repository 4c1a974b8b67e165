/*
 * Offers delivery time slots within one part of the day and passes the chosen slot's label to a
 * listener. The period key picks a fixed list of labels, each paired with an hour threshold. When
 * the today flag is set, a slot is enabled only while DateUtil's current hour is below its
 * threshold. initData fills list first, and then initGroup builds one RadioButton per entry, with
 * the view id equal to its index and the entry matching value pre-checked. Confirm reports
 * list.get(checkedId) and always dismisses.
 */
package com.milanix.hua.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.milanix.hua.R;
import com.milanix.hua.order.date.DateUtil;
import com.vallevan.baselib.tools.BaseDialog;
import com.vallevan.baselib.tools.DpSpUtils;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * @package: com.milanix.hua.dialog
 * @description: 选择期望收花时间
 */
public class DateDialog extends BaseDialog implements View.OnClickListener {

    private RadioGroup radioGroup;
    private String key;//时段
    private String value;//传入参数，最初显示
    private OnDateCheckedListener listener;
    private List<Bean> list = new ArrayList<>();
    private boolean today;//是否是当天

    public static DateDialog newInstance(String key, String string, boolean today) {
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("value", string);
        args.putBoolean("today", today);
        DateDialog fragment = new DateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        key = arguments.getString("key");
        // Defaults to "" so that, when no initial label is given, no button matches and none
        // starts checked.
        value = arguments.getString("value", "");
        today = arguments.getBoolean("today");
    }

    @Override
    public void bindView(View v) {
        radioGroup = v.findViewById(R.id.radio_group);
        v.findViewById(R.id.btn).setOnClickListener(this);
        // initData must run before initGroup, because initGroup only renders what list already
        // holds.
        initData();
        initGroup();
    }

    private void initGroup() {
        for (int i = 0; i < list.size(); i++) {
            RadioButton rd = new RadioButton(mContext);
            rd.setText(list.get(i).getContent());
            rd.setTextSize(15f);
            rd.setId(i);
            Bean bean = list.get(i);
            // An exact string match is required; the check is set whether or not the slot is
            // enabled, so a disabled slot equal to value still starts checked.
            if (bean.getContent().equals(value)) {
                rd.setChecked(true);
            }
            if (bean.isEnable()) {
                rd.setTextColor(ContextCompat.getColor(mContext, R.color.tv_black));
            } else {
                rd.setTextColor(ContextCompat.getColor(mContext, R.color.tv_gray));
            }
            // Disabled buttons cannot be tapped, and the gray text marks them.
            rd.setEnabled(bean.isEnable());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // 12dp left indent and 20dp below each button, converted to pixels per button.
            params.setMargins(DpSpUtils.dip2px(mContext, 12f), 0, 0, DpSpUtils.dip2px(mContext, 20f));
            radioGroup.addView(rd, params);
        }
    }

    private void initData() {
        // Precondition: key must be non-null, since a switch on a null String throws
        // NullPointerException; an unmatched key leaves list empty and the group blank.
        switch (key) {
            case "上午":
                setEnable(8, "08:00~10:00");
                setEnable(10, "10:00~12:00");
                // The last entry of each period is the whole-period label, with the period's end
                // hour as its threshold.
                setEnable(12, "上午");
                break;
            case "下午":
                setEnable(12, "12:00~14:00");
                setEnable(14, "14:00~16:00");
                setEnable(16, "16:00~18:00");
                setEnable(18, "下午");
                break;
            case "晚上":
                setEnable(18, "18:00~20:00");
                setEnable(20, "20:00~22:00");
                setEnable(22, "22:00~24:00");
                setEnable(24, "晚上");
                break;
        }
    }

    private void setEnable(int hour, String string) {
        if (today) {
            // Example for today at hour 11 with key "上午": thresholds 8 and 10 fail 11 < h, so both
            // two-hour slots are disabled. Threshold 12 passes, so only the whole-morning entry is
            // enabled.
            if (DateUtil.getHour() < hour) {
                list.add(new Bean(string, true));
            } else {
                list.add(new Bean(string, false));
            }
        } else {
            list.add(new Bean(string, true));
        }
    }

    public void addOnCheckListener(OnDateCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // With nothing checked, the listener is skipped but the dialog still closes.
        if (checkedRadioButtonId != -1) {//已选择
            if (listener != null) {
                listener.checked(list.get(checkedRadioButtonId).getContent());
            }
        }
        dismiss();
    }

    public interface OnDateCheckedListener {
        /**
         * 把选中的按钮文字传给收花时间
         *
         * @param string
         */
        void checked(String string);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_date;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.DialogAnimations;
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public boolean getCancelBack() {
        return false;
    }

    /**
     * One slot: the label shown and reported, plus whether it can be picked.
     */
    public static class Bean {

        boolean enable;
        String content;

        public Bean(String content, boolean enable) {
            this.content = content;
            this.enable = enable;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
