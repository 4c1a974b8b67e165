/*
 * Robolectric tests for the order path: the order editor building an order from cart goods, the
 * pay screen, the My tab counters, the orders list tabs and paging, order detail actions, and the
 * review screen with photo upload. Most checks join several values into one space-separated
 * string, through fields, next and text, so that one assertEquals covers a set of values. next
 * reads the last intent the app started, and order finds an order in the server's account by its
 * orderNo. page and fragment reach ViewPager2 pages through their "f" plus position tags, and
 * dialog finds the fragment tagged "base_dialog". ActivityController is used where a test must
 * pause, resume or destroy a screen itself.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.milanix.hua.base.MainActivity;
import com.milanix.hua.goods.module.CommentData;
import com.milanix.hua.my.module.SubmitCommentBean;
import com.milanix.hua.my.view.ActAddress;
import com.milanix.hua.my.view.ActCoupons;
import com.milanix.hua.my.view.ActOrder;
import com.milanix.hua.my.view.ActOrderDetail;
import com.milanix.hua.my.view.ActSubmitComment;
import com.milanix.hua.network.HttpService;
import com.milanix.hua.order.date.CalendarActivity;
import com.milanix.hua.order.module.OrderEditorData;
import com.milanix.hua.order.view.ActBuyer;
import com.milanix.hua.order.view.ActOrderEditor;
import com.milanix.hua.order.view.ActPay;
import com.milanix.hua.order.view.ActPaySucceed;
import com.milanix.hua.pay.AliWxPayResult;
import com.milanix.hua.tools.Constant;
import com.vallevan.baselib.tools.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The order jobs: order editor, pay, My tab, orders list, order detail, review. */
public class OrderJobsTest extends ShopTestBase {
    /**
     * The seeded unpaid order, shown with price 399 in the list, the detail and the pay screen.
     */
    private static final String UNPAID = "20240601100000001";

