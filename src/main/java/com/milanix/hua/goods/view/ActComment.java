/*
 * Lists all reviews of one product with load-more paging. It receives the product id and a
 * ready-made summary string through Intent extras. It builds a RecyclerView whose header shows
 * that summary. It requests pages of comments through GoodsPresent, and each type 2 callback hands
 * the page to the adapter. Scrolling to the end triggers the same request again, so the page
 * number that is fetched comes from AppraiseAdapter.
 */
package com.milanix.hua.goods.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.goods.adapter.AppraiseAdapter;
import com.milanix.hua.goods.adapter.GoodsPresent;
import com.milanix.hua.goods.module.CommentData;
import com.milanix.hua.goods.module.GoodDetailData;

import java.util.List;

public class ActComment extends StatusBarAct implements IPresenterListener, OnLoadMoreListener {
    private RecyclerView mRecyclerView;
    private GoodsPresent present;
    private AppraiseAdapter adapter;
    /**
     * Both values are read as Strings; ActGoodsDetail puts the id in as a String for this reason.
     */
    private String pid,appraise;

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent!=null){
           Bundle extras = intent.getExtras();
           if (extras!=null){
               pid = extras.getString("pid");
               appraise = extras.getString("appraise");
           }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        present = new GoodsPresent(this,mLifecycle,this);
        setToolBar("评论");
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // Page number and page size both come from the adapter, so this single call serves both
        // the first load and every load-more.
        present.getCommentList(adapter.getPageNum(),adapter.getPageSize(),pid);
    }

    private void initRecyclerView() {
        View view = getLayoutInflater().inflate(R.layout.item_appraise_head, mRecyclerView, false);
        TextView appraiseView = view.findViewById(R.id.appraise);
        appraiseView.setText(appraise);
        View btnAll = view.findViewById(R.id.btn_all);
        // The header layout is shared with the detail screen, where btn_all opens this screen;
        // here it is hidden because every review is already listed.
        btnAll.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.recycler_appraise);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A page size of 10 is stored in the adapter and sent as pageSize with each request.
        adapter = new AppraiseAdapter(R.layout.item_appraise,10);
        // The load-more listener must be registered before the adapter is attached, so that
        // reaching the end of the list calls onLoadMore.
        adapter.getLMM().setOnLoadMoreListener(this);
        adapter.addHeaderView(view);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    public void onRemoteDataCallBack(int type, Object response) {
        // Only type 2, the comment list result, is handled. If the body is null, the adapter is
        // left unchanged.
        if (type==2){
            ObjectEty<GoodDetailData> response1 = (ObjectEty<GoodDetailData>) response;
            GoodDetailData body = response1.getBody();
            if (body==null) return;
            List<CommentData> commentLt = body.getCommentLt();
            adapter.setLoadMoreData(commentLt,0,6);
        }
    }

    @Override
    public void onLoadMore() {
        // Re-requesting through initData keeps paging logic in one place.
        initData();
    }
}
