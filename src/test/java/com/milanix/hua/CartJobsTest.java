/*
 * Drives the cart tab of the main screen, first as a guest and then logged in. It covers the login
 * gate, the valid, failed and recommended lists, the tab badge, totals as items are checked and
 * quantities change, deletion and clearing through confirmation dialogs, and checkout to the order
 * editor. The helpers act inside one product's row and confirm the shared dialog tagged
 * base_dialog.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.login.view.ActLogin;
import com.milanix.hua.order.view.ActOrderEditor;
import com.vallevan.baselib.tools.BaseConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The cart tab. */
@Config(qualifiers = "w360dp-h1600dp")
public class CartJobsTest extends ShopTestBase {

    /** The view with this id in the cart row of the product. */
    private static View inRow(View list, String title, int id) {
        // The id is looked up only inside that product's row, so views with the same id in other
        // rows are not hit.
        return row(find(list, title)).findViewById(id);
    }

    /** Taps the view and lets the screen lay out again, as before a user's next tap. */
    private static void tap(View v) {
        v.performClick();
        waitFor(() -> !v.getRootView().isLayoutRequested());
    }

    /** Confirms the question the cart asks. */
    private static void sure(MainActivity main, String question) {
        // Lets the dialog fragment be added before it is looked up by tag; the question is checked
        // before the confirm button is pressed.
        idle();
        DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("base_dialog");
        View v = d.getDialog().getWindow().getDecorView();
        assertEquals(question, text(v, R.id.content));
        v.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void cartTab() {
        // Adds a cart entry of product 3 with one piece; it is the only entry the server still
        // holds at the end.
        server.account(PHONE).getAsJsonArray("cart").add(JsonParser.parseString("{\"id\":\"k9\",\"pid\":3,\"number\":1}"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View root = decor(main);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        // Tab index 2 is the cart.
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> find(root, "去登录") != null);
        tap(find(root, "去登录"));
        Intent toLogin = nextStarted();
        assertEquals(ActLogin.class.getName(), toLogin.getComponent().getClassName());
        login();
        // Delivers the login screen's result to the main activity, and the pause/resume cycle
        // follows it, as on returning from login.
        shadowOf(main).receiveResult(toLogin, BaseConstant.RESULT_TO_LOGIN, null);
        c.pause().resume();

        View cart = main.findViewById(R.id.recycler_cart);
        waitFor(() -> texts(cart, R.id.title).equals("|11枝红玫瑰|粉色康乃馨"));
        assertEquals("2|1", titles(cart, R.id.number));
        assertEquals("蓝色妖姬|失效", titles(main.findViewById(R.id.recycler_cart_fail), R.id.title) + "|"
                + titles(main.findViewById(R.id.recycler_cart_fail), R.id.fail));
        assertEquals("永生玫瑰礼盒|多肉组合盆栽|香水百合花束|包月鲜花", titles(main.findViewById(R.id.recycler_recommend), R.id.good_title));
        // The badge sums the quantities: 2 + 1 = 3.
        assertEquals("3", text(tabs.getTabAt(2).getCustomView(), R.id.number));

        tap(find(root, "结算")); // nothing checked
        assertNull(nextStarted());
        tap(find(root, "全选"));
        // With all checked, 2 × 199 + 1 × 139 = 537; adding one carnation gives 537 + 139 = 676,
        // and the badge becomes 4.
        assertEquals("¥537.00", text(root, R.id.tv_all_price));
        tap(inRow(cart, "粉色康乃馨", R.id.btn_add));
        waitFor(() -> text(root, R.id.tv_all_price).equals("¥676.00"));
        assertEquals("2|2|4", titles(cart, R.id.number) + "|" + text(tabs.getTabAt(2).getCustomView(), R.id.number));
        tap(inRow(cart, "粉色康乃馨", R.id.btn_subtract));
        waitFor(() -> text(root, R.id.tv_all_price).equals("¥537.00"));
        tap(inRow(cart, "11枝红玫瑰", R.id.check_box));
        // Unchecking the roses leaves only the carnation at 139 and clears select-all.
        assertEquals("¥139.00", text(root, R.id.tv_all_price));
        assertFalse(((CheckBox) find(root, "全选")).isChecked());

        tap(inRow(cart, "11枝红玫瑰", R.id.btn_delete));
        sure(main, "确定删除该商品吗？");
        waitFor(() -> titles(cart, R.id.title).equals("粉色康乃馨"));
        tap(find(root, "清空失效商品"));
        sure(main, "确定清空吗？");
        waitFor(() -> find(root, "蓝色妖姬") == null);
        // Deleting the roses and clearing the failed item leave exactly the entry added at the
        // start.
        assertEquals("[{\"id\":\"k9\",\"pid\":3,\"number\":1}]", server.account(PHONE).get("cart").toString());

        // Checkout with one checked item passes that item to the order editor.
        tap(inRow(cart, "粉色康乃馨", R.id.check_box));
        tap(find(root, "结算"));
        View editor = decor(startNext(ActOrderEditor.class));
        assertEquals("共1件|总额：¥139.0", text(editor, R.id.tv_number) + "|" + text(editor, R.id.tv_all_price));
    }
}