    @Test
    public void orderEditorCreatesOrderAndOpensPay() {
        login();
        JsonArray addresses = server.account(PHONE).getAsJsonArray("addresses");
        // A second, non-default address with _id "a9", copied so the seeded default stays
        // unchanged. The editor's address pick chooses this one later.
        JsonObject other = addresses.get(0).getAsJsonObject().deepCopy();
        other.addProperty("_id", "a9");
        other.addProperty("name", "王五");
        other.addProperty("status", 0);
        addresses.add(other);
        // the goods as the cart's submit puts them: totals on the last one
        ArrayList<OrderEditorData> goods = new ArrayList<>();
        // The editor shows "共2件 ¥367.00", taking 367 from the last item, where 367 = 199 + 168.
        goods.add(new OrderEditorData(1, "", "11枝红玫瑰", 199, 1, 1, 199));
        goods.add(new OrderEditorData(2, "", "香水百合花束", 168, 1, 2, 367));
        ActOrderEditor editor = start(ActOrderEditor.class,
                new Intent().putExtra("type", 1).putParcelableArrayListExtra("goods", goods));
        waitFor(() -> text(editor, R.id.tv_user).equals("张三  13800000000"));
        assertEquals("共2件 ¥367.00", text(editor, R.id.tv_number) + " " + text(editor, R.id.tv_price));
        tap(editor, "提交订单");
        // Submitting before a buyer name is set gives this toast.
        assertEquals("请填写订购人姓名", toast());

        editor.findViewById(R.id.tv_address).performClick();
        ActAddress address = startNext(ActAddress.class);
        RecyclerView list = address.findViewById(R.id.recycler_view);
        // The wait covers two laid-out rows, not just loaded data, because getChildAt(1) needs a
        // real view.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        answer(editor, address);
        assertEquals("王五  13800000000", text(editor, R.id.tv_user));

        tap(editor, "订购人");
        ActBuyer buyer = startNext(ActBuyer.class);
        assertEquals(PHONE, text(buyer, R.id.edit_phone));
        ((EditText) buyer.findViewById(R.id.edit_name)).setText("李四");
        tap(buyer, "确定");
        answer(editor, buyer);

        // the 500 coupon does not fit 367; the 99 one does
        tap(editor, "优惠券");
        ActCoupons coupons = startNext(ActCoupons.class);
        waitFor(() -> page(coupons, 0) != null && page(coupons, 0).getChildCount() == 2);
        page(coupons, 0).getChildAt(1).performClick();
        assertEquals("不满足使用条件", toast());
        page(coupons, 0).getChildAt(0).performClick();
        answer(editor, coupons);
        // 367 less the chosen coupon's 10 gives 357.00.
        assertEquals("-¥10.0 ¥357.00", text(editor, R.id.preferential_price) + " " + text(editor, R.id.tv_price));

        // opened with no date at all, the calendar shows this month
        CalendarActivity bare = start(CalendarActivity.class, new Intent());
        assertEquals(LocalDate.now().getYear() + "年" + LocalDate.now().getMonthValue() + "月", text(bare, R.id.record_title));

        // next month's 15th, 10:00~12:00
        tap(editor, "送达时间");
        CalendarActivity calendar = startNext(CalendarActivity.class);
        // record_right moves the calendar one month ahead. The grid must finish layout before the
        // "15" cell can be found and clicked.
        calendar.findViewById(R.id.record_right).performClick();
        GridView grid = calendar.findViewById(R.id.record_gridView);
        waitFor(() -> !grid.isLayoutRequested());
        View day = find(grid, "15");
        grid.performItemClick(day, grid.getPositionForView(day), 0);
        // btn_am opens a dialog of time slots. A slot is picked and that dialog's btn confirms it.
        calendar.findViewById(R.id.btn_am).performClick();
        idle();
        View slots = dialog(calendar);
        find(slots, "10:00~12:00").performClick();
        slots.findViewById(R.id.btn).performClick();
        tap(calendar, "确定");
        answer(editor, calendar);
        LocalDate next = LocalDate.now().plusMonths(1);
        // Built like the screen's date, with no zero padding, so month 7 gives year/7/15, not
        // year/07/15.
        String date = next.getYear() + "/" + next.getMonthValue() + "/15";
        assertEquals(date + " 10:00~12:00(节假日当日送到)", text(editor, R.id.tv_date) + " " + text(editor, R.id.tv_time));

        // The switch shows the message group, and the counter counts the three characters typed.
        editor.findViewById(R.id.switch_msg).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.msg_group).getVisibility());
        ((EditText) editor.findViewById(R.id.edit_msg)).setText("放门口");
        assertEquals("3/200字", text(editor, R.id.edit_hint_num));
        tap(editor, "提交订单");
        waitFor(editor::isFinishing);
        JsonObject order = server.account(PHONE).getAsJsonArray("orders").get(0).getAsJsonObject();
        // couponId 1 and actualPrice 357.0 follow from the coupon chosen above. The new order is
        // expected at index 0 of the orders array.
        assertEquals("a9 李四 " + PHONE + " " + date + " 10:00~12:00 放门口 1 357.0",
                fields(order, "addressId", "userName", "userMobile", "distribuDate", "remar", "couponId", "actualPrice"));
        assertEquals("ActPay " + order.get("orderNo").getAsString() + " 357.0", next("no", "price"));
    }

    @Test
    public void payAlipayWechatLeaveAndPaid() {
        login();
        // The controller is kept so each pay screen can be destroyed before the next pay() builds
        // another.
        ActivityController<ActPay> c = pay();
        ActPay a = c.get();
        assertEquals("399 订单编号：" + UNPAID, text(a, R.id.good_price) + " " + text(a, R.id.order_no));
        // Back asks for confirmation first, and btn_sure then finishes the screen.
        a.onBackPressed(); // leaving asks first
        idle();
        assertEquals("确定离开吗？", text(dialog(a), R.id.content));
        dialog(a).findViewById(R.id.btn_sure).performClick();
        assertTrue(a.isFinishing());
        c.destroy();

        // Alipay (checked at first): its SDK answers 4000 here, unpaid
        c = pay();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        tap(c.get(), "立即支付");
        waitFor(c.get()::isFinishing);
        // Status 0 and payType 2 are expected after this failed payment.
        assertEquals("支付失败 0 2", toast() + " " + fields(order(UNPAID), "status", "payType"));
        c.destroy();

        // WeChat: without its app sendReq leads nowhere, until its paid answer arrives
        a = pay().get();
        // Checking cb_wx clears cb_ali, so the two act as one choice.
        a.findViewById(R.id.cb_wx).performClick();
        assertFalse(((CompoundButton) a.findViewById(R.id.cb_ali)).isChecked());
        tap(a, "立即支付");
        // The order records payType 1 and the progress dialog closes, yet no screen is started.
        waitFor(() -> fields(order(UNPAID), "payType").equals("1") && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        a.findViewById(R.id.tool_back).performClick();
        idle();
        // Cancelling the leave dialog keeps the screen open.
        dialog(a).findViewById(R.id.btn_cancel).performClick();
        assertFalse(a.isFinishing());
        // A paid result posted on PAY_KEY is what finishes the screen and moves the order to
        // status 2.
        LiveEventBus.get(Constant.PAY_KEY).post(new AliWxPayResult(Constant.PAY_WAY_WX, 0));
        waitFor(a::isFinishing);
        assertEquals("2", fields(order(UNPAID), "status"));
        tap(startNext(ActPaySucceed.class), "查看订单");
        // The success screen's button opens the orders list at tab position 2.
        assertEquals("ActOrder 2", next("position"));
    }

    @Test
    public void myTabShowsUserCountersAndEntries() {
        SpUtil.put(Constant.TOKEN, ""); // logged out
        JsonArray orders = server.account(PHONE).getAsJsonArray("orders");
        // Two copies of order 0 make the wait-pay counter read 3 after login. The other three
        // counters stay at 1.
        orders.add(orders.get(0).deepCopy());
        orders.add(orders.get(0).deepCopy());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        // Tab 3 holds the My page, reached through the fragment tagged "f3".
        tabs.getTabAt(3).view.performClick();
        waitFor(() -> fragment(main, 3) != null && fragment(main, 3).isResumed());
        View my = fragment(main, 3).getView();
        assertEquals("未登录", text(my, R.id.user_name));
        my.findViewById(R.id.btn_all_order).performClick();
        // While logged out, the all-orders entry opens the login screen.
        assertEquals("ActLogin", next());

        login();
        // Pausing and resuming makes the page pick up the login.
        controller.pause().resume();
        waitFor(() -> text(my, R.id.number_wait_pay).equals("3"));
        assertEquals("小花 1 1 1", text(my, R.id.user_name) + " " + text(my, R.id.number_wait_delivery) + " "
                + text(my, R.id.number_wait_distribution) + " " + text(my, R.id.number_wait_appraise));
        StringBuilder opened = new StringBuilder();
        // Each entry is clicked in turn, and its target with the "position" and "from" extras is
        // recorded. The service entry starts a tel: Uri with no component, so next prints its data
        // string.
        for (int id : new int[]{R.id.btn_all_order, R.id.my_wait_pay, R.id.my_wait_delivery, R.id.my_wait_distribution,
                R.id.my_wait_appraise, R.id.my_coupons, R.id.my_address, R.id.my_problem, R.id.my_service, R.id.my_set}) {
            my.findViewById(id).performClick();
            opened.append(next("position", "from")).append(", ");
        }
        assertEquals("ActOrder null null, ActOrder 1 null, ActOrder 2 null, ActOrder 3 null, ActOrder 4 null, ActCoupons null null, "
                + "ActAddress null my, ActProblem null null, tel:4000123456 null null, ActSet null null, ", opened.toString());
    }

    @Test
    public void ordersTabsPagingAndRowButtons() {
        login();
        JsonArray orders = server.account(PHONE).getAsJsonArray("orders");
        for (int i = 0; i < 7; i++) {
            // Seven copies of order 4. The first page stops at 10 rows, and scrolling to position
            // 10 brings the total to 12.
            orders.add(orders.get(4).deepCopy());
        }
        ActOrder act = start(ActOrder.class, new Intent());
        TabLayout tabs = act.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view whose title is in R.id.tv.
            titles.append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv)).getText());
        }
        assertEquals("全部待付款待发货待收货待评价", titles.toString());
        waitFor(() -> page(act, 0) != null && rows(page(act, 0)).size() == 10);
        page(act, 0).scrollToPosition(10);
        waitFor(() -> rows(page(act, 0)).size() == 12);

        RecyclerView unpaid = open(act, 1, 1);
        // In the unpaid row, btn_01 opens payment with 399.0, and a click on the row itself opens
        // the detail with status 0.
        unpaid.getChildAt(0).findViewById(R.id.btn_01).performClick();
        assertEquals("ActPay " + UNPAID + " 399.0", next("no", "price"));
        unpaid.getChildAt(0).performClick();
        assertEquals("ActOrderDetail " + UNPAID + " 0", next("orderNo", "status"));

        RecyclerView toReceive = open(act, 3, 1);
        TextView confirm = toReceive.getChildAt(0).findViewById(R.id.btn_01);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        idle();
        dialog(act).findViewById(R.id.btn_sure).performClick();
        // After confirming receipt the row leaves the tab and the empty text appears. The parent
        // order, the sub-order number without "-1", moves to status 4.
        waitFor(() -> rows(toReceive).isEmpty() && find(toReceive, "暂无订单~~") != null);
        assertEquals("4", fields(order("20240520100000003"), "status"));

        RecyclerView toReview = open(act, 4, 2);
        toReview.getChildAt(0).findViewById(R.id.btn_01).performClick();
        // The first row on the review tab opens the review screen for its sub-order and title.
        assertEquals("ActSubmitComment 20240520100000003-1 粉色康乃馨", next("sonOrderNo", "title"));
    }

    @Test
    public void orderDetailCancelReceiptReviewAndProduct() {
        login();
        ActOrderDetail unpaid = start(ActOrderDetail.class, new Intent().putExtra("orderNo", UNPAID).putExtra("status", 0));
        waitFor(() -> text(unpaid, R.id.tv_status).equals("待付款"));
        assertEquals(UNPAID + " ¥399 去支付 取消订单", text(unpaid, R.id.tv_no) + " " + text(unpaid, R.id.tv_price) + " "
                + text(unpaid, R.id.btn_01) + " " + text(unpaid, R.id.btn_02));
        unpaid.findViewById(R.id.btn_01).performClick();
        assertEquals("ActPay " + UNPAID + " 399.0", next("no", "price"));
        // Cancelling asks for confirmation, then a reasons dialog shows under the same tag. That
        // is why dialog is read again until its radio_group has four children.
        unpaid.findViewById(R.id.btn_02).performClick();
        idle();
        dialog(unpaid).findViewById(R.id.btn_sure).performClick();
        waitFor(() -> dialog(unpaid) != null && ((ViewGroup) dialog(unpaid).findViewById(R.id.radio_group)).getChildCount() == 4);
        View reasons = dialog(unpaid);
        reasons.findViewById(R.id.btn).performClick();
        // Submitting without a reason gives this toast. After picking one, the screen finishes
        // with result code 5 and the order stores status 1 and the reason.
        assertEquals("请选择", toast());
        find(reasons, "信息填写错误").performClick();
        reasons.findViewById(R.id.btn).performClick();
        waitFor(unpaid::isFinishing);
        assertEquals(5, shadowOf(unpaid).getResultCode());
        assertEquals("1 信息填写错误", fields(order(UNPAID), "status", "cancelType"));

        ActOrderDetail sent = start(ActOrderDetail.class, new Intent().putExtra("orderNo", "20240520100000003-1").putExtra("status", 1));
        waitFor(() -> text(sent, R.id.tv_status).equals("待收货"));
        assertEquals("20240520100000003-1 ¥278 微信", text(sent, R.id.tv_no) + " " + text(sent, R.id.tv_price) + " " + text(sent, R.id.tv_pay));
        // btn_01 first confirms receipt, then, once the status reads done, the same button opens
        // the review screen.
        sent.findViewById(R.id.btn_01).performClick();
        idle();
        dialog(sent).findViewById(R.id.btn_sure).performClick();
        waitFor(() -> text(sent, R.id.tv_status).equals("交易完成"));
        assertEquals("4", fields(order("20240520100000003"), "status"));
        sent.findViewById(R.id.btn_01).performClick();
        assertEquals("ActSubmitComment 20240520100000003-1", next("sonOrderNo"));
        ((RecyclerView) sent.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // A click on the goods row opens that product, id 3.
        assertEquals("ActGoodsDetail 3", next("id"));
    }

    @Test
    public void reviewWithPhotos() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActSubmitComment comment = start(ActSubmitComment.class, new Intent().putExtra("sonOrderNo", "20240510100000004-1")
                .putExtra("image", "https://images.example/p7a").putExtra("title", "发财树"));
        RecyclerView photos = comment.findViewById(R.id.recycler_view);
        // a user picks photos after the screen has its upload token
        waitFor(() -> photos.getChildCount() == 1 && ReflectionHelpers.getField(comment, "qiNiuToken") != null);
        photos.getChildAt(0).performClick();
        idle();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Three MediaStore content Uris, like the system picker returns, holding real PNG data so
        // thumbnails can decode.
        ClipData clip = ClipData.newRawUri(null, image(app, "a.png"));
        clip.addItem(new ClipData.Item(image(app, "b.png")));
        clip.addItem(new ClipData.Item(image(app, "c.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, picked);
        List<SubmitCommentBean> shown = (List<SubmitCommentBean>) rows(photos);
        // After three picks the list has three entries and the third carries an imgUrl.
        assertEquals("3 true", shown.size() + " " + (shown.get(2).getImgUrl() != null));
        waitFor(() -> photos.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            ImageView thumb = photos.getChildAt(i).findViewById(R.id.img);
            // Each thumbnail is waited for separately, since the drawables arrive later.
            waitFor(() -> thumb.getDrawable() != null);
        }
        photos.getChildAt(0).findViewById(R.id.btn_del).performClick();
        // After the first photo is deleted the list still has three entries, and the last now has
        // a null imgUrl.
        assertEquals("3 true", shown.size() + " " + (shown.get(2).getImgUrl() == null));

        tap(comment, "提交");
        assertEquals("请输入评论内容", toast());
        assertFalse(ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext") instanceof Activity); // the shared toast outlives the screen
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) comment.findViewById(R.id.edit_msg)).setText("很新鲜");
        // cb is clicked before submit. The stored review then carries the anonymous nickname
        // asserted below.
        comment.findViewById(R.id.cb).performClick();
        tap(comment, "提交");
        waitFor(comment::isFinishing);
        assertEquals(4, shadowOf(comment).getResultCode());
        // Reads the comments of goods "7" (page 1, 10 per page) through the app's HttpService,
        // blocking. The newest is at index 0 with two images: three picked, one deleted.
        List<CommentData> comments = HttpService.getInstance().getCommentList(1, 10, "7").blockingFirst().getBody().getCommentLt();
        CommentData review = comments.get(0);
        assertEquals("匿名用户 4 很新鲜 2", review.getNickName() + " " + review.getScore() + " " + review.getContent() + " " + review.getImage().size());
        assertTrue(review.getImage().get(1).startsWith("https://images.example/oc"));
        // The parent order records ctStatus 2 after the review.
        assertEquals("2", fields(order("20240510100000004"), "ctStatus"));

        // a picked photo that cannot be read: the progress goes and nothing is sent
        ActSubmitComment again = start(ActSubmitComment.class, new Intent().putExtra("sonOrderNo", "20240510100000004-1"));
        waitFor(() -> ReflectionHelpers.getField(again, "qiNiuToken") != null);
        idle();
        ((RecyclerView) again.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        idle();
        // A file Uri for a name that was never written, so reading the photo fails.
        shadowOf(again).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        ((EditText) again.findViewById(R.id.edit_msg)).setText("再评一次");
        tap(again, "提交");
        waitFor(() -> !busy(again));
        // The comment count is unchanged from after the first review.
        assertEquals(comments.size(), HttpService.getInstance().getCommentList(1, 10, "7").blockingFirst().getBody().getCommentLt().size());
    }

    private static ActivityController<ActPay> pay() {
        // as the orders list's 去支付 opens it
        ActivityController<ActPay> c = Robolectric.buildActivity(ActPay.class,
                new Intent(RuntimeEnvironment.getApplication(), ActPay.class).putExtra("no", UNPAID).putExtra("price", 399.0)).setup();
        // setup creates, starts and resumes the screen, and idle lets its startup work run before
        // the test acts.
        idle();
        return c;
    }

    /** The screen the app asked for last and the named extras of it. */
    private static String next(String... keys) {
        Intent i = nextStarted();
        // Strips everything up to the last dot of the class name, so a full name becomes "ActPay".
        // An intent without a component falls back to its data string.
        StringBuilder b = new StringBuilder(i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String k : keys) {
            // A missing key, or an intent with no extras, prints "null", e.g. "ActOrder null
            // null".
            b.append(' ').append(i.getExtras() == null ? null : i.getExtras().get(k));
        }
        return b.toString();
    }

    private JsonObject order(String no) {
        for (Object o : server.account(PHONE).getAsJsonArray("orders")) {
            if (((JsonObject) o).get("orderNo").getAsString().equals(no)) {
                return (JsonObject) o;
            }
        }
        // Returns null when no order has that number. Every element is cast to JsonObject.
        return null;
    }

    private static String fields(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            // Values are joined by single spaces, and a missing key adds an empty string. So with
            // keys "a" and "b" where "b" is absent, the result is the value of "a" plus a trailing
            // space.
            b.append(b.length() == 0 ? "" : " ").append(o.has(k) ? o.get(k).getAsString() : "");
        }
        return b.toString();
    }

    /** A photo in the MediaStore, as the system's picker hands it: a content Uri. */
    private static Uri image(Application app, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Writes an 8 by 8 PNG through the row's file descriptor, so the picked Uri has decodable
        // content.
        try (OutputStream out = new FileOutputStream(app.getContentResolver().openFileDescriptor(row, "w").getFileDescriptor())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return row;
    }

    /** Switches the orders screen to a tab and waits for its rows. */
    private static RecyclerView open(ActOrder act, int tab, int count) {
        ((TabLayout) act.findViewById(R.id.tab_layout)).getTabAt(tab).view.performClick();
        // Waits for both the loaded data and at least that many laid-out children, because callers
        // use getChildAt right away.
        waitFor(() -> page(act, tab) != null && rows(page(act, tab)).size() == count && page(act, tab).getChildCount() >= count);
        return page(act, tab);
    }

    private static Fragment fragment(FragmentActivity a, int page) {
        return a.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    /** The list of a ViewPager2 page (FragmentStateAdapter tags its fragments "f" + position). */
    private static RecyclerView page(FragmentActivity a, int page) {
        Fragment f = fragment(a, page);
        // Returns null until the page fragment exists and has a view, so wait conditions check it
        // first.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view);
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The shown BaseDialog (they all use the tag "base_dialog"). */
    private static View dialog(FragmentActivity a) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("base_dialog");
        // Returns null when no dialog with that tag is showing, or when it has no view.
        return d == null ? null : d.getView();
    }
}
