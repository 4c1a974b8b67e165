/*
 * Shows a bottom sheet listing a product's attributes as title and content rows. The
 * GoodDetailData is passed as a Serializable argument and cast back in onCreate. bindView builds
 * rows, in a fixed order, only for attributes that are set, and hands them to ParameterAdapter.
 * The close button only dismisses.
 */
package com.milanix.hua.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.hua.R;
import com.milanix.hua.goods.module.GoodDetailData;
import com.vallevan.baselib.tools.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ParameterDialog extends BaseDialog {

    private GoodDetailData good;
    private RecyclerView recyclerView;

    public static ParameterDialog newInstance(GoodDetailData data) {

        Bundle args = new Bundle();
        args.putSerializable("good", data);
        ParameterDialog fragment = new ParameterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Precondition: the argument must be a non-null GoodDetailData, since bindView calls its
        // getters without checks.
        good = (GoodDetailData) bundle.getSerializable("good");
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.btn).setOnClickListener(view -> dismiss());

        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ParameterAdapter adapter = new ParameterAdapter(R.layout.item_dialog_parmeter);
        recyclerView.setAdapter(adapter);

        List<ParameterData> data = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so missing and blank attributes are both
        // left out.
        if (!TextUtils.isEmpty(good.getPacking())) {
            data.add(new ParameterData("包装", good.getPacking()));
        }
        if (!TextUtils.isEmpty(good.getAttach())) {
            data.add(new ParameterData("附送", good.getAttach()));
        }
        if (!TextUtils.isEmpty(good.getRemark())) {
            data.add(new ParameterData("说明", good.getRemark()));
        }
        if (!TextUtils.isEmpty(good.getColour())) {
            data.add(new ParameterData("颜色", good.getColour()));
        }
        if (!TextUtils.isEmpty(good.getFlower())) {
            data.add(new ParameterData("花材", good.getFlower()));
        }
        // The count is shown only when positive, as decimal text; for example 0 is omitted and 11
        // shows as "11".
        if (good.getDNumber() > 0) {
            data.add(new ParameterData("朵数", String.valueOf(good.getDNumber())));
        }
        if (!TextUtils.isEmpty(good.getCode())) {
            data.add(new ParameterData("编号", good.getCode()));
        }
        // setList replaces the adapter contents; when every attribute is missing, the list is
        // empty and only the close button remains.
        adapter.setList(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_parmeter;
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
}
