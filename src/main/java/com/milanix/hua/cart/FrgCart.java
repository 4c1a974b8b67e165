/*
 * Shows the shopping cart as three lists: purchasable items under a select-all header, invalid
 * items under a clear-all header, and recommended products. It also keeps a running price for the
 * checked items. Replies from CartPresent arrive in onRemoteDataCallBack: tag 1 rebuilds the
 * lists, 101 applies the quantity change recorded by operate, and 102 refetches everything. The
 * shared Constant.CART_REFRESH flag gates the reload in onResume; it is raised after login and, in
 * "detail" mode, after each edit. operateCode, operateData and operatePos carry the edited row
 * from the click to the server reply.
 */
package com.milanix.hua.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.cart.module.CartData;
import com.milanix.hua.cart.module.CartDelRq;
import com.milanix.hua.cart.module.CartNumData;
import com.milanix.hua.classify.adapter.ClassifyDetailAdapter;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.order.module.OrderEditorData;
import com.milanix.hua.order.view.ActOrderEditor;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.JieQuNumber;
import com.vallevan.baselib.base.BaseFragment;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.HalloStatusBar;

import java.util.ArrayList;
import java.util.List;

public class FrgCart extends BaseFragment implements IPresenterListener, OnItemChildClickListener, OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private CartAdapter cartAdapter;
    private CartPresent present;
    private String mParam1;
    private String mParam2;
    /**
     * Sum of price × quantity over the checked normal items. calculatorPrice and notifyCartAdapter
     * rebuild it from zero, and submit copies it into every order line.
     */
    private double priceTotal;
    private CartAdapter failAdapter;
    private ClassifyDetailAdapter recommendAdapter;
    /**
     * Select-all box in the normal list's header; each tag-1 reply inflates a new header and
     * repoints this field.
     */
    private CheckBox cbAll;
    /**
     * 1 for minus, 2 for plus; operate sets it and the 101 reply reads it to decide the local ±1.
     */
    private int operateCode;
    /**
     * Item and position of the last child click, kept so the row can be updated once the server
     * replies.
     */
    private CartData.DataBean operateData;
    private int operatePos;

    /**
     * param1 selects the mode: "detail" hides the title bar and makes every edit raise
     * CART_REFRESH again, while any other value sets up the status bar instead.
     */
    public static FrgCart newInstance(String param1, String param2) {
        FrgCart fragment = new FrgCart();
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
        return R.layout.frg_cart;
    }

    @Override
    protected void initView(View view) {
        // 从详情或Home
        if (mParam1.equals("detail")) setVisibility(R.id.tool_title, View.GONE);
        else HalloStatusBar.INSTANCE.setTopAdapter(getResources(), view.findViewById(R.id.status_bar));
        // The presenter has to exist before onResume runs, because onResume may call getCartList.
        present = new CartPresent(mContext, mLifecycle, this);
        addOnClickListener(R.id.btn_submit);
        initCartRecycler(view);
        initFailRecycler(view);
        initRecommendRecycler(view);
    }

    /**
     * Runs on every return to the fragment, so it both applies the logged-in or logged-out layout
     * and performs the one-off reload while CART_REFRESH is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Constant.IS_LOGIN) {
            // 1.去登录 2.登录成功后当前页重置
            setEmptyTop(false);
            setVisibility(R.id.group1, View.GONE);
            setVisibility(R.id.group2, View.GONE);
        } else {
            setVisibility(R.id.group1, View.VISIBLE);
            setVisibility(R.id.group2, View.VISIBLE);
        }
        // 1.登录进入 2.详情添加了商品
        if (Constant.CART_REFRESH) {
            // 价格会复位了， 但是选择状态还是在的，要刷新
            setText(R.id.tv_all_price, "¥0.00");
            // Clearing the flag right after the request makes the reload happen once per raise;
            // login, a detail edit or a new ActCart raises it again.
            present.getCartList();
            Constant.CART_REFRESH = false;
        }
    }

    // 推荐
    private void initRecommendRecycler(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_recommend);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recommendAdapter = new ClassifyDetailAdapter(R.layout.item_classify_detail, 10);
        // Item clicks here reach only onItemClick, which opens the product detail by its id.
        recommendAdapter.setOnItemClickListener(this);
        recycler.setAdapter(recommendAdapter);
    }

    // 正常
    private void initCartRecycler(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_cart);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        cartAdapter = new CartAdapter(R.layout.item_cart, false);
        // Only this adapter gets the child-click listener; failAdapter is built with isFail true
        // and registers no child views, so invalid rows stay inert.
        cartAdapter.setOnItemChildClickListener(this);
        recycler.setAdapter(cartAdapter);
    }

    // 失效
    private void initFailRecycler(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_cart_fail);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        failAdapter = new CartAdapter(R.layout.item_cart, true);
        recycler.setAdapter(failAdapter);
    }

    @Override
    public void onRemoteDataCallBack(int whichApi, Object dataEty) {
        switch (whichApi) {
            case 1:
                // Tag 1 is the cart-list reply from CartPresent.getCartList.
                CartData cartData = ((ObjectEty<CartData>) dataEty).getBody();
                // A missing body leaves every list as it was.
                if (cartData == null) return;
                // The server's item count updates the shared count before the lists are rebuilt.
                notifyNum(cartData.getNumber());
                List<CartData.DataBean> normal = cartData.getNormallt();
                if (normal != null && !normal.isEmpty()) {
                    // A fresh header is inflated on each reload and any old one is removed first,
                    // so one header shows and cbAll refers to the visible box.
                    View headView = getLayoutInflater().inflate(R.layout.item_cart_head, null);
                    cbAll = headView.findViewById(R.id.cb_all);
                    // 全选
                    cbAll.setOnClickListener(v -> notifyCartAdapter(cbAll.isChecked()));
                    cartAdapter.removeAllHeaderView();
                    cartAdapter.addHeaderView(headView);
                    cartAdapter.setList(normal);
                } else setEmptyTop(true);

                List<CartData.DataBean> invalid = cartData.getInvalidlt();
                if (invalid != null && !invalid.isEmpty()) {
                    View headView = getLayoutInflater().inflate(R.layout.item_cart_head_fail, null);
                    // Gathers the id of every invalid item currently shown and, after
                    // confirmation, deletes them all in one request.
                    headView.findViewById(R.id.btn_clear_fail).setOnClickListener(v -> {
                        List<String> ids = new ArrayList<>();
                        for (CartData.DataBean dataBean : failAdapter.getData())
                            ids.add(dataBean.getId());
                        operateDel(ids, "确定清空吗？");
                    });
                    failAdapter.removeAllHeaderView();
                    failAdapter.addHeaderView(headView);
                    failAdapter.setList(invalid);
                } else failAdapter.setList(null);

                List<SearchData.DataBean> productlt = cartData.getProductlt();
                // An empty or missing recommendation list keeps the previous recommendations
                // instead of clearing them.
                if (productlt != null && productlt.size() > 0) {
                    recommendAdapter.setList(productlt);
                }
                break;
            case 101:
                CartNumData body = ((ObjectEty<CartNumData>) dataEty).getBody();
                if (body != null) {
                    // The row moves by one only after a non-null reply: number 3 with operateCode
                    // 1 becomes 2, and with operateCode 2 becomes 4.
                    if (operateCode == 1) operateData.setNumber(operateData.getNumber() - 1);
                    else operateData.setNumber(operateData.getNumber() + 1);
                    // 加上头部
                    cartAdapter.notifyItemChanged(operatePos + 1);
                    notifyNum(body.getNumber());
                }
                // The total is recomputed even without a body, so it matches the current
                // quantities and checks.
                calculatorPrice();
                // In detail mode each edit raises the flag, so the next cart fragment to resume
                // reloads from the server.
                if (mParam1.equals("detail")) Constant.CART_REFRESH = true;
                break;
            case 102:
                // refresh
                present.getCartList();
                // The total stays at zero until the reload arrives and items are checked again.
                setText(R.id.tv_all_price, "¥0.00");

                if (mParam1.equals("detail")) Constant.CART_REFRESH = true;
                break;
        }
    }

    // 购物车空情况下显示界面
    private void setEmptyTop(boolean toHome) {
        // toHome true leads back to shopping: MainActivity switches to tab 0, ActCart (opened
        // from a product's detail) closes; false starts login.
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty_cart, null);
        TextView btn = emptyView.findViewById(R.id.btn_to_home);
        btn.setText(toHome ? "去逛逛" : "去登录");
        btn.setOnClickListener(v -> {
            if (!toHome) isLogin(false);
            else if (mContext instanceof MainActivity) ((MainActivity) mContext).switchFrg(0);
            else getActivity().finish();
        });
        // Clearing the data lets the adapter show the empty view in place of rows.
        cartAdapter.setList(null);
        cartAdapter.setEmptyView(emptyView);
    }

    // 全选
    private void notifyCartAdapter(boolean isChecked) {
        // Copies the header box's state into every item and sums only while checking; unchecking
        // everything leaves the total at 0.00.
        priceTotal = 0;
        for (CartData.DataBean bean : cartAdapter.getData()) {
            bean.setChecked(isChecked);
            if (bean.isChecked()) {
                formula(bean.getPrice(), bean.getNumber());
            }
        }
        setText(R.id.tv_all_price, "¥" + JieQuNumber.calculateProfit(priceTotal));
        // A full refresh, since every row's checkbox may have changed.
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row is stored before any request so the later reply can update that same
        // row.
        operateData = cartAdapter.getItem(position);
        operatePos = position;
        int pid = operateData.getPid();
        switch (view.getId()) {
            case R.id.img:
                Bundle b = new Bundle();
                b.putInt("id", cartAdapter.getItem(position).getPid());
                startActivity(ActGoodsDetail.class, b);
                break;
            case R.id.check_box:
                // The CheckBox has already toggled when the click arrives, so its new state is
                // copied into the item and the total is recomputed.
                CheckBox cb = (CheckBox) view;
                operateData.setChecked(cb.isChecked());
                calculatorPrice();
                break;
            case R.id.btn_add:
                operate(pid, 2);
                break;
            case R.id.btn_subtract:
                // The minus button never takes a quantity below 1; removing the item goes through
                // delete instead.
                if (operateData.getNumber() == 1) return;
                operate(pid, 1);
                break;
            case R.id.btn_delete:
                List<String> ids = new ArrayList<>();
                ids.add(operateData.getId());
                operateDel(ids, "确定删除该商品吗？");
                break;
        }
    }

    /**
     * Sends pid with type 1 (minus) or 2 (plus); operateCode is stored first because the tag-101
     * handler reads it to adjust the row.
     */
    private void operate(int pid, int code) {
        operateCode = code;
        JsonObject obj = new JsonObject();
        obj.addProperty("pid", pid);
        obj.addProperty("type", code);
        present.operateCart("reduceOrIncr", obj);
    }

    // 删除
    private void operateDel(List<String> ids, String content) {
        // Nothing is sent unless the user confirms; the captured ids are then wrapped in a
        // CartDelRq.
        InterruptDialog dialog = InterruptDialog.newInstance(content);
        dialog.addOnDialogClickListener(() -> {
            CartDelRq rq = new CartDelRq(ids);
            present.operateCart("deleteProduct", rq);
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Rebuilds priceTotal from zero and syncs the select-all box. The box ends checked only when
     * no normal item is unchecked, so an empty list also leaves it checked.
     */
    private void calculatorPrice() {
        priceTotal = 0;
        boolean isChecked = true;
        for (CartData.DataBean bean : cartAdapter.getData()) {
            if (bean.isChecked())
                formula(bean.getPrice(), bean.getNumber());
            else isChecked = false;
        }
        cbAll.setChecked(isChecked);
        setText(R.id.tv_all_price, "¥" + JieQuNumber.calculateProfit(priceTotal));
    }

    /**
     * Adds price × number to priceTotal through DecimalUtils; for example, price 12.5 with number
     * 2 adds 25.0.
     */
    private void formula(double price, int number) {
        priceTotal = DecimalUtils.add(DecimalUtils.mul(price, number), priceTotal);
    }

    /**
     * Stores the count in the shared Constant.CART_NUM and, when hosted by MainActivity, also
     * passes it to notifyCartNum; inside ActCart only the shared value changes.
     */
    private void notifyNum(int num) {
        Constant.CART_NUM = num;
        if (mContext instanceof MainActivity)
            ((MainActivity) mContext).notifyCartNum(num);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Bundle b = new Bundle();
        b.putInt("id", recommendAdapter.getItem(position).getId());
        startActivity(ActGoodsDetail.class, b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Bundle b = new Bundle();
                ArrayList<OrderEditorData> orders = new ArrayList<>();
                int num = 0;
                // Each checked item becomes one order line. num is cumulative, so quantities 2 and
                // then 3 give lines carrying 2 and 5, and every line carries the same priceTotal.
                for (CartData.DataBean bean : cartAdapter.getData()) {
                    if (bean.isChecked()) {
                        num += bean.getNumber();
                        orders.add(new OrderEditorData(
                                bean.getPid(), bean.getImageUrl(), bean.getTitle()
                                , bean.getPrice(), bean.getNumber(), num, priceTotal));
                    }
                }
                b.putInt("type", 1);
                b.putParcelableArrayList("goods", orders);
                // The check runs after the list is built, so a toast replaces the order screen
                // when no item is checked.
                if (orders.isEmpty()) {
                    CustomToast.show(mContext, "暂无商品", 2);
                    return;
                }
                startActivity(ActOrderEditor.class, b);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful login from the empty-cart button, raising the flag lets the onResume
        // that follows this callback reload the cart.
        if (requestCode == BaseConstant.REQUEST_TO_LOGIN && resultCode == BaseConstant.RESULT_TO_LOGIN) {
            Constant.CART_REFRESH = true;
            setVisibility(R.id.group1, View.VISIBLE);
            setVisibility(R.id.group2, View.VISIBLE);
        }
    }
}
