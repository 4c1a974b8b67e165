/*
 * Shows one order's details and offers the actions its status allows. initData asks OrderPresent
 * for the details, and replies arrive in onRemoteDataCallBack by type: 5 fills the screen and
 * stores data, 8 brings cancel reasons for a dialog, 7 reports a cancellation and 6 a confirmed
 * receipt. Clicks on the two buttons are dispatched by their current label, so the labels set for
 * type 5 decide what a click does. Any change (cancel, receipt, review) sets orRefresh, so leaving
 * returns Constant.RESULT_CODE_DETAIL to the caller.
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.dialog.CauseDialog;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.my.adapter.OrderDetailAdapter;
import com.milanix.hua.my.module.OrderDetailData;
import com.milanix.hua.order.view.ActPay;
import com.milanix.hua.order.view.OrderPresent;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.HalloStatusBar;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.ToastUtils;

import java.util.List;

public class ActOrderDetail extends BaseActivity implements IPresenterListener, OnItemClickListener {
    private String orderNo;
    /**
     * 0 means the whole order; any other value makes type 5 show the sub-order ("son") number and
     * prices.
     */
    private int status;
    private RecyclerView recyclerView;
    private OrderDetailAdapter adapter;
    private OrderPresent present;
    private ImageView imgStatus;
    /**
     * Null until the first type 5 reply; btnClick, the cancel dialog and the receipt dialog all
     * read it.
     */
    private OrderDetailData data;
    /**
     * Set once the order has changed here, so finishActOrResult reports it to the caller.
     */
    private boolean orRefresh;

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                orderNo = extras.getString("orderNo", "");
                // getInt falls back to 0 when the key is absent, which selects the whole-order
                // fields.
                status = extras.getInt("status");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_detail;
    }

    @Override
    protected void initView() {
        HalloStatusBar.INSTANCE.setActivityAdapter(this);
        HalloStatusBar.INSTANCE.setStatusColor(this, false);
        // The presenter reports every reply back to this activity through onRemoteDataCallBack.
        present = new OrderPresent(this, mLifecycle, this);
        imgStatus = findViewById(R.id.img_status);
        // btn_01 and btn_02 go through the same onClick, which acts on their text rather than
        // their id.
        addOnClickListener(R.id.tool_back, R.id.btn_01, R.id.btn_02);
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderDetailAdapter(R.layout.item_my_order_goods);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Also used to reload after a confirmation or review. The answer arrives as type 5.
        present.getOrderDetails(orderNo, status);
    }

    @Override
    public void onRemoteDataCallBack(int type, Object object) {
        switch (type) {
            case 5: // 详情
                data = (OrderDetailData) ((ObjectEty) object).getBody();
                setText(R.id.tv_name, data.getName() + "  " + data.getMobile());
                setText(R.id.tv_address, "地址：" + data.getProvince() + data.getCity() + data.getArea() + data.getAddress());
                setText(R.id.tv_send, data.getDistribuDate());
                // With status 0 the price fields come from getTotalPrice, getCouponPrice and
                // getActualPrice; with status 3, for example, the getSon... variants are used
                // instead.
                if (status == 0) {
                    setText(R.id.tv_no, data.getOrderNo());
                    setText(R.id.tv_all_price, "¥" + DecimalUtils.stripTrailingZeros(data.getTotalPrice()));
                    setText(R.id.tv_coupons_price, "-¥" + DecimalUtils.stripTrailingZeros(data.getCouponPrice()));
                    setText(R.id.tv_price, "¥" + DecimalUtils.stripTrailingZeros(data.getActualPrice()));
                } else {
                    setText(R.id.tv_no, data.getSonOrderNo());
                    setText(R.id.tv_all_price, "¥" + DecimalUtils.stripTrailingZeros(data.getSonTotalPrice()));
                    setText(R.id.tv_coupons_price, "-¥" + DecimalUtils.stripTrailingZeros(data.getSonCouponPrice()));
                    setText(R.id.tv_price, "¥" + DecimalUtils.stripTrailingZeros(data.getSonActualPrice()));
                }
                setText(R.id.tv_place_order_date, data.getCreateDate());
                // Pay types other than 1 and 2 leave tv_pay as it was.
                if (data.getPayType() == 1) {
                    setText(R.id.tv_pay, "微信");
                } else if (data.getPayType() == 2) {
                    setText(R.id.tv_pay, "支付宝");
                }
                setText(R.id.tv_cancel_order_date, data.getCancelDate());
                setText(R.id.tv_pay_date, data.getPayDate());
                setText(R.id.tv_send_date, data.getDeliverDate());
                setText(R.id.tv_get_date, data.getReceivDate());
                setText(R.id.tv_status, data.getStatus());
                adapter.setList(data.getProductLt());
                // The status text chooses the buttons and the image; a text not listed here leaves
                // both as the layout or an earlier reply left them.
                switch (data.getStatus()) {
                    case "待付款":
                        setText(R.id.btn_01, "去支付");
                        setText(R.id.btn_02, "取消订单");
                        getView(R.id.btn_02).setSelected(true);
                        setVisibility(R.id.btn_01, View.VISIBLE);
                        setVisibility(R.id.btn_02, View.VISIBLE);
                        imgStatus.setImageResource(R.drawable.order_wait_pay);
                        break;
                    case "待发货":
                        imgStatus.setImageResource(R.drawable.order_send);
                        setDefault();
                        break;
                    case "待收货":
                        setVisibility(R.id.btn_01, View.VISIBLE);
                        setText(R.id.btn_01, "确认收货");
                        imgStatus.setImageResource(R.drawable.order_received);
                        break;
                    case "交易完成":
                        // ctStatus 1 offers the "待评价" button, 2 hides the buttons; any other value
                        // changes neither.
                        if (data.getCtStatus() == 1) {//未评价
                            setVisibility(R.id.btn_01, View.VISIBLE);
                            setText(R.id.btn_01, "待评价");
                        } else if (data.getCtStatus() == 2) {
                            setDefault();
                        }
                        imgStatus.setImageResource(R.drawable.order_comment);
                        break;
                    case "已取消":
                        imgStatus.setImageResource(R.drawable.order_cancel);
                        setDefault();
                        break;
                }
                break;
            case 7://  取消订单
                ToastUtils.updateToast(this, "取消成功", Toast.LENGTH_SHORT);
                orRefresh = true;
                // A cancelled order closes this screen instead of reloading it.
                finishActOrResult();
                break;
            case 6://  确认收货
                ToastUtils.updateToast(this, "确认收货成功", Toast.LENGTH_SHORT);
                orRefresh = true;
                // Reloads the details, so the next type 5 reply shows the new status and buttons.
                initData();
                break;
            case 8: // 获取取消理由
                // The reasons list is passed to the dialog as a JSON string.
                List list = ((ListEty) object).getBody();
                CauseDialog dialog = CauseDialog.newInstance(JsonUtil.getInstance().objToJson(list));
                dialog.addOnClickListener(crId -> {
                    JsonObject obj = new JsonObject();
                    // Needs data from an earlier type 5 callback.
                    obj.addProperty("orderno", data.getOrderNo());
                    // crId is the reason the user picked in the dialog.
                    obj.addProperty("crId", crId);
                    present.cancelOrder(obj);
                });
                dialog.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Hides both action buttons and also the bg07 view.
     */
    private void setDefault() {
        setVisibility(R.id.btn_01, View.GONE);
        setVisibility(R.id.btn_02, View.GONE);
        setVisibility(R.id.bg07, View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                finishActOrResult();
                break;
            case R.id.btn_02:
            case R.id.btn_01:
                // The button's label, not its id, picks the action, so these strings must match
                // the ones set for type 5.
                btnClick(((TextView) v).getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the same path as the toolbar back, so a change is still
        // reported.
        finishActOrResult();
    }

    private void finishActOrResult() {
        // Without a change no result is set, and the caller gets the default canceled result.
        if (orRefresh) setResult(Constant.RESULT_CODE_DETAIL);
        finish();
    }

    private void btnClick(String text) {
        switch (text) {
            case "去支付":
                Bundle bundle = new Bundle();
                // Payment always uses the whole-order number and actual price, whatever the
                // status.
                bundle.putString("no", data.getOrderNo());
                bundle.putDouble("price", data.getActualPrice());
                startActivity(ActPay.class, bundle);
                break;
            case "取消订单":
                showDialog("确认取消订单吗？");
                break;
            case "确认收货":
                showDialog("确认收货吗？");
                break;
            case "待评价":
                Bundle bundle1 = new Bundle();
                bundle1.putString("sonOrderNo", data.getSonOrderNo());
                // Takes image and title from the first product only, so the product list must not
                // be empty.
                bundle1.putString("image", data.getProductLt().get(0).getImage());
                bundle1.putString("title", data.getProductLt().get(0).getTitle());
                startActivity2Result(ActSubmitComment.class, bundle1, Constant.REQUEST_CODE_COMMENT);
                break;
        }
    }

    private void showDialog(String msg) {
        InterruptDialog dialog = InterruptDialog.newInstance(msg);
        dialog.addOnDialogClickListener(() -> {
            // Tells the two dialogs apart by their text: "确认取消订单吗？" contains 取消, "确认收货吗？" does
            // not. Cancelling first fetches reasons (type 8) instead of cancelling directly.
            if (msg.contains("取消")) {
                present.getCancelReason();
            } else {
                JsonObject obj = new JsonObject();
                obj.addProperty("sonOrderNo", data.getSonOrderNo());
                present.confirmOrder(obj);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a submitted comment triggers a reload; other results from that screen are ignored.
        if (requestCode == Constant.REQUEST_CODE_COMMENT && resultCode == Constant.RESULT_CODE_COMMENT) {
            orRefresh = true;
            initData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Uses this activity's adapter field rather than the parameter to get the typed item and
        // its product id.
        int pid = this.adapter.getItem(position).getPid();
        Bundle bundle = new Bundle();
        bundle.putInt("id", pid);
        startActivity(ActGoodsDetail.class, bundle);
    }
}
