/*
 * Lists common questions under a header view, each of whose answers opens or closes when a child
 * view of its row is clicked. initData asks MyPresent for the questions, and the type 2 reply
 * hands the whole list to the adapter; the load-more callback only ends loading. The header also
 * offers a way to open ActSubmitProblem.
 */
package com.milanix.hua.my.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.my.adapter.MyPresent;
import com.milanix.hua.my.adapter.ProblemAdapter;
import com.milanix.hua.my.module.ProblemData;

import java.util.List;

public class ActProblem extends StatusBarAct implements IPresenterListener, OnLoadMoreListener, OnItemChildClickListener {
    private RecyclerView recyclerView;
    private ProblemAdapter mAdapter;
    private MyPresent present;

    @Override
    protected int getLayoutId() {
        return R.layout.act_problem;
    }

    @Override
    protected void initView() {
        super.initView();
        present = new MyPresent(this, mLifecycle, this);
        setToolBar("常见问题");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProblemAdapter(R.layout.item_problem, 10);
        mAdapter.getLMM().setOnLoadMoreListener(this);
        View headView = getLayoutInflater().inflate(R.layout.item_problem_head, recyclerView, false);
        // The header takes adapter position 0, which is why onItemChildClick shifts the position
        // by one.
        mAdapter.addHeaderView(headView);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        present.getCommon();
    }

    /**
     * The View parameter fits the signature Android needs for an onClick handler named in a
     * layout; it opens ActSubmitProblem with no extras.
     */
    public void toFeedback(View view) {
        startActivity(ActSubmitProblem.class, null);
    }

    @Override
    public void onRemoteDataCallBack(int type, Object object) {
        // type 2 carries the common-questions list.
        if (type == 2) {
            List problems = ((ListEty) object).getBody();
            mAdapter.setLoadMoreData(problems, 0, 10);
        }
    }

    @Override
    public void onLoadMore() {
        // getCommon has no pages and gave every question at once, so there is no more to load.
        mAdapter.getLMM().loadMoreEnd();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ProblemData item = mAdapter.getItem(position);
        // Flips the item's show flag; the row is then redrawn to match it.
        item.setShow(!item.isShow());
        // the header view occupies the first adapter position
        mAdapter.notifyItemChanged(position + 1);
    }
}
