/*
 * Order form screen. It receives the goods list and an order type, shows the items and totals, and
 * asks the presenter for the default address. Address, delivery date, coupon and buyer are each
 * chosen in another screen started for a result: request codes 2, 1, 3 and 4. onActivityResult
 * copies those answers into fields and the UI. submitOrder checks the fields and sends an
 * OrderReqData. When the created-order callback brings back an order number, it opens ActPay and
 * closes itself.
 */
package com.milanix.hua.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.my.module.AddressData;
import com.milanix.hua.my.module.CouponsTransmit;
import com.milanix.hua.my.view.ActAddress;
import com.milanix.hua.my.view.ActCoupons;
import com.milanix.hua.order.adapter.OrderEditorAdapter;
import com.milanix.hua.order.date.CalendarActivity;
import com.milanix.hua.order.module.OrderEditorData;
import com.milanix.hua.order.module.OrderReqData;
import com.milanix.hua.order.module.OrderRspData;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.JieQuNumber;
import com.milanix.hua.tools.MaxLengthEdit;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class ActOrderEditor extends StatusBarAct implements IPresenterListener {

    private AddressData addressData;

    /**
     * Taken from the intent and passed unchanged into the request.
     */
    private int type;

    private OrderPresent present;

    /**
     * Must hold at least one item: the total count and price are read from its last element.
     */
    private ArrayList<OrderEditorData> goodList;

    /**
     * Undiscounted total; coupon quota is subtracted from it only for display in tv_price.
     */
    private double allPrice;

    /**
     * -1, and time null, mean no delivery slot chosen yet; submitOrder blocks until year and time
     * are set.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;
    private String time;
    private int timeId = -1;

    private String buyerName;
    private String buyerPhone;

    /**
     * 0 until a coupon result arrives.
     */
    private double couponsQuota;

    /**
     * 0 means no coupon, and that 0 is also what gets sent as couponId.
     */
    private int couponsId;

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        // When an intent exists, its extras are assumed to be present.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            type = extras.getInt("type");
            goodList = extras.getParcelableArrayList("goods");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setToolBar("填写订单");
        present = new OrderPresent(this, mLifecycle, this);
        initSwitch();
        initGroup();
        initRecyclerView();
    }

    private void initGroup() {
        Group group = findViewById(R.id.group_show);
        int[] ids = group.getReferencedIds();
        // Every view referenced by group_show opens the address picker, passing null since
        // toAddress does not use the view.
        for (int id : ids) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAddress(null);
                }
            });
        }
    }

    private void initSwitch() {
        MaxLengthEdit editMsg = findViewById(R.id.edit_msg);
        editMsg.setHintText(findViewById(R.id.edit_hint_num));
        SwitchCompat switchMsg = findViewById(R.id.switch_msg);
        // The message area is shown only while the switch is on, but submitOrder reads edit_msg
        // whether or not it is visible.
        switchMsg.setOnCheckedChangeListener((buttonView, isChecked) -> setVisibility(R.id.msg_group, isChecked ? View.VISIBLE : View.GONE));
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderEditorAdapter adapter = new OrderEditorAdapter(R.layout.item_detail_goods);
        recyclerView.setAdapter(adapter);
        adapter.setList(goodList);
        // With two items whose last has allNumber 3 and allPrice 59.9, this shows a count of 3 and
        // a total of 59.9, then calls setCurrentPrice(0.0) so the payable amount starts at the
        // full total.
        setText(R.id.tv_number, "共" + goodList.get(goodList.size() - 1).getAllNumber() + "件");
        allPrice = goodList.get(goodList.size() - 1).getAllPrice();
        setText(R.id.tv_all_price, "总额：¥" + allPrice);
        setCurrentPrice(0.0);
    }

    private void setCurrentPrice(double quota) {
        // Subtracts via DecimalUtils rather than plain double minus. The result is shown after
        // going through JieQuNumber.calculateProfit.
        double price = DecimalUtils.sub(allPrice, quota);
        setText(R.id.tv_price, "¥" + JieQuNumber.calculateProfit(price));
    }

    @Override
    protected void initData() {
        // The reply arrives as callback type 12. If it has a body, it fills the address exactly as
        // a picked address would.
        present.getDefaultAddress();
    }

    public void toAddress(View view) {
        Bundle bundle = new Bundle();
        // Sends the current address, possibly null, under Constant.ADDRESS; the reply comes back
        // under request code 2.
        bundle.putSerializable(Constant.ADDRESS, addressData);
        startActivity2Result(ActAddress.class, bundle, 2);
    }

    public void toBuyer(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", buyerName);
        bundle.putString("phone", buyerPhone);
        startActivity2Result(ActBuyer.class, bundle, 4);
    }


    public void toCoupons(View view) {
        Bundle bundle = new Bundle();
        // Passes the current coupon id, the "order" tag and the undiscounted total as a string;
        // the chosen coupon returns under request code 3.
        bundle.putSerializable("key", new CouponsTransmit(couponsId, "order", String.valueOf(allPrice)));
        startActivity2Result(ActCoupons.class, bundle, 3);
    }

    /**
     * Checks run in a fixed order: address, buyer name, buyer phone, delivery date. The first that
     * fails shows a toast and nothing is sent.
     */
    public void submitOrder(View view) {
        OrderReqData reqData = new OrderReqData();
        if (addressData == null) {
            CustomToast.show(this, "请填写收货人信息", 2);
            return;
        }
        if (TextUtils.isEmpty(buyerName)) {
            CustomToast.show(this, "请填写订购人姓名", 2);
            return;
        }
        if (TextUtils.isEmpty(buyerPhone)) {
            CustomToast.show(this, "请填写订购人手机", 2);
            return;
        }
        if (year == -1 || TextUtils.isEmpty(time)) {
            CustomToast.show(this, "请选择送达日期", 2);
            return;
        }
        reqData.setType(type);
        reqData.setAddressId(addressData.get_id());
        reqData.setUserName(buyerName);
        reqData.setUserMobile(buyerPhone);
        reqData.setDistribuDate(year + "/" + month + "/" + day + " " + time);
        reqData.setCouponId(couponsId);
        reqData.setRemar(getTextById(R.id.edit_msg));
        List<OrderReqData.DataBean> dataBeans = new ArrayList<>();
        // Every item, including the last one that carries the totals, becomes one product line of
        // id and quantity.
        for (OrderEditorData data : goodList) {
            dataBeans.add(new OrderReqData.DataBean(data.getId(), data.getNumber()));
        }
        reqData.setProductArray(dataBeans);
        present.createOrder(reqData);
    }

    public void toDate(View view) {
        Bundle bundle = new Bundle();
        // Sends the current selection, -1 and null when none, under request code 1.
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putString("time", time);
        bundle.putInt("timeId", timeId);
        startActivity2Result(CalendarActivity.class, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent is applied, while a null Intent, as when
        // a picker is left without a result, changes nothing.
        if (data != null) {
            if (requestCode == 1) {
                year = data.getIntExtra("year", -1);
                month = data.getIntExtra("month", -1);
                day = data.getIntExtra("day", -1);
                time = data.getStringExtra("time");
                timeId = data.getIntExtra("timeId", -1);
                // The date shown here uses the same unpadded year/month/day form that submitOrder
                // sends.
                setText(R.id.tv_date, year + "/" + month + "/" + day);
                setText(R.id.tv_time, time + "(节假日当日送到)");
                setVisibility(R.id.tv_date_hint, View.GONE);
            } else if (requestCode == 2) {
                addressData = (AddressData) data.getSerializableExtra(Constant.ADDRESS);
                setAddress();
            } else if (requestCode == 3) {
                couponsQuota = data.getDoubleExtra("quota", 0);
                couponsId = data.getIntExtra("id", 0);
                setCurrentPrice(couponsQuota);
                // A quota of 0, including the default when "quota" is missing, resets the label to
                // gray and the payable amount to the full total.
                if (couponsQuota > 0) {
                    setTextColor(R.id.preferential_price, ContextCompat.getColor(this, R.color.tv_red));
                    setText(R.id.preferential_price, "-¥" + couponsQuota);
                } else {
                    setTextColor(R.id.preferential_price, ContextCompat.getColor(this, R.color.tv_gray));
                    setText(R.id.preferential_price, "请选择优惠券");
                }
            } else if (requestCode == 4) {
                buyerName = data.getStringExtra("name");
                buyerPhone = data.getStringExtra("phone");
                setText(R.id.tv_buyer, buyerName + "  " + buyerPhone);
            }
        }
    }

    private void setAddress() {
        // Switches from the "choose address" prompt to the filled address view; addressData must
        // be non-null here.
        setVisibility(R.id.group_show, View.VISIBLE);
        setVisibility(R.id.group_choose, View.GONE);
        setText(R.id.tv_user, addressData.getName() + "  " + addressData.getMobile());
        setText(R.id.tv_province, addressData.getProvince() + " " + addressData.getCity() + " " + addressData.getArea());
        setText(R.id.tv_address, addressData.getAddress());
    }

    @Override
    public void onRemoteDataCallBack(int type, Object data) {
        // Type 1 is the create-order reply. With an empty order number the screen stays open;
        // otherwise it hands the number and the server's actual price to ActPay, sets CART_REFRESH
        // and closes.
        if (type == 1) {
            ObjectEty<OrderRspData> ety = (ObjectEty<OrderRspData>) data;
            OrderRspData body = ety.getBody();
            if (TextUtils.isEmpty(body.getOrderNo())) return;
            Bundle bundle = new Bundle();
            bundle.putString("no", body.getOrderNo());
            bundle.putDouble("price", body.getActualPrice());
            startActivity(ActPay.class, bundle);
            Constant.CART_REFRESH = true;
            finish();
        } else if (type == 12) {
            ObjectEty<AddressData> ety = (ObjectEty<AddressData>) data;
            AddressData body = ety.getBody();
            if (body != null) {
                addressData = body;
                setAddress();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_editor;
    }
}
