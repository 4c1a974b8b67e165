/*
 * Drives the home screen: a banner, a grid of category icons, a horizontal coupon list and a
 * grouped product list inside a pull-to-refresh layout. initView builds the presenter, the refresh
 * header and the two RecyclerViews. normalLoad then applies the host activity's background and
 * fires the presenter requests one after another with short delays. Replies come back through
 * onRemoteDataCallBack, where an integer type picks the view to fill. Taps on icons, banner
 * slides, coupons and products either start another request through the same presenter or open the
 * classify, detail or web page with a Bundle.
 */
package com.milanix.hua.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ListEty;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.cart.module.CartNumData;
import com.milanix.hua.classify.module.ClassifyChildData.DataBean;
import com.milanix.hua.classify.module.SearchData;
import com.milanix.hua.classify.view.ActClassify;
import com.milanix.hua.dialog.AgreementDialog;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.home.adapter.GoodsAdapter;
import com.milanix.hua.home.adapter.HBannerAdapter;
import com.milanix.hua.home.adapter.HomeCouponsAdapter;
import com.milanix.hua.home.module.BackgroundData;
import com.milanix.hua.home.module.GoodsEntity;
import com.milanix.hua.home.module.HomeGoodsData;
import com.milanix.hua.home.module.IconData;
import com.milanix.hua.my.module.CouponsData;
import com.milanix.hua.refresh.MyRefreshLottieHeader;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.GlideUtil;
import com.milanix.hua.webview.ActWebView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;
import com.vallevan.baselib.base.BaseFragment;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.HalloStatusBar;
import com.vallevan.baselib.tools.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the presenter's listener, the item and child click listener of the
 * adapters and the refresh listener, so every callback for this screen lands in this class.
 */
