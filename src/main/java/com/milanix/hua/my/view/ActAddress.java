/*
 * Shows the user's address list, lets them add or edit entries, and lets them pick one and return
 * it to the caller. Launch extras supply from and the currently chosen address, whose id goes to
 * the adapter. initView must create the presenter before initData requests the list, and each
 * reply arrives in onRemoteDataCallBack as type 2. Add and edit both open ActAddressEditor with
 * request code 1, and result code 2 from it triggers a reload. Tapping a row returns it with
 * result code 2 unless from is "my".
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.my.adapter.AddressAdapter;
import com.milanix.hua.my.module.AddressData;
import com.milanix.hua.my.module.AddressPresent;
import com.milanix.hua.tools.Constant;

import java.util.List;

/**
 * Description:地址列表
 */
public class ActAddress extends StatusBarAct implements OnItemClickListener, IPresenterListener, OnItemChildClickListener {
    private RecyclerView recyclerView;
    private AddressPresent present;
    private AddressData addressData;
    private AddressAdapter adapter;
    /**
     * If from equals "my", row taps do nothing; any other value, null included, makes a tap return
     * the tapped address to the caller.
     */
    private String from;
    /**
     * Defaults to an empty string, which is what the adapter receives when no address extra was
     * passed.
     */
    private String addressId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_address;
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                from = extras.getString("from");
                // The address passed in, if any, supplies the id handed to AddressAdapter in
                // initView.
                addressData = (AddressData) extras.getSerializable(Constant.ADDRESS);
                if (addressData != null) {
                    addressId = addressData.get_id();
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setToolBar("收货地址");
        present = new AddressPresent(this, mLifecycle, this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // addressId is fixed at construction, so it comes only from the launch extras and does not
        // change when the list reloads.
        adapter = new AddressAdapter(R.layout.item_address, addressId);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        present.getAddressList();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // TextUtils.equals accepts null, so a missing from extra counts as not "my" and selection
        // proceeds.
        if (!TextUtils.equals(from, "my")) {
            // ActAddress.this.adapter is needed because the parameter named adapter shadows the
            // field.
            AddressData item = ActAddress.this.adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra(Constant.ADDRESS, item);
            // The caller receives result code 2 with the tapped AddressData under
            // Constant.ADDRESS.
            setResult(2, intent);
            finish();
        }
    }


    /**
     * Opens the editor in "new" mode with no address, and request code 1 routes its result to
     * onActivityResult.
     */
    public void toAddressNew(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "new");
        startActivity2Result(ActAddressEditor.class, bundle, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 2 reloads. ActAddressEditor sets result 2 after a successful
        // add, update or delete, so leaving the editor without saving keeps the current list.
        if (requestCode == 1 && resultCode == 2) {
            //更新地址成功了
            present.getAddressList();
        }
    }

    @Override
    public void onRemoteDataCallBack(int type, Object data) {
        // Only type 2 is handled here; this screen never calls operateAddress, so type 1 does not
        // arrive.
        if (type == 2) {
            // This unchecked cast relies on the presenter sending a ListEty<AddressData> under
            // type 2.
            ListEty<AddressData> ety = (ListEty<AddressData>) data;
            List<AddressData> body = ety.getBody();
            if (body != null && !body.isEmpty()) {
                adapter.setList(body);
            } else {
                // For an empty or null body, a new empty-state view is inflated with recyclerView
                // supplying layout params but not attached (false), then given the address
                // placeholder image and text.
                View view = getLayoutInflater().inflate(R.layout.base_empty_layout, recyclerView, false);
                ImageView img = view.findViewById(R.id.img);
                TextView tv = view.findViewById(R.id.tv);
                img.setImageResource(R.drawable.png_empty_address);
                tv.setText("您暂时还没有收货地址哦~~");


                // setList(null) clears rows left from an earlier load, for example when the last
                // address was deleted and the reload comes back empty.
                adapter.setList(null);
                adapter.setEmptyView(view);
            }

        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Every child click on a row lands here and opens the editor in "edit" mode with that
        // row's AddressData; request code 1 again triggers a reload on success.
        Bundle bundle = new Bundle();
        bundle.putString("key", "edit");
        AddressData item = ActAddress.this.adapter.getItem(position);
        bundle.putSerializable(Constant.ADDRESS, item);
        startActivity2Result(ActAddressEditor.class, bundle, 1);
    }
}
