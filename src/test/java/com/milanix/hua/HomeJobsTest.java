/*
 * Covers the screens around the main one: the launcher's first-run split between guide and main,
 * the guide's last page and the agreement dialog. It also covers the home tab's content, refresh
 * and coupons, adding to the cart behind the login gate with the server and badges kept in step,
 * and search with its history. Started intents are awaited through the field started, which the
 * wait's lambda fills; flags stored through SpUtil decide which path a start takes.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.classify.view.ActClassify;
import com.milanix.hua.goods.view.ActGoodsDetail;
import com.milanix.hua.home.view.ActSearch;
import com.milanix.hua.login.view.ActGuide;
import com.milanix.hua.login.view.ActLogin;
import com.milanix.hua.login.view.ActOpen;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.webview.ActWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.SpUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HomeJobsTest extends ShopTestBase {
    /**
     * Holds the intent found by the last wait; it is a field because a lambda can assign only to
     * fields, not to the caller's locals.
     */
    private Intent started;

    @Test
    public void launcherOpensGuideFirstThenMainWithFourTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.milanix.hua");
        // On a first run, ActOpen sends the user to the guide and finishes itself.
        ActOpen open = start(ActOpen.class, launch);
        awaitStarted(ActGuide.class);
        assertTrue(open.isFinishing());
        // Once the guided flag is stored, the same launch intent leads to the main screen.
        SpUtil.put(Constant.IS_GUIDE, true);
        start(ActOpen.class, launch);
        MainActivity main = next(MainActivity.class);
        View home = homeLoaded(main);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < 4; i++) {
            // Each tab's custom view holds its title.
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.tv));
        }
        // the background answer colours the home list
        assertEquals(Color.parseColor("#FDE8ED"),
                ((ColorDrawable) home.findViewById(R.id.recycler_goods).getBackground()).getColor());
    }

    @Test
    public void guideLastPageButtonStoresGuidedAndOpensMain() {
        ActGuide guide = start(ActGuide.class, intent(ActGuide.class));
        ViewPager pager = guide.findViewById(R.id.view_pager);
        View btn = guide.findViewById(R.id.btn);
        // There are three pages; the button is gone on the middle page and shows only on the last.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, btn.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        // The click stores the guided flag, then opens main and finishes the guide.
        assertTrue((boolean) SpUtil.get(Constant.IS_GUIDE, false));
        awaitStarted(MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void agreementLinksCancelClosesAgreeIsStored() {
        MainActivity main = mainStarted();
        DialogFragment dialog = dialog(main);
        TextView tv = dialog.getDialog().findViewById(R.id.tv);
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are exactly two links, and each click starts a web page chosen by the link's text,
        // either the privacy policy or the service agreement. The agreement page is also opened to
        // check its title and the address its web view loaded.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(tv);
            Intent web = awaitStarted(ActWebView.class);
            assertEquals(word.equals("《隐私政策》") ? "https://h5.flowershop.example/app/yinsitiaokuan.html"
                    : "https://h5.flowershop.example/app/yonghuxieyi.html", web.getStringExtra("url"));
            if (word.equals("《花店平台用户服务协议》")) {
                ActWebView page = start(ActWebView.class, web);
                assertEquals("用户协议", text(page.getWindow().getDecorView(), R.id.tool_title));
                assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            }
        }
        // Cancel closes the main screen without storing agreement.
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse((boolean) SpUtil.get("agree", false));

        // A second start shows the dialog again. Agreeing stores agree and removes the dialog
        // while main stays open, and a third start shows no dialog.
        main = mainStarted();
        dialog(main).getDialog().findViewById(R.id.btn_sure).performClick();
        idle();
        assertTrue((boolean) SpUtil.get("agree", false));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("base_dialog"));
        assertFalse(main.isFinishing());
        assertNull(mainStarted().getSupportFragmentManager().findFragmentByTag("base_dialog"));
    }

    @Test
    public void homeShowsBannerIconsCouponsGroupsAndRefreshes() throws Exception {
        // a ninth icon: only the eight slots are filled
        reseed(seed -> seed.getAsJsonObject("icons").getAsJsonArray("occasionLt").add(
                seed.getAsJsonObject("icons").getAsJsonArray("iconLt").get(0)));
        View home = homeLoaded(mainStarted());
        // There are three real banner pages and four coupons, the first unclaimed when no one is
        // logged in.
        assertEquals(3, ((Banner) home.findViewById(R.id.banner)).getRealCount());
        assertEquals("鲜花", text(home, R.id.tv_flower));
        assertEquals("包月鲜花", text(home, R.id.tv_month_flower));
        RecyclerView coupons = home.findViewById(R.id.recycler_coupons);
        assertEquals(4, coupons.getAdapter().getItemCount());
        assertEquals("立即领取", text(coupons.getChildAt(0), R.id.tv_status));
        assertEquals("满99元可用", text(coupons.getChildAt(0), R.id.tv_content));
        String shown = shown(home);
        for (String s : new String[]{"热销鲜花", "11枝红玫瑰", "绿植推荐", "多肉组合盆栽", "已售1260件"}) {
            assertTrue(s, shown.contains(s));
        }
        // the last of the 8 icons (the occasion list) and the second group's 查看更多
        home.findViewById(R.id.img_friend).performClick();
        Intent list = awaitStarted(ActClassify.class);
        assertEquals("友情", list.getStringExtra("key"));
        assertEquals("c18", list.getStringExtra("category"));
        List<View> more = findAll(home, "查看更多");
        // Two product groups each end with a see-more link; the second opens the green-plant
        // category as a list.
        assertEquals(2, more.size());
        more.get(1).performClick();
        list = awaitStarted(ActClassify.class);
        assertEquals("绿植", list.getStringExtra("key"));
        assertEquals("c2", list.getStringExtra("category"));
        assertEquals("list", list.getStringExtra("from"));

        SmartRefreshLayout refresh = home.findViewById(R.id.smart_refresh);
        RecyclerView goods = home.findViewById(R.id.recycler_goods);
        // The first row object is kept so the wait below can tell replaced data from the old list
        // by identity.
        Object first = ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().get(0);
        refresh.autoRefresh();
        // the answer puts new rows in and closes the header
        waitFor(() -> refresh.getState() == RefreshState.None
                && ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().get(0) != first);
        assertTrue(shown(home).contains("多肉组合盆栽"));
    }

    @Test
    public void claimCoupon() {
        login();
        View home = homeLoaded(mainStarted());
        RecyclerView coupons = home.findViewById(R.id.recycler_coupons);
        // coupons 1-3 are held already: a tap only says so
        assertEquals("已领取", text(coupons.getChildAt(0), R.id.tv_status));
        coupons.getChildAt(0).performClick();
        // The toast uses a custom view, so its text is read from that view's R.id.tv.
        assertEquals("已领取", text(ShadowToast.getLatestToast().getView(), R.id.tv));
        // The fourth coupon may be off screen, and a RecyclerView binds only the rows it lays out,
        // so the holder is awaited after scrolling.
        coupons.scrollToPosition(3);
        waitFor(() -> coupons.findViewHolderForAdapterPosition(3) != null);
        View free = coupons.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("无门槛", text(free, R.id.tv_content));
        assertEquals("立即领取", text(free, R.id.tv_status));
        free.performClick();
        // The claim is checked first on the server account and then on the row's status.
        waitFor(() -> server.account(PHONE).getAsJsonArray("coupons").size() == 5);
        waitFor(() -> coupons.findViewHolderForAdapterPosition(3) != null
                && "已领取".equals(text(coupons.findViewHolderForAdapterPosition(3).itemView, R.id.tv_status)));
    }

    @Test
    public void addToCartFromHomeAndDetailWithGateAndBadges() {
        MainActivity main = mainStarted();
        View home = homeLoaded(main);
        // The first view showing the rose title; its row holds the add button.
        View rose = row(findAll(home, "11枝红玫瑰").get(0));
        rose.findViewById(R.id.btn_add_cart).performClick();
        // A guest's add from home leads to login.
        awaitStarted(ActLogin.class);
        row(findAll(home, "多肉组合盆栽").get(0)).performClick();
        ActGoodsDetail detail = next(ActGoodsDetail.class);
        View shown = detail.getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.good_title).equals("多肉组合盆栽"));
        detail.toAddCart(null);
        awaitStarted(ActLogin.class);
        // The detail asks login for a result with REQUEST_TO_LOGIN, and the server cart stays as
        // seeded, with two roses and none of product 6.
        assertEquals(BaseConstant.REQUEST_TO_LOGIN, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        assertEquals(2, cartNumber(1));
        assertEquals(0, cartNumber(6));

        login();
        detail.toAddCart(null);
        // Logged in, adding from the detail puts one of product 6 in the server cart, and the
        // detail's badge reads 3.
        waitFor(() -> text(shown, R.id.number).equals("3"));
        assertEquals(1, cartNumber(6));
        rose.findViewById(R.id.btn_add_cart).performClick();
        View badge = ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().findViewById(R.id.number);
        // Another rose from home makes three roses and a tab badge of 4; a detail opened
        // afterwards shows the same count.
        waitFor(() -> ((TextView) badge).getText().toString().equals("4"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(3, cartNumber(1));
        rose.performClick();
        assertEquals("4", text(next(ActGoodsDetail.class).getWindow().getDecorView(), R.id.number));
    }

    @Test
    public void searchHotWordsHistoryAndEmptyKeyword() {
        // Hot words load first, with no history shown.
        ActSearch search = start(ActSearch.class, intent(ActSearch.class));
        View root = search.findViewById(R.id.recycler_view);
        waitFor(() -> shown(root).contains("康乃馨"));
        assertTrue(shown(root).startsWith("热门搜索玫瑰"));
        EditText input = search.findViewById(R.id.tb_search);
        input.setText("  ");
        // A blank keyword only raises a toast and starts nothing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        for (String word : new String[]{"百合花", "郁金香"}) {
            input.setText(word);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent list = awaitStarted(ActClassify.class);
            assertEquals(word, list.getStringExtra("key"));
            assertEquals("search", list.getStringExtra("from"));
        }
        // shown joins texts without separators; the history lists the newest search first, ahead
        // of the hot words.
        assertTrue(shown(root).startsWith("搜索历史清空郁金香百合花热门搜索玫瑰"));
        row(findAll(root, "生日").get(0)).performClick();
        // A hot word opens its list too, but the reopened screen below shows only the two typed
        // words in its history.
        assertEquals("生日", awaitStarted(ActClassify.class).getStringExtra("key"));

        search = start(ActSearch.class, intent(ActSearch.class));
        View again = search.findViewById(R.id.recycler_view);
        waitFor(() -> shown(again).contains("康乃馨"));
        assertTrue(shown(again).startsWith("搜索历史清空百合花郁金香热门搜索玫瑰"));
        // Clearing asks for confirmation; afterwards the history section is gone and the stored
        // search string is empty.
        again.findViewById(R.id.img_del).performClick();
        dialog(search).getDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> shown(again).startsWith("热门搜索玫瑰"));
        assertEquals("", SpUtil.get(Constant.SEARCH, ""));
    }

    /**
     * Starts main and waits until the fragment tagged f0 exists.
     */
    private MainActivity mainStarted() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return main;
    }

    /** The home tab's view once its product groups are shown. */
    private static View homeLoaded(MainActivity main) {
        // Product groups end with see-more links, so that text marks the home tab as loaded.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("f0") != null
                && shown(main.getSupportFragmentManager().findFragmentByTag("f0").getView()).contains("查看更多"));
        return main.getSupportFragmentManager().findFragmentByTag("f0").getView();
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("base_dialog") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("base_dialog");
    }


    /**
     * Waits until nextStarted returns an intent, which is kept in started.
     */
    private Intent awaitStarted() {
        waitFor(() -> (started = nextStarted()) != null);
        return started;
    }

    private Intent awaitStarted(Class<?> cls) {
        assertEquals(cls.getName(), awaitStarted().getComponent().getClassName());
        return started;
    }

    /**
     * Awaits the start of cls and builds that activity with the very intent that started it.
     */
    private <T extends Activity> T next(Class<T> cls) {
        return start(cls, awaitStarted(cls));
    }

    /**
     * The first cart entry with the product id gives its quantity; a product not in the cart
     * counts 0.
     */
    private int cartNumber(int pid) {
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("pid").getAsInt() == pid) {
                return e.getAsJsonObject().get("number").getAsInt();
            }
        }
        return 0;
    }

    /** Every visible view with exactly this text. */
    private static List<View> findAll(View root, String text) {
        // findViewsWithText matches any text that contains the query, ignoring case, so only exact
        // matches are kept.
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        out.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        return out;
    }

    /** The texts of the visible views, in order. */
    private static String shown(View view) {
        // Null or hidden views give an empty string. A TextView returns its own text without
        // looking further, and texts are concatenated with no separator, so callers compare joined
        // strings.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