public class FrgHome extends BaseFragment implements IPresenterListener,
        OnItemClickListener, OnItemChildClickListener, OnRefreshListener {
    /**
     * Argument key written by newInstance and read back into mParam1 in onCreate.
     */
    private static final String ARG_PARAM1 = "status_bar";
    private Banner banner;
    private HBannerAdapter hBannerAdapter;
    private HomePresent present;
    private RecyclerView mRecyclerCoupons, mRecyclerGoods;
    private HomeCouponsAdapter couponsAdapter;
    private SmartRefreshLayout mRefresh;
    private GoodsAdapter goodsAdapter;
    private MyRefreshLottieHeader mRefreshLottieHeader;
    private String mParam1;

    /**
     * Eight icon image slots, filled in order from the combined icon list in case 4.
     */
    private int[] homeImg = {R.id.img_flower, R.id.img_green_plant, R.id.img_preserved_flower, R.id.img_open_flower,
            R.id.img_month_flower, R.id.img_love, R.id.img_elder, R.id.img_friend};

    /**
     * Only the first five icon slots have a label, so only indexes 0 to 4 of the combined list get
     * their names shown.
     */
    private int[] fiveTv = {R.id.tv_flower, R.id.tv_green_plant, R.id.tv_preserved_flower, R.id.tv_open_flower,
            R.id.tv_month_flower};


    public static FrgHome newInstance(String param) {
        FrgHome fragment = new FrgHome();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.frg_home2;
    }

    @Override
    protected void initView(View view) {
        HalloStatusBar.INSTANCE.setTopAdapter(getResources(), view.findViewById(R.id.status_bar));
        // The presenter must exist before normalLoad, the click handlers or onRefresh run, because
        // all of them call it.
        present = new HomePresent(mContext, mLifecycle, this);
        banner = view.findViewById(R.id.banner);

        addOnClickListener(R.id.tb_search, R.id.tb_call);
        initRefresh(view);
        initCouponsRecycler(view);
        initGoodsRecycler(view);
    }

    /**
     * The Lottie header is kept in a field because onRemoteDataCallBack reads its animation
     * progress to time the end of a refresh.
     */
    private void initRefresh(@NonNull View view) {
        mRefreshLottieHeader = new MyRefreshLottieHeader(mContext);
        mRefresh = view.findViewById(R.id.smart_refresh);
        mRefresh.setRefreshHeader(mRefreshLottieHeader);
        mRefresh.setOnRefreshListener(this);
    }

    private void initGoodsRecycler(@NonNull View view) {
        mRecyclerGoods = view.findViewById(R.id.recycler_goods);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerGoods.setLayoutManager(manager);

        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setOnItemChildClickListener(this);
        goodsAdapter.setOnItemClickListener(this);
        mRecyclerGoods.setAdapter(goodsAdapter);
    }

    private void initCouponsRecycler(@NonNull View view) {
        mRecyclerCoupons = view.findViewById(R.id.recycler_coupons);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerCoupons.setLayoutManager(manager);

        couponsAdapter = new HomeCouponsAdapter(R.layout.item_home_coupons);
        couponsAdapter.setOnItemClickListener(this);
        mRecyclerCoupons.setAdapter(couponsAdapter);
    }

    private void initBanner() {
        // Runs once, when the first banner reply creates the adapter. It registers the banner as a
        // lifecycle observer and sizes the rectangle indicator in dp converted to pixels.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new RectangleIndicator(getContext()));
        banner.setIndicatorNormalWidth(BannerUtils.dp2px(21));
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(21));
        banner.setIndicatorHeight(BannerUtils.dp2px(5));
        banner.setIndicatorSpace(BannerUtils.dp2px(4));
        banner.setIndicatorRadius(BannerUtils.dp2px(2));
    }

    @Override
    protected void normalLoad() {
        initBackground();

        getData(mContext);

        // 获取购物车数量
        if (Constant.IS_LOGIN)
            mRecyclerCoupons.postDelayed(() -> present.getCartCount(), 3000);

        // A missing "agree" flag counts as false, so the agreement dialog appears until the flag
        // is stored as true. The dialog's click callback is this fragment's finish.
        if (!(boolean) SpUtil.get("agree", false)) {
            // 弹窗请求用户是否同意
            AgreementDialog dialog = AgreementDialog.newInstance("");
            dialog.addOnDialogClickListener(this::finish);
            dialog.show(getFragmentManager());
        }
    }

    /**
     * Requests are staggered on the coupon list's message queue: the banner goes out at once,
     * icons at 300 ms, coupons at 600 ms and products at 1000 ms. Only this path hands a context
     * to getProductList; pull-to-refresh passes null.
     */
    private void getData(Context context) {
        present.getHomeBanner();
        mRecyclerCoupons.postDelayed(() -> present.getHomeIcon(), 300);
        mRecyclerCoupons.postDelayed(() -> present.getHomeCouponList(), 600);
        mRecyclerCoupons.postDelayed(() -> present.getProductList(context), 1000);
    }

    /**
     * Runs only when hosted by MainActivity with a non-null background. Each of the three parts is
     * applied only when it is non-empty, so a blank value leaves the layout's default in place.
     */
    private void initBackground() {
        if (mContext instanceof MainActivity) {
            BackgroundData background = ((MainActivity) mContext).getBackground();
            if (background == null) return;
            String topbackground = background.getTopbackground(),
                    newbackground = background.getNewbackground(),
                    colour = background.getColour();
            if (!TextUtils.isEmpty(topbackground))
                GlideUtil.load(mContext, getView(R.id.status_bar_bg), topbackground);

            if (!TextUtils.isEmpty(newbackground))
                GlideUtil.load(mContext, getView(R.id.top_bg), newbackground);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "ff0000" without the leading #.
            if (!TextUtils.isEmpty(colour))
                mRecyclerGoods.setBackgroundColor(Color.parseColor(background.getColour()));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh reloads only the product list; the banner, icons and coupons stay as loaded.
        // The spinner is stopped in case 8.
        present.getProductList(null);
    }

    @Override
    public void onClick(@NonNull View view) {
        int i = view.getId();
        if (i == R.id.tb_search) { // 搜索
            startActivity(ActSearch.class, null);
        } else if (i == R.id.tb_call) { // 拨打电话
            callPhone("4000000000");
        }
    }

    @Override
    public void onRemoteDataCallBack(int type, Object data) {
        // r is how long, in seconds, the refresh animation keeps running before the new list is
        // shown: 1 minus the header's progress, but at least 0.1. Progress 0.7 gives 0.3, a 300 ms
        // delay; progress 0.95 gives 0.05, raised to 0.1, so 100 ms. When no refresh is running, r
        // stays 0.
        double r = 0;
        if (mRefresh.isRefreshing()) {
            r = DecimalUtils.sub(1, mRefreshLottieHeader.getAnimationProgress());
            r = r < 0.1 ? 0.1 : r;
        }

        // Codes 2, 3, 4, 6 and 8 come from HomePresent and 101 answers getCartCount. Codes with no
        // case here, such as 1, 5 and 7, are ignored.
        switch (type) {
            case 2: { // 获取优惠券
                List<CouponsData> list = ((ListEty) data).getBody();
                // A null or empty coupon list keeps the previous items on screen instead of
                // clearing them.
                if (list != null && list.size() > 0) {
                    couponsAdapter.setList(list);
                }
                break;
            }
            case 3: { // 领取优惠券
                // After a claim, the whole coupon list is fetched again so each item's reStatus is
                // reloaded.
                present.getHomeCouponList();
                break;
            }
            case 4: { // 获取主页icon列表
                IconData iconData = (IconData) ((ObjectEty) data).getBody();
                // Purpose and occasion entries are appended to the returned icon list itself, so
                // the slots fill with icons first, then purposes, then occasions. If the icon list
                // is empty, nothing is shown even when the other two have entries.
                List<DataBean> iconLt = iconData.getIconLt();
                if (iconLt != null && !iconLt.isEmpty()) {
                    List<DataBean> purposeLt = iconData.getPurposeLt(); //用途
                    if (purposeLt != null && !purposeLt.isEmpty())
                        iconLt.addAll(purposeLt);
                    List<DataBean> occasionLt = iconData.getOccasionLt(); //场合
                    if (occasionLt != null && !occasionLt.isEmpty())
                        iconLt.addAll(occasionLt);

                    // Entry i goes to homeImg[i]; entries past the eight image slots are not shown.
                    for (int i = 0; i < iconLt.size() && i < homeImg.length; i++) {
                        ImageView img = getView(homeImg[i]);
                        DataBean dataBean = iconLt.get(i);
                        GlideUtil.load(mContext, img, dataBean.getImageUrl());
                        if (i < 5) setText(fiveTv[i], dataBean.getName());
                        // The listener is attached only while the image has none. After a reload
                        // the picture and label can change, but a tap still opens the param bound
                        // on the first load.
                        if (!img.hasOnClickListeners()) img.setOnClickListener(v -> iconClickListener(dataBean.getParam()));
                    }
                }
                break;
            }
            case 6: { // 获取主页顶部bannner
                List<DataBean> body = ((ListEty) data).getBody();
                if (body != null && !body.isEmpty()) {
                    // The first non-empty reply creates and attaches the adapter and configures
                    // the indicator once. Later replies swap the data in place.
                    if (hBannerAdapter == null) {
                        hBannerAdapter = new HBannerAdapter(body);
                        hBannerAdapter.setOnBannerListener((obj, position) -> iconClickListener(obj.getParam()));
                        banner.setAdapter(hBannerAdapter);
                        initBanner();
                    } else {
                        hBannerAdapter.setDatas(body);
                        hBannerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 8: { // 获取主页开始产品列表
                // A null reply comes from the presenter's onError and only stops the refresh
                // spinner.
                if (data == null) {
                    mRefresh.finishRefresh();
                    return;
                }
                List<HomeGoodsData.Data> body = ((HomeGoodsData) ((ObjectEty) data).getBody()).getFlower();
                if (body != null && !body.isEmpty()) {
                    // 加入item组
                    List<GoodsEntity> list = new ArrayList<>();
                    for (HomeGoodsData.Data item : body) {
                        list.add(new GoodsEntity(0, item.getTitle()));
                        List<SearchData.DataBean> data1 = item.getData();
                        // item.getData() is iterated without a null check, so every group must
                        // carry a product list.
                        for (SearchData.DataBean datum : data1) {
                            list.add(new GoodsEntity(1, datum));
                        }
                        list.add(new GoodsEntity(2, "查看更多", item.getParam()));
                    }

                    // During a refresh, both finishRefresh and the list swap wait r * 1000 ms,
                    // between 100 and 1000 ms for progress from 0.9 to 0. Otherwise the list is
                    // set at once.
                    if (r > 0) {
                        double finalR = r;
                        mRecyclerGoods.postDelayed(() -> {
                            mRefresh.finishRefresh();
                            goodsAdapter.setList(list);
                        }, (int) (finalR * 1000));
                    } else {
                        goodsAdapter.setList(list);
                    }
                } else {
                    // An empty group list keeps the old rows and only stops the spinner.
                    mRefresh.finishRefresh();
                }
                break;
            }
            case 101: { // 获取购物车数量
                // The count is stored in Constant.CART_NUM and passed to
                // MainActivity.notifyCartNum. CART_REFRESH is set to true even when the body is
                // null.
                CartNumData body = (CartNumData) ((ObjectEty) data).getBody();
                if (body != null && mContext instanceof MainActivity) {
                    Constant.CART_NUM = body.getNumber();
                    ((MainActivity) mContext).notifyCartNum(Constant.CART_NUM);
                }

                // 告诉购物车数据已获取到
                Constant.CART_REFRESH = true;
                break;
            }
        }
    }

    /**
     * Shared by the icon images and the banner slides. Type 1 opens the classify page with the
     * key, category and from=list; type 2 opens the goods detail by pid; type 3 opens the web view
     * with the url. Any other type does nothing.
     */
    private void iconClickListener(@NonNull DataBean.paramBean param) {
        int type = param.getType();
        Bundle bundle = new Bundle();
        switch (type) {
            case 1: // 跳转分类页
                bundle.putString("key", param.getKd());
                bundle.putString("from", "list"); //暗示跳转目的页
                bundle.putString("category", param.getCategory()); //分类
                startActivity(ActClassify.class, bundle);
                break;
            case 2: // 跳转到产品详情
                bundle.putInt("id", param.getPid());
                startActivity(ActGoodsDetail.class, bundle);
                break;
            case 3: // 跳转到webView
                bundle.putString("url", param.getUrl());
                startActivity(ActWebView.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter instanceof HomeCouponsAdapter) { // 领取优惠券位置
            CouponsData item = couponsAdapter.getItem(position);
            // Only reStatus 0 sends a claim request, with the coupon id as "cid". Any other value
            // shows the already-claimed toast.
            if (item.getReStatus() == 0) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("cid", item.getId());
                present.receiveCoupon(jsonObject);
            } else {
                CustomToast.show(mContext, "已领取", 2);
            }
        } else if (adapter instanceof GoodsAdapter) {
            GoodsEntity item = goodsAdapter.getItem(position);
            // Only product rows (type 1) open the detail page. Header and footer rows do nothing
            // here; footer taps go through onItemChildClick instead.
            if (item.getItemType() == 1) { // 跳转详情
                SearchData.DataBean product = (SearchData.DataBean) item.getObject();
                Bundle bundle = new Bundle();
                bundle.putInt("id", product.getId());
                startActivity(ActGoodsDetail.class, bundle);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Only the goods adapter registers a child click listener, so the item is read from
        // goodsAdapter directly.
        GoodsEntity item = goodsAdapter.getItem(position);
        if (view.getId() == R.id.btn_add_cart) { // 添加到购物车
            // When isLogin returns false, no cart request is sent.
            if (!isLogin(Constant.IS_LOGIN)) return;
            SearchData.DataBean product = (SearchData.DataBean) item.getObject();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pid", product.getId());
            // The request body is the product id as "pid" plus "type" 2, sent under the
            // "reduceOrIncr" operation.
            jsonObject.addProperty("type", 2);
            present.operateCart("reduceOrIncr", jsonObject);
        } else if (view.getId() == R.id.more_title) { // 查看更多
            // The param comes from the type 2 footer built in case 8, and the bundle matches the
            // one a type 1 icon sends to the classify page.
            DataBean.paramBean param = item.getParam();
            Bundle bundle = new Bundle();
            bundle.putString("key", param.getKd());
            bundle.putString("category", param.getCategory());
            bundle.putString("from", "list");
            startActivity(ActClassify.class, bundle);
        }
    }
}
