/*
 * Base adapter for paged lists built on BaseQuickAdapter and its load-more module. Callers fetch
 * page getPageNum and pass each result to setLoadMoreData. That method replaces or appends the
 * data, advances pageNum when more may follow, and tells the module whether loading is complete or
 * at its end. Subclasses fill rows in convert.
 */
package com.vallevan.baselib.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallevan.baselib.R;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {
    /**
     * pageNum starts at 1 and only grows inside this class. A refresh needs setPageNum(1) first so
     * that its result takes the first-page branch. The pageSize field is only reported by
     * getPageSize.
     */
    private int pageNum = 1, pageSize;
    private View empty_view;
    private int empty_img_id = R.drawable.svg_empty_default;
    private String empty_text = "暂无数据";
    private final BaseLoadMoreModule loadMoreModule;

    public LoadMoreAdapter(int layoutResId, int pageSize) {
        super(layoutResId);
        this.pageSize = pageSize;
        loadMoreModule = getLoadMoreModule();
    }

    /**
     * 空布局显示,可选实现
     *
     * @param empty_img_id imageId
     * @param text         说明字符串
     */
    public void setEmptyLayoutContent(int empty_img_id, String text) {
        this.empty_img_id = empty_img_id;
        this.empty_text = text;
    }

    /**
     * 显示分页数据
     *
     * @param list     数据集合
     * @param total    数据总数
     * @param pageSize 页总大小
     */
    public void setLoadMoreData(List<T> list, int total, int pageSize) {
        if (pageNum == 1) {
            if (null == list || list.isEmpty()) {
                // The empty view is built once, with the image and text set at that moment. Later
                // setEmptyLayoutContent calls do not change a view that is already built.
                if (null == empty_view) {
                    View empty_view = LayoutInflater.from(getContext())
                            .inflate(R.layout.base_empty_layout, getRecyclerView(), false);
                    ImageView img = empty_view.findViewById(R.id.img);
                    TextView tv = empty_view.findViewById(R.id.tv);
                    img.setImageResource(empty_img_id);
                    tv.setText(empty_text);
                    this.empty_view = empty_view;
                }
                setList(null);
                setEmptyView(empty_view);
            } else {
                setList(list);
                // A first page counts as full when it has at least the pageSize argument's number
                // of items. With a pageSize of 10, 10 items advance to page 2, while 7 items end
                // loading.
                if (list.size() >= pageSize) {
                    pageNum++;
                    loadMoreModule.loadMoreComplete();
                } else {
                    loadMoreModule.loadMoreEnd();
                }
            }
        } else {
            if (null == list || list.isEmpty()) {
                loadMoreModule.loadMoreEnd();
            } else {
                addData(list);
                // A total of zero or less counts as unknown, and paging then continues until an
                // empty page arrives. With pageSize 10 and total 25, page 2 brings the data to 20,
                // which is under 25, so pageNum becomes 3; page 3 adds 5, reaching 25, and loading
                // ends.
                if (total <= 0 || getData().size() < total) {
                    pageNum++;
                    loadMoreModule.loadMoreComplete();
                } else {
                    loadMoreModule.loadMoreEnd();
                }
            }
        }
    }

    public BaseLoadMoreModule getLMM() {
        return loadMoreModule;
    }

    /**
     * 当前页码
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, T item);
}
