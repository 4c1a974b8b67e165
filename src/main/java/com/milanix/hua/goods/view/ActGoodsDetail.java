/*
 * Shows one product's detail page. The int "id" extra is requested through GoodsPresent, and a
 * type 1 callback fills the title, prices, labels, image banner, detail pictures and a review
 * preview. The preview's header and footer both open ActComment with the product id and the same
 * summary text. Click handlers bound by name open the parameter dialog, build a one-item order,
 * add to the cart or open the cart. The first three do nothing until body has been loaded. A type
 * 101 callback carries a cart count, which is stored in Constant.CART_NUM and shown on the badge,
 * which onResume also refreshes.
 */
package com.milanix.hua.goods.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.cart.ActCart;
import com.milanix.hua.cart.module.CartNumData;
import com.milanix.hua.dialog.ParameterDialog;
import com.milanix.hua.goods.adapter.AppraiseAdapter;
import com.milanix.hua.goods.adapter.GoodsPresent;
import com.milanix.hua.goods.adapter.ImageAdapter;
import com.milanix.hua.goods.adapter.ImageTitleNumAdapter;
import com.milanix.hua.goods.module.CommentData;
import com.milanix.hua.goods.module.GoodDetailData;
import com.milanix.hua.order.module.OrderEditorData;
import com.milanix.hua.order.view.ActOrderEditor;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.ToastUtils;
import com.milanix.hua.tools.ViewTools;
import com.milanix.hua.view.CircleTextView;
import com.vallevan.baselib.base.BaseActivity;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.HalloStatusBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ActGoodsDetail extends BaseActivity implements IPresenterListener {
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerDetail;
    private GoodsPresent present;
    private AppraiseAdapter adapter;
    private ImageAdapter detailAdapter;
    /**
     * Stays null until the detail callback arrives, and each action checks it before use.
     */
    private GoodDetailData body;
    private CircleTextView number;
    private ViewPager banner;
    private ImageTitleNumAdapter bannerAdapter;
    /**
     * Kept so the page listener can show the total without reaching into the adapter.
     */
    private int bannerSize;

    /**
     * Read with getInt and turned into a String only when the detail request is sent.
     */
    private int pid;

    @Override
    protected void getData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            pid = extras.getInt("id");
        }
    }

    @Override
    protected void initView() {
        HalloStatusBar.INSTANCE.setStatusColor(this, true);
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), ViewTools.getRootView(this));
        setToolBar("商品详情");
        present = new GoodsPresent(this, mLifecycle, this);
        mRecyclerView = findViewById(R.id.recycler_appraise);
        mRecyclerDetail = findViewById(R.id.recycler_detail);
        banner = findViewById(R.id.banner);
        number = findViewById(R.id.number);
        initRecyclerView();
        initDetailRecyclerView();
        initBanner();
    }

    private void initDetailRecyclerView() {
        mRecyclerDetail.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new ImageAdapter(R.layout.item_detail_img);
        mRecyclerDetail.setAdapter(detailAdapter);
    }

    private void initBanner() {
        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so with 4 images, selecting index 2 shows "3/4".
                setText(R.id.numIndicator, (position + 1) + "/" + bannerSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setBannerAdapter(List<String> banners) {
        // Set before the adapter is attached, so the indicator and the listener show the new total
        // from the first page.
        bannerSize = banners.size();
        setText(R.id.numIndicator, "1/" + bannerSize);
        bannerAdapter = new ImageTitleNumAdapter(banners, this);
        banner.setAdapter(bannerAdapter);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppraiseAdapter(R.layout.item_appraise, 10);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        present.getGoodDetail(String.valueOf(pid));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_goods_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a cart count changed elsewhere through
        // Constant.CART_NUM shows up on the badge.
        number.setNumber(Constant.CART_NUM);
    }

    public void showParameterDialog(View view) {
        // Before the detail callback there is nothing to show, so a short toast appears instead of
        // an empty dialog.
        if (body == null) {
            ToastUtils.show("暂无数据", Toast.LENGTH_SHORT);
            return;
        }
        ParameterDialog.newInstance(body).show(getSupportFragmentManager());
    }


    public void toOrder(View view) {
        if (!isLogin(Constant.IS_LOGIN))
            return;
        // Requiring a title means the order is built only from a loaded product.
        if (body != null && body.getTitle() != null) {
            Bundle bundle = new Bundle();
            ArrayList<OrderEditorData> list = new ArrayList<>();
            // The thumbnail is the first banner image, or null when the product has none. The
            // price is passed twice, with two 1 values between them.
            list.add(new OrderEditorData(body.getId(),
                    body.getImages() == null || body.getImages().isEmpty() ? null : body.getImages().get(0),
                    body.getTitle(),
                    body.getPrice(), 1, 1, body.getPrice()));
            // ActOrderEditor receives the list under "goods", and "type" is set to 0.
            bundle.putParcelableArrayList("goods", list);
            bundle.putInt("type", 0);
            startActivity(ActOrderEditor.class, bundle);
        }
    }

    @Override
    public void onRemoteDataCallBack(int type, Object response) {
        if (type == 1) {
            ObjectEty<GoodDetailData> response1 = (ObjectEty<GoodDetailData>) response;
            body = response1.getBody();
            // A null body leaves every view as laid out, and the action buttons keep treating the
            // product as unloaded.
            if (body == null) return;
            setText(R.id.good_title, body.getTitle());
            setText(R.id.good_subtitle, body.getNewtitle());
            if (!TextUtils.isEmpty(body.getLabel())) {
                // The tag is only ever made visible here, never hidden.
                setVisibility(R.id.tag, View.VISIBLE);
                setText(R.id.tag, body.getLabel());
            }
            // Both prices pass through DecimalUtils.stripTrailingZeros. The original price also
            // gets a "¥" prefix.
            setText(R.id.good_price, DecimalUtils.stripTrailingZeros(body.getPrice()));
            setText(R.id.good_original_price, "¥" + DecimalUtils.stripTrailingZeros(body.getOprice()));
            setText(R.id.good_sales, "已售" + body.getSold() + "件");
            setText(R.id.tv_hua_yu, body.getLanguage());
            setText(R.id.tv_distribution, body.getMatchs());

            List<String> images = body.getImages();
            if (images != null && !images.isEmpty()) {
                setBannerAdapter(images);
            }

            List<String> content = body.getContent();
            if (content != null && !content.isEmpty()) {
                detailAdapter.setList(content);
            }

            List<CommentData> commentLt = body.getCommentLt();
            // With no reviews, the preview list gets no header, footer or rows.
            if (commentLt != null && !commentLt.isEmpty()) {
                View viewFoot = getLayoutInflater().inflate(R.layout.item_appcaise_foot, mRecyclerView, false);
                View view = getLayoutInflater().inflate(R.layout.item_appraise_head, mRecyclerView, false);
                TextView appraiseText = view.findViewById(R.id.appraise);
                // MessageFormat formats the ints for the current locale, so a total of 1234 can
                // show with a grouping separator, such as "1,234".
                appraiseText.setText(MessageFormat.format("评价{0}条  好评率{1}%", body.getCommentTotal(), body.getCNumber()));
                view.findViewById(R.id.btn_all).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // The id is put as a String because ActComment reads "pid" with getString. The
                    // summary text is passed so the full list shows the same header.
                    bundle.putString("pid", body.getId() + "");
                    bundle.putString("appraise", appraiseText.getText().toString());
                    startActivity(ActComment.class, bundle);
                });
                // The footer button performs the same navigation as the header button.
                viewFoot.findViewById(R.id.btn_all).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", body.getId() + "");
                    bundle.putString("appraise", appraiseText.getText().toString());
                    startActivity(ActComment.class, bundle);
                });
                adapter.addHeaderView(view);
                adapter.addFooterView(viewFoot);
                adapter.setList(commentLt);
            }
        } else if (type == 101) {
            // The local body here is the cart data, separate from the product field.
            ObjectEty<CartNumData> response1 = (ObjectEty<CartNumData>) response;
            CartNumData body = response1.getBody();
            if (body != null) {
                // The count is written to the shared constant so every screen's onResume shows it,
                // and CART_REFRESH is set for code that reads it.
                Constant.CART_NUM = body.getNumber();
                number.setNumber(body.getNumber());
                Constant.CART_REFRESH = true;
            }
        }
    }

    public void toAddCart(View view) {
        if (!isLogin(Constant.IS_LOGIN))
            return;
        if (body == null)
            return;
        // The JSON sent has the product id as "pid" and 2 as "type". The request goes through
        // present with the "reduceOrIncr" operation name.
        JsonObject object = new JsonObject();
        object.addProperty("pid", body.getId());
        object.addProperty("type", 2);
        present.operateCart("reduceOrIncr", object);
    }

    public void toCartFragment(View view) {
        // An anonymous user returns here, leaving the cart screen to isLogin.
        if (!isLogin(Constant.IS_LOGIN))
            return;
        Bundle bundle = new Bundle();
        // ActCart receives "key" set to "detail", marking this screen as where it was opened from.
        bundle.putString("key", "detail");
        startActivity(ActCart.class, bundle);
    }

    public void toCall(View view) {
        callPhone("4000000000");
    }
}
