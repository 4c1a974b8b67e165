/*
 * Exercises browsing against the seeded server. It covers the category tab's two linked lists and
 * the different entries on its right side, and product lists opened by category or keyword, with
 * sorting, paging and an empty result. It also covers the product detail with its parameter dialog
 * and reviews, and buying or opening the cart from a detail.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.cart.ActCart;
import com.milanix.hua.classify.view.ActClassify;
import com.milanix.hua.goods.view.ActComment;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.login.view.ActLogin;
import com.milanix.hua.order.view.ActOrderEditor;
import com.milanix.hua.webview.ActWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Category tab, product lists, product detail and its buy/cart entries. */
@Config(qualifiers = "w360dp-h1600dp")
public class CatalogueJobsTest extends ShopTestBase {

    /** Taps the list row that shows the text. */
    static void tapRow(View root, String text) {
        // The tap goes to the row that holds the text rather than to the text view, and idle lets
        // the click's work run.
        row(find(root, text)).performClick();
        idle();
    }

    @Test
    public void categoryTab() {
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).view.performClick();
        // The child list may not exist until the tab's fragment is shown, hence the null check
        // before its group titles are read.
        waitFor(() -> main.findViewById(R.id.recycler_classify_child) != null
                && texts(main.findViewById(R.id.recycler_classify_child), R.id.group_title).equals("|按花材|按用途"));
        View left = main.findViewById(R.id.recycler_classify), right = main.findViewById(R.id.recycler_classify_child);
        assertEquals("鲜花|绿植|永生花|开业花篮|包月鲜花", titles(left, R.id.tv));
        // The first category starts selected, and its children fill the right list.
        assertTrue(find(left, "鲜花").isSelected());
        assertEquals("玫瑰|百合|康乃馨|向日葵|爱情|生日|长辈|友情", titles(right, R.id.tv));
        ImageView head = right.findViewById(R.id.img);
        // The header image is awaited rather than read at once.
        waitFor(() -> head.getDrawable() != null);

