/*
 * Search screen: a keyword box with the IME search action and a flex-wrapped list of
 * search-history and hot-keyword chips. initData uses the presenter and adapter created in
 * initView, so it relies on initView running first. Hot keywords arrive later through
 * onRemoteDataCallBack with flag 1 and are appended after any history rows. History is stored
 * through SpUtil under Constant.SEARCH as a JSON string list, and an empty string means no
 * history. Submitting text or tapping a keyword chip opens ActClassify with the keyword.
 */
package com.milanix.hua.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.classify.view.ActClassify;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.home.module.SearchBean;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.GsonUtil;
import com.milanix.hua.tools.ToastUtils;
import com.vallevan.baselib.tools.KeyboardUtils;
import com.vallevan.baselib.tools.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ActSearch extends StatusBarAct implements OnItemChildClickListener, IPresenterListener, TextView.OnEditorActionListener, OnItemClickListener {
    private EditText edt_search;
    /**
     * Cached so the hot section can be rebuilt after the history is cleared.
     */
    private ListEty<String> hotList;
    private SearchAdapter adapter;
    private HomePresent present;

    @Override
    protected void initView() {
        super.initView();
        present = new HomePresent(this, mLifecycle, this);
        edt_search = findViewById(R.id.tb_search);
        edt_search.setOnEditorActionListener(this);
        KeyboardUtils.showKeyboard(edt_search);

        initRecyclerView();

    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(ActSearch.this);
        // Row direction with wrapping lets keyword chips flow onto new lines instead of scrolling
        // sideways.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with no data; SearchBean header rows and keyword rows use the two layouts.
        adapter = new SearchAdapter(R.layout.item_search_head, R.layout.item_search_content, null);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    protected void initData() {
        //加载热门搜索
        present.getSearchHot();
        //历史搜索
        List<String> list = getSp(null);
        // getSp(null) returns null when nothing is stored, so the history header is added only
        // when there is saved history.
        if (list != null) {
            SearchBean header = new SearchBean(true, "搜索历史");
            adapter.addData(header);
            for (String key : list) {
                SearchBean item = new SearchBean(key);
                adapter.addData(item);
            }
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        //清除搜索历史
        InterruptDialog dialog = InterruptDialog.newInstance("确定删除搜索历史吗？");
        dialog.addOnDialogClickListener(new InterruptDialog.IDialogClickListener() {
            @Override
            public void onSureClick() {
                SpUtil.put(Constant.SEARCH, "");
                ActSearch.this.adapter.setList(null);
                setHotList();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        //点击关键词进行搜索
        SearchBean item = this.adapter.getItem(position);
        // Header rows do nothing; a keyword chip starts a search without being recorded in history
        // again.
        if (!item.isHeader()) {
            String keywords = (String) item.getObject();
            startAct(keywords);
        }
    }

    @Override
    public void onRemoteDataCallBack(int flag, Object object) {
        switch (flag) {
            case 1:
                hotList = (ListEty<String>) object;

                setHotList();
                break;

        }
    }

    private void setHotList() {
        ListEty<String> list = hotList;
        // A null hot list or an empty body adds nothing, not even the header.
        if (list != null && list.getBody().size() > 0) {
            List<String> body = hotList.getBody();
            SearchBean header = new SearchBean(true, "热门搜索");
            adapter.addData(header);
            for (String key : body) {
                SearchBean item = new SearchBean(key);
                adapter.addData(item);
            }
        }
    }

    /**
     * 搜索点击
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Other editor actions return false so default handling goes on.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String keywords = edt_search.getText().toString().trim();
            // Input that is empty after trimming shows a toast and consumes the action without
            // searching.
            if (TextUtils.isEmpty(keywords)) {
                ToastUtils.show("请输入关键词",Toast.LENGTH_SHORT);
                return true;
            }
            startAct(keywords);
            saveSp(keywords);
            return true;
        }
        return false;
    }

    //开启分类搜索商品
    private void startAct(String keywords) {
        Bundle bundle = new Bundle();
        bundle.putString("key", keywords);
        bundle.putString("from", "search");
        startActivity(ActClassify.class, bundle);
        KeyboardUtils.hideKeyboard(edt_search);
    }

    /**
     * 记录搜索关键词
     */
    private void saveSp(String keywords) {
        String search = (String) SpUtil.get(Constant.SEARCH, "");
        List<String> list = null;
        //1、判断本次关键词是否已存在
        boolean isAdd = false;
        // With nothing stored, a new one-item list is created; otherwise the keyword is appended
        // only if it is not already present, so history holds no duplicates.
        if (search.isEmpty()) {
            isAdd = true;
            list = new ArrayList<>();
            list.add(keywords);

        } else {
            list = getSp(search);
            if (list != null && !list.contains(keywords)) {
                isAdd = true;
                list.add(keywords);
            }
        }

        //保存
        SpUtil.put(Constant.SEARCH, GsonUtil.getInstance().toJson(list, new TypeToken<List<String>>() {
        }.getType()));

        //加载显示
        if (adapter.getData().size() > 0) {
            SearchBean bean = adapter.getItem(0);
            if (TextUtils.equals((String) bean.getObject(), "热门搜索")) {
                SearchBean header = new SearchBean(true, "搜索历史");
                adapter.addData(0, header);
            }
        } else {
            SearchBean header = new SearchBean(true, "搜索历史");
            adapter.addData(0, header);
        }

        // The new keyword goes to position 1, right under the history header, so on screen the
        // newest search comes first while the stored list keeps it last. For example, stored ["a"]
        // plus a search for "b" stores ["a","b"] but shows b above a until the screen reopens.
        if (isAdd) {
            SearchBean item = new SearchBean(keywords);
            adapter.addData(1, item);
        }

    }

    /**
     * 获取历史搜索记录
     */
    private List<String> getSp(String search) {
        List<String> list = null;
        // A null argument means reading the stored value; an empty string returns null, and
        // anything else is parsed as a JSON string list.
        if (search == null) {
            search = (String) SpUtil.get(Constant.SEARCH, "");
        }
        if (!search.isEmpty()) {
            list = GsonUtil.getInstance().fromJson(search, new TypeToken<List<String>>() {
            }.getType());
        } else {
            return null;
        }
        return list;
    }

    /**
     * Takes a View so it can serve as a click handler; it hides the keyboard before closing the
     * screen.
     */
    public void toFinish(View view) {
        KeyboardUtils.hideKeyboard(edt_search);
        finish();
    }
}
