/*
 * Renders the calendar cells for the date grid. Each real day shows its number and, below it, a
 * solar festival, a lunar festival or the lunar date, in that order of preference. Drawing a cell
 * compares the day's time with a timestamp taken at setList; past days are greyed and their bean
 * is marked disabled, and CalendarActivity.onItemClick reads that flag to ignore taps. Beans whose
 * day is zero or less are blank padding cells and are always disabled.
 */
package com.milanix.hua.order.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milanix.hua.R;

import java.util.List;

public class DateAdapter extends BaseAdapter {
    private Context context;
    private List<DateBean> mList; //数据源
    /**
     * Taken again on each setList, so every cell of one list is judged against the same moment.
     */
    private long currentTimeInMillis;
    private final int white;
    private final int grayc;
    private final int gray9;
    private final int black;
    private final int festival;

    public DateAdapter(Context context) {
        this.context = context;
        // The colours are resolved once here, not on every getView.
        white = ContextCompat.getColor(context, R.color.white);
        grayc = ContextCompat.getColor(context, R.color.grayc);
        gray9 = ContextCompat.getColor(context, R.color.gray9);
        black = ContextCompat.getColor(context, R.color.black2);
        festival = ContextCompat.getColor(context, R.color.festival);
    }

    public void setList(List<DateBean> list) {
        currentTimeInMillis = DateUtil.getCurrentTimeInMillis();
        mList = list;
        notifyDataSetChanged();
    }

    public List<DateBean> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // Returns 0 before the first setList, so the grid draws nothing until data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_date_layout, null);
            holder = new ViewHolder();

            holder.date_item = convertView.findViewById(R.id.date_item);
            holder.date_week = convertView.findViewById(R.id.date_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置属性
        DateBean bean = mList.get(position);
        // A day above zero is a real date; anything else falls through to the padding branch.
        if (bean.getDay() > 0) {
            if (bean.isSelected()) {
                convertView.setBackgroundResource(R.drawable.sp_date_bg_selected);
                holder.date_item.setTextColor(white);
                holder.date_week.setTextColor(white);
            } else {
                // A recycled view can still carry the selected background, so it is cleared here.
                convertView.setBackground(null);
            }

            // A past day overrides even the selected white with grey. For a future selected cell,
            // neither the white text nor the enable flag is touched.
            if (bean.getTime() < currentTimeInMillis) {
                holder.date_item.setTextColor(grayc);
                holder.date_week.setTextColor(grayc);
                bean.setEnable(false);
            } else {
                if (!bean.isSelected()) {
                    holder.date_item.setTextColor(black);
                    holder.date_week.setTextColor(gray9);
                    bean.setEnable(true);
                }
            }

            holder.date_item.setText(bean.getDay() + "");

            // A festival label uses the festival colour even on a past day, and switches to white
            // only when the day is selected.
            LunarCalendar lunarCalendar = LunarCalendar.getInstance();
            lunarCalendar.set(bean.getTime());
            String str;
            if (!lunarCalendar.getSolarFestival().equals("")) {
                str = lunarCalendar.getSolarFestival();
                holder.date_week.setText(str);
                holder.date_week.setTextColor(bean.isSelected() ? white : festival);
            } else if (!lunarCalendar.getLunarFestival().equals("")) {
                str = lunarCalendar.getLunarFestival();
                holder.date_week.setText(str);
                holder.date_week.setTextColor(bean.isSelected() ? white : festival);
            } else {
                str = lunarCalendar.getLunarDate();
                holder.date_week.setText(str);
                // The lunar date keeps the day's colouring: grey for a past day, gray9 for an
                // unselected future day, and the white already set for a selected one.
                if (bean.getTime() < currentTimeInMillis) {
                    holder.date_week.setTextColor(grayc);
                } else if (!bean.isSelected()) {
                    holder.date_week.setTextColor(gray9);
                }
            }
        } else {
            // The padding cell is emptied and made transparent, so a recycled view shows none of
            // the data of an earlier date.
            bean.setEnable(false);
            holder.date_item.setText("");
            holder.date_week.setText("");
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        return convertView;
    }

    /**
     * The holder is stored as the view's tag, so a recycled view reuses both text views without
     * calling findViewById again.
     */
    static class ViewHolder {
        TextView date_item;
        TextView date_week;
    }
}
