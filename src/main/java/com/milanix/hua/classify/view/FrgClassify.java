/*
 * Shows the category screen: a list of top-level categories and a list of sub-category groups
 * under a banner header image. normalLoad requests categories and the banner together. The
 * category reply fills both lists and marks the first category selected, and tapping a category
 * moves the selection and requests its children. The banner reply loads its first image into the
 * header, and all replies arrive through onRemoteDataCallBack keyed by the presenter's request
 * codes.
 */
package com.milanix.hua.classify.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.classify.adapter.ClassifyAdapter;
import com.milanix.hua.classify.adapter.ClassifyChildAdapter;
import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.classify.module.ClassifyData;
import com.milanix.hua.home.view.ActSearch;
import com.milanix.hua.tools.GlideUtil;
import com.vallevan.baselib.base.BaseFragment;
import com.vallevan.baselib.tools.HalloStatusBar;

import java.util.List;

public class FrgClassify extends BaseFragment implements IPresenterListener, OnItemClickListener {

    /**
     * Argument keys for the two strings stored by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "status_bar";
    private static final String ARG_PARAM2 = "top";

    private String mParam1;
    private String mParam2;

    private RecyclerView mRecyclerClassify;
    private RecyclerView mRecyclerChild;

    private ClassifyPresent present;
    private ClassifyAdapter classifyAdapter;
    private ClassifyChildAdapter childAdapter;

    /**
     * Packs both strings into the arguments Bundle, so they survive fragment re-creation.
     */
    public static FrgClassify newInstance(String param1, String param2) {
        FrgClassify fragment = new FrgClassify();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.frg_classify;
    }

    @Override
    protected void initView(View view) {
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), view.findViewById(R.id.status_bar));
        present = new ClassifyPresent(mContext, mLifecycle, this);
        mRecyclerClassify = view.findViewById(R.id.recycler_classify);
        mRecyclerChild = view.findViewById(R.id.recycler_classify_child);
        addOnClickListener(R.id.tb_search);
        initClassify();
        initChildRecycler();
    }

    private void initClassify() {
        mRecyclerClassify.setLayoutManager(new LinearLayoutManager(mContext));
        classifyAdapter = new ClassifyAdapter(R.layout.item_classify);
        classifyAdapter.setOnItemClickListener(this);
        mRecyclerClassify.setAdapter(classifyAdapter);
    }

    private void initChildRecycler() {
        mRecyclerChild.setLayoutManager(new LinearLayoutManager(mContext));
        childAdapter = new ClassifyChildAdapter(R.layout.item_classify_group);
        // Inflated with attachToRoot false so the adapter, not the RecyclerView, holds the view as
        // its header. Case 4 later reaches its img through the header layout.
        ImageView imageHead = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_classify_head, mRecyclerChild, false);
        childAdapter.addHeaderView(imageHead);
        mRecyclerChild.setAdapter(childAdapter);
    }

    @Override
    protected void normalLoad() {
        // The banner reply needs only the header added in initView, so it does not depend on the
        // category reply.
        present.getCategory();
        present.getHomeBanner();
    }

    @Override
    public void onRemoteDataCallBack(int requestCode, Object obj) {
        switch (requestCode) {
            case 1:
                // Code 1: the first category is flagged selected before setList so it renders
                // highlighted, and the sub-groups in the same reply fill the child list for it.
                ObjectEty<ClassifyData> ety = (ObjectEty<ClassifyData>) obj;
                ClassifyData body = ety.getBody();
                List<ClassifyData.DataBean> list = body.getList();
                List<ClassifyChildData> sonList = body.getSonList();
                // Null or empty lists leave the adapters unchanged.
                if (list != null && !list.isEmpty()) {
                    list.get(0).setSelected(true);
                    classifyAdapter.setList(list);
                }
                if (sonList != null && !sonList.isEmpty()) {
                    childAdapter.setList(sonList);
                }

                break;
            case 2:
                ListEty<ClassifyChildData> ety1 = (ListEty<ClassifyChildData>) obj;
                List<ClassifyChildData> body1 = ety1.getBody();
                // An empty result clears the list, so no children of the previous category stay.
                if (body1 == null || body1.isEmpty()) {
                    childAdapter.setList(null);
                    return;
                }
                childAdapter.setList(body1);
                break;
            case 4:
                // Code 4: only the first banner's image is used, loaded rounded into the header
                // image.
                ListEty<ClassifyChildData.DataBean> ety2 = (ListEty<ClassifyChildData.DataBean>) obj;
                List<ClassifyChildData.DataBean> body2 = ety2.getBody();
                if (body2 == null) {
                    return;
                }
                LinearLayout header = childAdapter.getHeaderLayout();
                // A missing header or an empty banner list leaves the header image unset.
                if (header == null || body2.isEmpty()) {
                    return;
                }
                ImageView imgTop = header.findViewById(R.id.img);
                GlideUtil.loadRounded2(mContext, imgTop, body2.get(0).getImageUrl(), 6);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the search button is registered, so other ids are ignored.
        if (viewId == R.id.tb_search) {
            startActivity(ActSearch.class, null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Clears every flag, sets the tapped one and redraws the whole list, so exactly one
        // category stays highlighted. The children then arrive as code 2.
        ClassifyData.DataBean item = classifyAdapter.getItem(position);
        List<ClassifyData.DataBean> data = classifyAdapter.getData();
        for (ClassifyData.DataBean c : data) {
            c.setSelected(false);
        }
        item.setSelected(true);
        adapter.notifyDataSetChanged();
        // An empty id makes the presenter skip the request, and the previous children stay shown.
        present.getCategoryChild(item.getId());
    }
}
