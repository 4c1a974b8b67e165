/*
 * Lists products for a search keyword or category in a two-column grid, paged ten at a time.
 * Intent extras set key, from and category. initData builds the request, and the presenter answers
 * through onRemoteDataCallBack with code 3, which hands the page to the adapter. The four sort
 * buttons change condition, reset to page 1 and reload, while load-more repeats the same request
 * at the adapter's current page.
 */
package com.milanix.hua.classify.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.JsonObject;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.classify.adapter.ClassifyDetailAdapter;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.tools.ViewTools;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.HalloStatusBar;

public class ActClassify extends BaseActivity
        implements OnItemClickListener, IPresenterListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;

    private ClassifyPresent present;
    private ClassifyDetailAdapter adapter;
    /**
     * Sort condition sent to the server; it starts at 1 and is only ever set to a value from 1 to
     * 5.
     */
    private int condition = 1;// 综合1、销量2、低价3、高价4、新品5)
    /**
     * Price-button toggle: true selects condition 4 and false selects condition 3. It is cleared
     * whenever another sort button is chosen.
     */
    private boolean sort;
    private String key, from, category;

    @Override
    protected int getLayoutId() {
        return R.layout.act_classify;
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // Extras are read once here, and key also becomes the toolbar title in initView.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            key = bundle.getString("key");
            from = bundle.getString("from");
            category = bundle.getString("category");
        }
    }

    @Override
    protected void initView() {
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), ViewTools.getRootView(this));
        HalloStatusBar.INSTANCE.setStatusColor(this, true);
        setToolBar(key);
        present = new ClassifyPresent(this, mLifecycle, this);
        // 设置点击事件
        addOnClickListener(R.id.btn_comprehensive, R.id.btn_sales, R.id.btn_price, R.id.btn_new);
        mRecyclerView = findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    // 初始化productList
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A page size of 10 is sent as pageSize with every request.
        adapter = new ClassifyDetailAdapter(R.layout.item_classify_detail, 10);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyLayoutContent(R.drawable.png_empty_search, "暂无搜索结果~~");
        adapter.getLMM().setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without a keyword no request is made, and the list stays empty.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String url;
        JsonObject params = new JsonObject();
        // When from equals "list", the category endpoint is used and category is added; any other
        // value uses the keyword endpoint. Both send keyword.
        if (from.equals("list")) {
            params.addProperty("category", category);// 分类参数
            url = "getPageProductList";
        } else {
            url = "getKeywordProductList";
        }
        // 条件
        params.addProperty("condition", condition);// 综合1、销量2、低价3、高价4、新品5)
        // 搜索参数
        params.addProperty("keyword", key);
        //页数
        params.addProperty("pageNum", adapter.getPageNum());
        //每篇首页数量
        params.addProperty("pageSize", adapter.getPageSize());
        // The last flag is true only for page 1, so only the first page gives the presenter's
        // observer a context.
        present.getCategoryDetailList(url, params, adapter.getPageNum() == 1);
    }

    /**
     * 点击事件
     *
     * @param view 点击的控件
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Looks up the tapped product in the field adapter and opens its detail by id.
        bundle.putInt("id", this.adapter.getItem(position).getId());
        startActivity(ActGoodsDetail.class, bundle);
    }

    @Override
    public void onRemoteDataCallBack(int requestCode, Object obj) {
        switch (requestCode) {
            case 3:
                // Code 3 is the product-list reply from getCategoryDetailList; a null body leaves
                // the list as it is.
                ObjectEty<SearchData> ety = (ObjectEty) obj;
                SearchData body = ety.getBody();
                if (body == null) {
                    return;
                }
                adapter.setLoadMoreData(body.getList(), body.getTotal(), 6);
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // Load-more rebuilds the same request with the current sort condition and the adapter's
        // page number.
        initData();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        super.onClick(view);
        switch (viewId) {
            case R.id.btn_comprehensive:
                condition = 1;
                setTextC(viewId);
                break;
            case R.id.btn_sales:
                condition = 2;
                setTextC(viewId);
                break;
            case R.id.btn_price:
                // Each press flips sort: the first press gives condition 4 and the to-high icon,
                // and the next gives 3 and the to-low icon.
                sort = !sort;
                if (sort) {
                    condition = 4;
                    setTextDrawable(R.id.btn_price, R.mipmap.png_price_sort_to_high);
                } else {
                    condition = 3;
                    setTextDrawable(R.id.btn_price, R.mipmap.png_price_sort_to_low);
                }
                setTextC(viewId);
                break;
            case R.id.btn_new:
                condition = 5;
                setTextC(viewId);
                break;
        }
    }

    /**
     * Recolours all four buttons black and then the chosen one in the main colour. It resets the
     * price toggle unless price was chosen, then reloads from page 1 under the new condition.
     */
    private void setTextC(int viewId) {
        setTextColor(R.id.btn_comprehensive, ContextCompat.getColor(this, R.color.tv_black));
        setTextColor(R.id.btn_sales, ContextCompat.getColor(this, R.color.tv_black));
        setTextColor(R.id.btn_price, ContextCompat.getColor(this, R.color.tv_black));
        setTextColor(R.id.btn_new, ContextCompat.getColor(this, R.color.tv_black));
        setTextColor(viewId, ContextCompat.getColor(this, R.color.main));
        // Resetting sort here makes the next price press start again at condition 4.
        if (viewId != R.id.btn_price) {
            sort = false;
            setTextDrawable(R.id.btn_price, R.mipmap.png_price_sort);
        }
        adapter.setPageNum(1);
        initData();
    }
}
