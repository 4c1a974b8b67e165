/*
 * Robolectric tests that drive the FAQ and feedback screens, the address list, editor and picker,
 * and the coupon tabs, then check what the screens show and what the test server stored. The
 * inherited helpers start screens, tap labelled views, wait and pass one screen's result back to
 * the one that opened it. Stored data is read back from the server's JSON, either through
 * server.feedback() or from the account of PHONE. The private helpers below reach into lists. row
 * forces a tall layout so rows off the screen get view holders, and tab finds the FrgCoupons page
 * whose "type" argument is the tab position plus one.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milanix.hua.my.module.AddressData;
import com.milanix.hua.my.module.CouponsTransmit;
import com.milanix.hua.my.view.ActAddress;
import com.milanix.hua.my.view.ActAddressEditor;
import com.milanix.hua.my.view.ActCoupons;
import com.milanix.hua.my.view.ActProblem;
import com.milanix.hua.my.view.ActSubmitProblem;
import com.milanix.hua.my.view.FrgCoupons;
import com.milanix.hua.tools.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class MyJobsTest extends ShopTestBase {

    @Test
    public void faqExpandsAndFeedbackSendsTextAndPhotos() throws Exception {
        // Before the screen loads, the seeded "faqs" array is padded with copies of its first
        // entry until it holds ten. Starting from three entries, the copies get titles ending in 3
        // through 9. deepCopy keeps each retitling from also changing entry 0.
        reseed(seed -> {
            JsonArray faqs = seed.getAsJsonArray("faqs");
            while (faqs.size() < 10) {
                JsonObject q = faqs.get(0).getAsJsonObject().deepCopy();
                q.addProperty("title", "问题" + faqs.size());
                faqs.add(q);
            }
        });
        ActProblem faq = start(ActProblem.class, new Intent(RuntimeEnvironment.getApplication(), ActProblem.class));
        RecyclerView rv = faq.findViewById(R.id.recycler_view);
        waitFor(() -> adapter(rv).getData().size() == 10);
        // the ten come at once: at the end of the list no more load
        row(rv, 11);
        waitFor(() -> adapter(rv).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(10, adapter(rv).getData().size());
        assertEquals("多久可以送达？", text(row(rv, 1), R.id.title));
        // One click on the title shows that row's content and leaves row 2 hidden, and a second
        // click hides it again.
        row(rv, 1).findViewById(R.id.title).performClick();
        idle();
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.content).getVisibility());
        row(rv, 1).findViewById(R.id.title).performClick();
        idle();
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.content).getVisibility());

        login();
        tap(faq, "没有找到答案？点此意见反馈 〉");
        ActSubmitProblem fb = startNext(ActSubmitProblem.class);
        // a user picks photos after the screen has its upload token
        waitFor(() -> ReflectionHelpers.getField(fb, "qiNiuToken") != null);
        // The first submit has no text, so only the toast is checked and no photo is involved yet.
        tap(fb, "提交");
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first. The tap on the slot at position 0 is then
        // expected to start a GET_CONTENT picker for a result.
        row(fb.findViewById(R.id.recycler_view), 0).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Two file Uris go in one ClipData, so the stored feedback is expected to list exactly two
        // images.
        ClipData clip = ClipData.newRawUri("", image("a.jpg"));
        clip.addItem(new ClipData.Item(image("b.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers the picked ClipData to the screen as a RESULT_OK answer to the pending picker
        // request.
        shadowOf(fb).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ((EditText) fb.findViewById(R.id.edit_msg)).setText("希望增加夜间配送");
        tap(fb, "提交");
        waitFor(() -> server.feedback().size() == 1);
        JsonObject saved = server.feedback().get(0).getAsJsonObject();
        assertEquals("希望增加夜间配送", saved.get("content").getAsString());
        assertEquals(2, saved.getAsJsonArray("images").size());
        waitFor(fb::isFinishing);

        // a picked photo that cannot be read: the progress goes and nothing is sent
        ActSubmitProblem again = start(ActSubmitProblem.class, intent(ActSubmitProblem.class));
        waitFor(() -> ReflectionHelpers.getField(again, "qiNiuToken") != null);
        row(again.findViewById(R.id.recycler_view), 0).performClick();
        idle();
        pick = shadowOf(again).getNextStartedActivityForResult();
        // A file Uri for a name that image() never wrote, so reading the photo fails.
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(again.getCacheDir(), "gone.jpg"))));
        ((EditText) again.findViewById(R.id.edit_msg)).setText("再试一次");
        tap(again, "提交");
        waitFor(() -> !busy(again));
        // The count stays at the single entry from the first submit.
        assertEquals(1, server.feedback().size());
    }

    @Test
    public void addressesAddEditDeleteDefaultAndPick() {
        login();
        // With "from" set to "my", the list works as a manager, so a row click leaves it open.
        ActAddress list = start(ActAddress.class, intent(ActAddress.class).putExtra("from", "my"));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> adapter(rv).getData().size() == 1);
        assertEquals("张三  13800000000", text(row(rv, 0), R.id.tv_user));
        row(rv, 0).performClick();
        assertFalse(list.isFinishing());

        tap(list, "新建收货地址");
        ActAddressEditor ed = startNext(ActAddressEditor.class);
        ((EditText) ed.findViewById(R.id.edit_name)).setText("李四");
        ((EditText) ed.findViewById(R.id.edit_phone)).setText("13900000000");
        tap(ed, "保存");
        // Saving with a name and phone but no region gives this toast.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        ed.findViewById(R.id.edit_provinces).performClick();
        // Each choice opens the next dialog. Every pass reads the latest dialog's list and clicks
        // the entry equal to the name. If no entry matches, the loop moves on quietly and the
        // region assertion fails instead.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.selector_list);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (name.equals(lv.getAdapter().getItem(i))) {
                    lv.performItemClick(null, i, i);
                    break;
                }
            }
        }
        assertEquals("浙江省 杭州市 西湖区", text(ed.getWindow().getDecorView(), R.id.edit_provinces));
        ((EditText) ed.findViewById(R.id.edit_detail)).setText("文三路1号");
        // Turning on the default switch makes the new address status 1 and drops the old one to 0.
        ed.findViewById(R.id.default_switch).performClick();
        tap(ed, "保存");
        answer(list, ed);
        waitFor(() -> adapter(rv).getData().size() == 2);
        // This array is read again later without fetching, so the checks at the edit and delete
        // steps rely on the server changing this same array in place.
        JsonArray saved = server.account(PHONE).getAsJsonArray("addresses");
        assertEquals("西湖区", saved.get(1).getAsJsonObject().get("area").getAsString());
        assertEquals(1, saved.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(0, saved.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_default).getVisibility());

        // The first row's edit icon opens the editor filled with that address.
        row(rv, 0).findViewById(R.id.img_edit).performClick();
        ed = startNext(ActAddressEditor.class);
        assertEquals("张三", text(ed.getWindow().getDecorView(), R.id.edit_name));
        ((EditText) ed.findViewById(R.id.edit_detail)).setText("花城大道2号");
        tap(ed, "保存");
        answer(list, ed);
        assertEquals("花城大道2号", saved.get(0).getAsJsonObject().get("address").getAsString());

        AddressData chosen = (AddressData) adapter(rv).getItem(0);
        // Passing an address under Constant.ADDRESS puts the list in pick mode. The matching row
        // shows img_selected, and a click on another row sets result code 2 with that row's
        // AddressData.
        ActAddress picker = start(ActAddress.class, intent(ActAddress.class).putExtra(Constant.ADDRESS, chosen));
        RecyclerView prv = picker.findViewById(R.id.recycler_view);
        waitFor(() -> adapter(prv).getData().size() == 2);
        assertEquals(View.VISIBLE, row(prv, 0).findViewById(R.id.img_selected).getVisibility());
        assertEquals(View.GONE, row(prv, 1).findViewById(R.id.img_selected).getVisibility());
        row(prv, 1).performClick();
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals("李四", ((AddressData) shadowOf(picker).getResultIntent()
                .getSerializableExtra(Constant.ADDRESS)).getName());

        // The delete path: open the editor for the added address, then confirm the dialog that
        // tool_subtitle opens.
        row(rv, 1).findViewById(R.id.img_edit).performClick();
        ed = startNext(ActAddressEditor.class);
        ed.findViewById(R.id.tool_subtitle).performClick();
        idle();
        for (Fragment f : ed.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                // Clicks btn_sure on every DialogFragment present, so a second dialog would be
                // confirmed too.
                f.getView().findViewById(R.id.btn_sure).performClick();
            }
        }
        answer(list, ed);
        waitFor(() -> adapter(rv).getData().size() == 1);
        assertEquals(1, saved.size());
    }

    @Test
    public void couponTabsAndPickingInAnOrder() {
        login();
        // Browsing mode: a row click does not finish the screen.
        ActCoupons my = start(ActCoupons.class, intent(ActCoupons.class)
                .putExtra("key", new CouponsTransmit(-1, "my", "-1")));
        String[] counts = {"", "", ""};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView rv = tab(my, tab);
            // Each entry joins the count, the first row's button text and its price, e.g. 2 +
            // "可使用" + 10 gives "2可使用10".
            counts[tab] = adapter(rv).getData().size() + text(row(rv, 0), R.id.btn) + text(row(rv, 0), R.id.tv_price);
        }
        assertEquals("2可使用10", counts[0]);
        assertEquals("1已使用30", counts[1]);
        assertEquals("1已失效20", counts[2]);
        row(tab(my, 0), 0).performClick();
        assertFalse(my.isFinishing());

        // With an order of "199.0", rows on the used and expired tabs do nothing and show no
        // toast. On the usable tab, row 1 refuses with a toast, and row 0 returns code 2 with id 1
        // and quota 10.0.
        ActCoupons order = start(ActCoupons.class, intent(ActCoupons.class)
                .putExtra("key", new CouponsTransmit(0, "order", "199.0")));
        int toasts = ShadowToast.shownToastCount();
        row(tab(order, 1), 0).performClick();
        row(tab(order, 2), 0).performClick();
        assertFalse(order.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        RecyclerView usable = tab(order, 0);
        assertEquals("不可用", text(row(usable, 1), R.id.btn));
        row(usable, 1).performClick();
        assertEquals("不满足使用条件", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        row(usable, 0).performClick();
        assertEquals(2, shadowOf(order).getResultCode());
        assertEquals(1, shadowOf(order).getResultIntent().getIntExtra("id", -1));
        assertEquals(10.0, shadowOf(order).getResultIntent().getDoubleExtra("quota", -1), 0);

        ActCoupons none = start(ActCoupons.class, intent(ActCoupons.class)
                .putExtra("key", new CouponsTransmit(1, "order", "199.0")));
        // Called only to wait for the first tab to load before tool_subtitle is clicked. That
        // click finishes with id 0 and quota 0.0.
        tab(none, 0);
        none.findViewById(R.id.tool_subtitle).performClick();
        assertTrue(none.isFinishing());
        assertEquals(0, shadowOf(none).getResultIntent().getIntExtra("id", -1));
        assertEquals(0.0, shadowOf(none).getResultIntent().getDoubleExtra("quota", -1), 0);
    }

    /** Selects a coupon tab and returns its list once loaded. */
    private static RecyclerView tab(FragmentActivity act, int position) {
        ((TabLayout) act.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // A one-slot array, because the lambda cannot assign a local variable. The search repeats
        // on each wait pass until a page with data is found, so a tab with no coupons would never
        // satisfy it.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                if (f instanceof FrgCoupons && f.getArguments().getInt("type") == position + 1 && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            return rv[0] != null && !adapter(rv[0]).getData().isEmpty();
        });
        return rv[0];
    }


    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** The row at an adapter position, laid out (taller than the screen) if it is not shown. */
    private static View row(RecyclerView rv, int position) {
        // Settles pending adapter work first so newly loaded rows are bound.
        idle();
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            // If the holder is missing, this lays the list out at exactly 1080 by 4000 pixels so
            // more rows get holders. A position still not bound after that throws a
            // NullPointerException on itemView.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only the text "image " plus the name, not real image data. A file of
            // the same name is overwritten.
            out.write(("image " + name).getBytes("UTF-8"));
        }
        return Uri.fromFile(file);
    }
}
