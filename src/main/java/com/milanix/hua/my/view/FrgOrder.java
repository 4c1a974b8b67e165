/*
 * Paged order list for one status position, with pull to refresh, load more, a tap that opens
 * order details, and row buttons whose label text chooses the action: pay, confirm receipt or
 * write a review. OrderPresent answers through onRemoteDataCallBack: status 3 brings a page of
 * orders, status 6 follows a confirmed receipt and triggers a reload, and status 4 only stops the
 * spinner. The orRefresh flag links onActivityResult and onResume. A return from the detail or
 * comment screen reloads the list only when the expected result code comes back, while every other
 * resume reloads.
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.JsonObject;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.my.adapter.OrderAdapter;
import com.milanix.hua.my.module.OrderData;
import com.milanix.hua.my.module.OrderItemData;
import com.milanix.hua.order.view.ActPay;
import com.milanix.hua.order.view.OrderPresent;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.base.BaseFragment;

import java.util.List;

/**
 * 订单全部列表
 */
public class FrgOrder extends BaseFragment implements OnItemClickListener, IPresenterListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {
    private OrderAdapter orderAdapter;
    private OrderPresent present;
    private SwipeRefreshLayout swipe;
    /**
     * Starts true so the first onResume loads. onActivityResult can set it false so that one
     * resume skips the reload.
     */
    private boolean orRefresh = true;
    /**
     * Read from the arguments and sent as the third parameter of every getOrderList call, so each
     * instance lists one status group.
     */
    private int position;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam2;

    public FrgOrder() {
    }

    public static FrgOrder newInstance(int position, String param2) {
        FrgOrder fragment = new FrgOrder();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected Object getContentLayout() {
        // Reuses the coupon screen's layout, which provides the swipeRefresh and recycler_view ids
        // used below.
        return R.layout.frg_coupons;
    }

    @Override
    protected void initView(View view) {
        present = new OrderPresent(mContext, mLifecycle, this);
        swipe = view.findViewById(R.id.swipeRefresh);
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(R.color.first_main, R.color.main);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        RecyclerView rvOrder = view.findViewById(R.id.recycler_view);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        // The second argument 10 goes to the adapter, and every request reads the page size back
        // through getPageSize.
        orderAdapter = new OrderAdapter(R.layout.item_my_order, 10);
        orderAdapter.setOnItemClickListener(this);
        orderAdapter.setOnItemChildClickListener(this);
        // Scrolling to the end through the adapter's load-more module calls onLoadMore.
        orderAdapter.getLMM().setOnLoadMoreListener(this);
        orderAdapter.setEmptyLayoutContent(R.drawable.png_empty_order, "暂无订单~~");
        rvOrder.setAdapter(orderAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a false flag set there skips
        // exactly this load. Example: the detail screen returns a code other than
        // RESULT_CODE_DETAIL, so orRefresh is false, the load is skipped, and the flag is reset to
        // true.
        if (orRefresh) {
            getData();
        }
        orRefresh = true;
    }

    /***
     * 获取数据
     */
    public void getData() {
        swipe.setRefreshing(true);
        // The page number is reset to 1 so that a reload replaces the list instead of continuing
        // from the last page.
        orderAdapter.setPageNum(1);
        present.getOrderList(orderAdapter.getPageNum(), orderAdapter.getPageSize(), this.position);
    }

    /***
     * 去详情页
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        OrderItemData data = orderAdapter.getItem(position);
        int status = 0;
        String orderNO;
        // An order whose status text is "待付款" (awaiting payment) opens its details by the parent
        // order number with status 0. Any other order opens by its first product's sub-order
        // number with status 1.
        if (data.getOrderStatus().equals("待付款")) {
            orderNO = data.getOderNo();
            status = 0;
        } else {
            orderNO = data.getProductList().get(0).getSonOrderNo();
            status = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNO);
        bundle.putInt("status", status);
        // The detail screen is started for a result, which onActivityResult turns into the
        // orRefresh decision.
        startActivity2Result(ActOrderDetail.class, bundle, Constant.REQUEST_CODE_DETAIL);
    }

    @Override
    public void onRemoteDataCallBack(int status, Object result) {
        switch (status) {
            case 3:
                swipe.setRefreshing(false);
                ObjectEty<OrderData> ety = (ObjectEty<OrderData>) result;
                OrderData orderData = ety.getBody();
                List<OrderItemData> list = orderData.getList();
                // The page goes to the adapter's setLoadMoreData. Nothing here moves the page
                // number, and onLoadMore requests whatever getPageNum returns.
                orderAdapter.setLoadMoreData(list, 0, 3);
                break;
            case 6://确认收货
                // After a confirmed receipt, the list reloads from page 1 with the spinner shown,
                // so the order appears in its new status.
                getData();
                break;
            case 4:
                swipe.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // No setRefreshing(true) call here, because the swipe gesture already shows the spinner.
        // Only the page is reset.
        orderAdapter.setPageNum(1);
        present.getOrderList(orderAdapter.getPageNum(), orderAdapter.getPageSize(), this.position);
    }

    @Override
    public void onLoadMore() {
        // Unlike refresh, the page number is not reset, so the request continues from the
        // adapter's current page.
        present.getOrderList(orderAdapter.getPageNum(), orderAdapter.getPageSize(), this.position);
    }

    /***
     * 确认收货 待评价评价  去支付
     * @param adapter
     * @param view
     * @param orderPosition
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int orderPosition) {
        OrderItemData item = orderAdapter.getItem(orderPosition);
        // All row actions work on the first product's sub-order, apart from payment, which uses
        // the parent order number.
        OrderItemData.DataBean dataBean = item.getProductList().get(0);
        String sonOrderNo = dataBean.getSonOrderNo();
        // The action is chosen by the tapped view's label, so the adapter's button texts must
        // match these case strings exactly, and the clicked child must be a TextView.
        String operation = ((TextView) view).getText().toString();
        switch (operation) {
            case "去支付"://未支付
                Bundle bundle1 = new Bundle();
                bundle1.putString("no", item.getOderNo());
                // Payment is started with the parent order number and its actual price under the
                // keys "no" and "price".
                bundle1.putDouble("price", item.getActualPrice());
                startActivity(ActPay.class, bundle1);
                break;
            case "确认收货":
                InterruptDialog dialog = InterruptDialog.newInstance("确认收货吗？");
                // The confirm request is sent only after the user accepts the dialog, and its
                // answer arrives as status 6.
                dialog.addOnDialogClickListener(()->{
                    JsonObject object = new JsonObject();
                    object.addProperty("sonOrderNo", sonOrderNo);
                    present.confirmOrder(object);
                });
                dialog.show(getFragmentManager());
                break;
            case "待评价":
                Bundle bundle = new Bundle();
                bundle.putString("sonOrderNo", sonOrderNo);
                bundle.putString("image", dataBean.getImage());
                bundle.putString("title", dataBean.getTitle());
                // The sub-order number, image and title go to the review screen, whose result code
                // decides whether this list reloads.
                startActivity2Result(ActSubmitComment.class, bundle, Constant.REQUEST_CODE_COMMENT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_DETAIL) {
            // The list reloads on the next resume only when the detail screen returns
            // RESULT_CODE_DETAIL. Any other code, including a cancel, keeps the current list.
            orRefresh = resultCode == Constant.RESULT_CODE_DETAIL;
        } else if (requestCode == Constant.REQUEST_CODE_COMMENT) {
            orRefresh = resultCode == Constant.RESULT_CODE_COMMENT;
        }
    }
}