        tapRow(left, "绿植");
        waitFor(() -> titles(right, R.id.group_title).equals("室内绿植"));
        // Selection moves to the tapped category and away from the first one.
        assertTrue(find(left, "绿植").isSelected() && !find(left, "鲜花").isSelected());
        assertEquals("多肉|盆栽|发财树|养护指南", titles(right, R.id.tv));
        // The right list's entries lead to different screens: a subcategory opens a product list
        // titled with it, a product opens its detail with id 7, and a guide entry opens a web page
        // with its address.
        tapRow(right, "盆栽");
        ActClassify list = startNext(ActClassify.class);
        waitFor(() -> find(decor(list), "发财树") != null);
        assertEquals("盆栽", text(decor(list), R.id.tool_title));
        tapRow(right, "发财树");
        assertEquals(7, startNext(ActGoodsDetail.class).getIntent().getIntExtra("id", 0));
        tapRow(right, "养护指南");
        assertEquals("https://images.example/care.html", startNext(ActWebView.class).getIntent().getStringExtra("url"));
    }

    private static ActClassify list(String key, String from, String category) {
        return start(ActClassify.class, new Intent().putExtra("key", key).putExtra("from", from).putExtra("category", category));
    }

    @Test
    public void productListSortedPagedAndEmpty() {
        ActClassify act = list("鲜花", "list", "c1");
        View rv = act.findViewById(R.id.recycler_view);
        waitFor(() -> texts(rv, R.id.good_title).equals("|11枝红玫瑰|香水百合花束|粉色康乃馨|向日葵花束|33枝玫瑰礼盒"));
        assertEquals("199.0|168.0|139.0|159.0|399.0", titles(rv, R.id.good_price));
        assertEquals("热销|母亲节|新品", titles(rv, R.id.tag));
        // Each pair is a sort tab and the order it must produce. Tapping the price tab twice flips
        // direction: with prices 199, 168, 139, 159 and 399, the first tap puts 399 first and 139
        // last, and the second tap reverses that. The default sort restores the original order.
        String[][] sorts = {{"销量", "11枝红玫瑰|粉色康乃馨|香水百合花束|33枝玫瑰礼盒|向日葵花束"},
                {"价格", "33枝玫瑰礼盒|11枝红玫瑰|香水百合花束|向日葵花束|粉色康乃馨"},
                {"价格", "粉色康乃馨|向日葵花束|香水百合花束|11枝红玫瑰|33枝玫瑰礼盒"},
                {"新品", "向日葵花束|粉色康乃馨|11枝红玫瑰|香水百合花束|33枝玫瑰礼盒"},
                {"综合", "11枝红玫瑰|香水百合花束|粉色康乃馨|向日葵花束|33枝玫瑰礼盒"}};
        for (String[] s : sorts) {
            find(decor(act), s[0]).performClick();
            // Waiting for each order before the next tap keeps the two price taps apart.
            waitFor(() -> titles(rv, R.id.good_title).equals(s[1]));
        }
        tapRow(rv, "粉色康乃馨");
        // The carnation row carries product id 3.
        assertEquals(3, nextStarted().getIntExtra("id", 0));

        // by keyword: a full first page asks for the next one on scroll, which ends the list
        ActClassify search = list("花", "search", null);
        RecyclerView rv2 = search.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv2.getAdapter();
        waitFor(() -> adapter.getData().size() == 9);
        rv2.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // The count is still nine after the status reaches End, so the next page added no rows.
        assertEquals(9, adapter.getData().size());

        // A keyword with no match shows the empty-result text.
        ActClassify none = list("郁金香", "search", null);
        waitFor(() -> find(decor(none), "暂无搜索结果~~") != null);
    }

    @Test
    public void detailParametersAndReviews() {
        ActGoodsDetail act = start(ActGoodsDetail.class, new Intent().putExtra("id", 1));
        View root = decor(act);
        waitFor(() -> text(root, R.id.good_title).equals("11枝红玫瑰"));
        // The indicator reads 1/2, the first of two banner images, and the detail list below holds
        // two entries.
        assertEquals("199|¥259|已售1260件|热销|一心一意 热恋之选|一心一意，只爱你一人|同城3小时送达|1/2",
                String.join("|", text(root, R.id.good_price), text(root, R.id.good_original_price), text(root, R.id.good_sales),
                        text(root, R.id.tag), text(root, R.id.good_subtitle), text(root, R.id.tv_hua_yu),
                        text(root, R.id.tv_distribution), text(root, R.id.numIndicator)));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.recycler_detail)).getAdapter().getItemCount());
        View reviews = root.findViewById(R.id.recycler_appraise);
        waitFor(() -> titles(reviews, R.id.name).equals("小美|阿杰"));
        // The preview lists two reviewers but counts three reviews; 67% is what 2 of 3 gives when
        // rounded from 66.7.
        assertEquals("评价3条  好评率67%", text(reviews, R.id.appraise));

        find(root, "商品参数  〉").performClick();
        idle();
        // The parameter sheet is the shared dialog fragment tagged base_dialog.
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("base_dialog");
        View dv = dialog.getDialog().getWindow().getDecorView();
        assertEquals("包装|颜色|花材|朵数|编号", titles(dv, R.id.title));
        assertEquals("韩式雾面纸|红色|红玫瑰11枝，尤加利叶|11|HS001", titles(dv, R.id.content));
        find(dv, "完成").performClick();
        idle();
        // Closed means either that no dialog is left or that it is no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());

        find(reviews, "查看全部 〉").performClick();
        // The full review screen lists all three reviews with the same summary line.
        ActComment all = startNext(ActComment.class);
        View list = all.findViewById(R.id.recycler_appraise);
        waitFor(() -> titles(list, R.id.name).equals("小美|阿杰|匿名用户"));
        assertEquals("花很新鲜，女朋友很喜欢|包装精美，送达准时|花比图片小一点", titles(list, R.id.content));
        assertEquals("评价3条  好评率67%", text(list, R.id.appraise));
    }

    @Test
    public void buyNowAndOpenCartFromDetail() throws Exception {
        // product 3 as a detail that comes without banner images: it is bought all the same
        reseed(seed -> {
            // Index 2 of the seeded products is product 3; the copy keeps its fields but takes id
            // 30 and an empty image list.
            JsonObject bare = seed.getAsJsonArray("products").get(2).getAsJsonObject().deepCopy();
            bare.addProperty("id", 30);
            bare.add("images", new JsonArray());
            bare.addProperty("off", 1); // kept out of the lists, which show a first image
            seed.getAsJsonArray("products").add(bare);
        });
        server.account(PHONE).getAsJsonArray("cart").remove(1); // only the off-sale item is left
        ActGoodsDetail act = start(ActGoodsDetail.class, new Intent().putExtra("id", 30));
        View root = decor(act);
        waitFor(() -> text(root, R.id.good_title).equals("粉色康乃馨"));
        find(root, "立即购买").performClick();
        // Buying as a guest goes to login first.
        assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());

        login();
        find(root, "立即购买").performClick();
        View editor = decor(startNext(ActOrderEditor.class));
        assertEquals("共1件|总额：¥139.0", text(editor, R.id.tv_number) + "|" + text(editor, R.id.tv_all_price));
        assertTrue(find(editor, "粉色康乃馨") != null);

        for (int time = 1; time <= 2; time++) { // the second time with nothing added
            ((View) find(root, "购物车").getParent()).performClick();
            ActCart cart = startNext(ActCart.class);
            // With no valid items, the cart shows its go-shopping action and still lists the
            // failed item; the second pass shows that buying now added nothing to the cart.
            waitFor(() -> find(decor(cart), "去逛逛") != null);
            assertEquals("蓝色妖姬", titles(cart.findViewById(R.id.recycler_cart_fail), R.id.title));
            find(decor(cart), "去逛逛").performClick();
            assertTrue(cart.isFinishing());
        }
    }
}
