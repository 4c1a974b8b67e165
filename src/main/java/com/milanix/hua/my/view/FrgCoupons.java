/*
 * Shows a pull-to-refresh list of coupons of one type and, when opened from an order, lets the
 * user pick a coupon and hands its id and quota back as a result. newInstance packs a
 * CouponsTransmit and the type into the arguments, onCreate reads them back, and initView builds
 * the presenter, adapter and swipe layout from them. normalLoad turns the spinner on and asks
 * MyPresent for the list. The answer arrives in onRemoteDataCallBack as status 1, which fills the
 * list or shows an empty view and stops the spinner. A pull to refresh or a return from login runs
 * the same load again.
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.my.adapter.CouponsAdapter;
import com.milanix.hua.my.adapter.MyPresent;
import com.milanix.hua.my.module.CouponsData;
import com.milanix.hua.my.module.CouponsTransmit;
import com.vallevan.baselib.base.BaseFragment;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.ToastUtils;

import java.util.List;

public class FrgCoupons extends BaseFragment implements IPresenterListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private int type;
    private CouponsAdapter couponsAdapter;
    private MyPresent present;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipe;
    private CouponsTransmit couponsTransmit;
    public FrgCoupons() {
        // Required empty public constructor
    }
    /**
     * The argument keys "key" and "type" must match the ones onCreate reads, or the fragment
     * starts with no transmit.
     */
    public static FrgCoupons newInstance(CouponsTransmit couponsTransmit, int type) {
        FrgCoupons fragment = new FrgCoupons();
        Bundle args = new Bundle();
        args.putSerializable("key", couponsTransmit);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and couponsTransmit stays null, and initView then throws
        // on getId, so create this fragment through newInstance.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            couponsTransmit = (CouponsTransmit) getArguments().getSerializable("key");
        }
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.frg_coupons;
    }

    @Override
    protected void initView(View view) {
        // Passing this as the listener routes every presenter answer to onRemoteDataCallBack.
        present = new MyPresent(mContext, mLifecycle, this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the transmit's id and the type along with the item layout.
        couponsAdapter = new CouponsAdapter(R.layout.item_my_coupons,couponsTransmit.getId(),type);
        couponsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(couponsAdapter);
        swipe = view.findViewById(R.id.swipeRefresh);
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(R.color.first_main, R.color.main);
    }

    @Override
    protected void normalLoad() {
        // The spinner is switched on before the request and switched off in the status 1 branch
        // when the list comes back.
        swipe.setRefreshing(true);
        // The query sends the coupon type together with the price carried by the transmit.
        present.getCouponList(type, couponsTransmit.getPrice());
    }

    @Override
    public void onRemoteDataCallBack(int status, Object result) {
        switch (status) {
            case 1:
                // Unchecked cast: a status 1 result must be a ListEty of CouponsData, or this line
                // throws ClassCastException.
                ListEty<CouponsData> couponsDataListEty = (ListEty<CouponsData>) result;
                List<CouponsData> list = couponsDataListEty.getBody();
                if (list == null || list.isEmpty()) {
                    // Clearing the list first means a refresh that returns nothing replaces stale
                    // rows with the empty view.
                    couponsAdapter.setList(null);
                    // Inflating against recyclerView with attachToRoot false gives the view the
                    // parent's layout params but leaves attaching it to the adapter.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.base_empty_layout, recyclerView, false);
                    ImageView imageView = view.findViewById(R.id.img);
                    TextView textView = view.findViewById(R.id.tv);
                    imageView.setImageResource(R.drawable.png_empty_coupons);
                    textView.setText("暂无优惠券～～");
                    couponsAdapter.setEmptyView(view);
                } else {
                    couponsAdapter.setList(list);
                }
                swipe.setRefreshing(false);
                break;
        }
    }

    /**
     * 设置优惠劵id和面值
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Picking a coupon is possible only when the transmit's from value equals "order". FrgMy
        // opens this screen with "my", so taps there do nothing.
        if (couponsTransmit.getFrom().equals("order")) {
            if (type == 2 || type == 3) {

            } else {
                CouponsData couponsData = couponsAdapter.getItem(position);
                // A coupon with status 0 shows a "conditions not met" toast instead of being
                // returned.
                if (couponsData.getStatus() == 0) {
                    ToastUtils.updateToast(mContext, "不满足使用条件", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", couponsData.getId());
                    intent.putExtra("quota", couponsData.getQuota());
                    // Result code 2 carries the chosen coupon's id and quota under the keys "id"
                    // and "quota".
                    finish2Result(2, intent);
                }
            }
        }
    }

    /***不使用优惠劵**/
    public void setEmptyValue() {
        // Uses the same result code and keys as a real pick, so the caller reads id 0 and quota
        // 0.0 through the same path.
        Intent intent = new Intent();
        intent.putExtra("id", 0);
        intent.putExtra("quota", 0.0);
        finish2Result(2, intent);
    }

    @Override
    public void onRefresh() {
        // A pull runs the full normalLoad, which also sets the spinner again.
        normalLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录返回后重新加载
        if (requestCode == BaseConstant.REQUEST_TO_LOGIN && resultCode == BaseConstant.RESULT_TO_LOGIN) {
            normalLoad();
        }
    }
}
