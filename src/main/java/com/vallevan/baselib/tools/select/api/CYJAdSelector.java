/*
 * A dialog docked at the bottom that picks a province, city and district from region.json. The
 * constructor loads the whole file into nested maps and sets up one ListView, whose rows showLevel
 * swaps for each level while mLevel records which level is showing. Each tap stores the name and
 * moves one level down, and a district tap calls the listener and dismisses. showSelector can
 * preset names so the list opens at the deepest level they reach.
 */
package com.vallevan.baselib.tools.select.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevan.baselib.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择：一个列表依次显示省、市、区，选中区后回调。返回键或点击标题回到上一级。
 */
public class CYJAdSelector extends Dialog {
    // assets/region.json: {"省": {"市": ["区", ...]}}
    private Map<String, Map<String, List<String>>> mData;
    private final List<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final ListView mListView;
    private final TextView mTitle;
    private final OnSelectorListener mListener;
    /**
     * mArea only marks the preset row; the listener receives the name of the district that was
     * tapped.
     */
    private String mProvince, mCity, mArea;
    /**
     * 0 lists provinces, 1 lists the cities of mProvince and 2 lists the districts of mCity.
     */
    private int mLevel;

    /**
     * @param type 0 新地址，1 预选传入的省市区（可为 null）
     */
    public static void showSelector(Activity activity, int type, String province, String city, String area,
                                    OnSelectorListener listener) {
        CYJAdSelector selector = new CYJAdSelector(activity, listener);
        // Any other type ignores the passed names and starts at provinces.
        if (type == 1) {
            selector.mProvince = province;
            selector.mCity = city;
            selector.mArea = area;
        }
        selector.showLevel(selector.startLevel());
        selector.show();
    }

    private CYJAdSelector(Activity activity, OnSelectorListener listener) {
        super(activity, R.style.dialog);
        mListener = listener;
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open("region.json"), "UTF-8")) {
            mData = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, List<String>>>>() {
            }.getType());
        } catch (IOException e) {
            // An unreadable asset leaves an empty map, so the first level lists nothing.
            mData = new LinkedHashMap<>();
        }
        setContentView(R.layout.selector_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle = findViewById(R.id.selector_title);
        mTitle.setOnClickListener(v -> {
            if (mLevel > 0) {
                showLevel(mLevel - 1);
            }
        });
        mListView = findViewById(R.id.selector_list);
        // The adapter wraps mItems itself, so showLevel refills that list and calls
        // notifyDataSetChanged instead of creating a new adapter.
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, mItems);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            String name = mItems.get(position);
            // Picking a province keeps the old mCity, and showLevel(1) checks that city only if
            // the new province has it.
            if (mLevel == 0) {
                mProvince = name;
                showLevel(1);
            } else if (mLevel == 1) {
                mCity = name;
                showLevel(2);
            } else {
                mListener.onSelector(mProvince, mCity, name);
                dismiss();
            }
        });
    }

    /**
     * The deepest level whose parent names are known, so a preselection opens at its districts.
     */
    private int startLevel() {
        // For example, a preset province and city both in the data give 2, an unknown city gives
        // 1, and a null or unknown province gives 0.
        Map<String, List<String>> cities = mProvince == null ? null : mData.get(mProvince);
        if (cities == null) {
            return 0;
        }
        return mCity != null && cities.containsKey(mCity) ? 2 : 1;
    }

    private void showLevel(int level) {
        mLevel = level;
        mItems.clear();
        String checked;
        if (level == 0) {
            mItems.addAll(mData.keySet());
            mTitle.setText("请选择省份");
            checked = mProvince;
        } else if (level == 1) {
            // Levels 1 and 2 are reached only with names taken from mData, either tapped or
            // checked by startLevel, so these lookups find their entries.
            mItems.addAll(mData.get(mProvince).keySet());
            mTitle.setText("‹ " + mProvince);
            checked = mCity;
        } else {
            mItems.addAll(mData.get(mProvince).get(mCity));
            mTitle.setText("‹ " + mProvince + " " + mCity);
            checked = mArea;
        }
        mAdapter.notifyDataSetChanged();
        // Clearing stops the checked position from the previous level carrying over to a row of
        // the new list.
        mListView.clearChoices();
        // indexOf gives -1 for a null or absent name, which leaves no row checked.
        int position = mItems.indexOf(checked);
        if (position >= 0) {
            mListView.setItemChecked(position, true);
            mListView.setSelection(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps up one level as a title tap does, and only at the province level does it
        // close the dialog.
        if (mLevel > 0) {
            showLevel(mLevel - 1);
        } else {
            super.onBackPressed();
        }
    }
}
