/*
 * Checks one rule per test that the screens depend on: exact decimal sums and price text, the
 * month grid's weekday columns and lunar labels, that a login the server refuses shows only the
 * server's message, and how the load-more adapter counts pages and decides it has reached the end.
 * The refused-login test goes through the server that ShopTestBase starts before each test. The
 * paging test drives the adapter with setLoadMoreData calls alone.
 */
package com.milanix.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.hua.login.model.LoginEty;
import com.milanix.hua.network.HttpService;
import com.milanix.hua.order.date.DateBean;
import com.milanix.hua.order.date.DateUtil;
import com.milanix.hua.order.date.LunarCalendar;
import com.milanix.hua.tools.Encryption;
import com.milanix.hua.tools.JieQuNumber;
import com.vallevan.baselib.http.use.BaseObserver;
import com.vallevan.baselib.http.utils.RxTransformerUtils;
import com.vallevan.baselib.tools.DecimalUtils;
import com.vallevan.baselib.tools.LoadMoreAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Rules the screens rely on; the server is used where its answer is the rule. */
public class RulesTest extends ShopTestBase {

    @Test
    public void decimalsAreExactAndPlain() {
        // The delta is zero, and plain double addition gives 0.30000000000000004 here, so this
        // holds only if add works in exact decimal.
        assertEquals(0.3, DecimalUtils.add(0.1, 0.2), 0);
        assertEquals(0.25, DecimalUtils.sub(1, 0.75f), 0);
        assertEquals(59.7, DecimalUtils.mul(19.9, 3), 0);
        // Trailing zeros are dropped and plain notation is expected, so 100 must come back as
        // "100" with no exponent.
        assertEquals("12.5", DecimalUtils.stripTrailingZeros(12.50));
        assertEquals("10", DecimalUtils.stripTrailingZeros(10.0));
        assertEquals("100", DecimalUtils.stripTrailingZeros(100));
        // Unlike stripTrailingZeros, the price text always keeps two decimals.
        assertEquals("89.90", JieQuNumber.calculateProfit(89.9));
        assertEquals("0.50", JieQuNumber.calculateProfit(0.5));
        assertEquals("199.00", JieQuNumber.calculateProfit(199));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Encryption.md5("123456"));
        // Empty input is expected to come back empty rather than as a digest.
        assertEquals("", Encryption.md5(""));
    }

    @Test
    public void monthGridLinesUpWeekdaysAndTodayIsUnpadded() {
        // The expected text joins plain ints, so a single-digit month or day appears without a
        // leading zero.
        assertEquals(DateUtil.getYear() + "-" + DateUtil.getMonth() + "-" + DateUtil.getCurrentDayOfMonth(),
                DateUtil.getCurrentDate());
        // The grid starts on Sunday, so a Thursday start needs four blank cells (indices 0 to 3)
        // before day 1, plus the 29 days of a leap February.
        List<DateBean> feb = DateUtil.getData(2024, 2, 10);
        assertEquals(4 + 29, feb.size()); // 2024-02-01 is a Thursday
        assertEquals(1, feb.get(4).getDay());
        // Index 13 is 4 blanks plus 9, which is day 10, the day passed as the third argument.
        assertTrue(feb.get(13).isSelected());
        for (int month : new int[]{2, 6, 9}) {
            // In 2024 these months start on a Thursday, a Saturday and a Sunday, which covers
            // four, six and zero leading blanks; -1 matches no real day.
            List<DateBean> cells = DateUtil.getData(2024, month, -1);
            for (int i = 0; i < cells.size(); i++) {
                // Blank leading cells carry no positive day and are skipped.
                if (cells.get(i).getDay() > 0) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(cells.get(i).getTime());
                    // Calendar numbers Sunday as 1, so subtracting one gives the Sunday-first
                    // column: a Thursday is 5 - 1 = 4.
                    assertEquals(c.get(Calendar.DAY_OF_WEEK) - 1, i % 7);
                    // Each cell's time must be local midnight, because the lunar helper below sets
                    // the calendar from it.
                    assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
                }
            }
        }
    }

    @Test
    public void lunarDatesAndFestivals() {
        // Each label is the lunar date, a space, then the festival, so a day with no festival
        // keeps a trailing space.
        assertEquals("正月 春节", lunar(2024, 2, 10));
        assertEquals("三十 除夕", lunar(2024, 2, 9));
        assertEquals("十五 中秋", lunar(2023, 9, 29));
        assertEquals("闰二月 ", lunar(2023, 3, 22));
        assertEquals("初五 ", lunar(2024, 2, 14));
        // No date is set before this call, so the test expects getInstance to return the same
        // instance that lunar(2024, 2, 14) set last.
        assertEquals("情人节", LunarCalendar.getInstance().getSolarFestival());
    }

    /** The lunar label of a calendar cell, set from the cell as DateAdapter does. */
    private static String lunar(int year, int month, int day) {
        LunarCalendar calendar = LunarCalendar.getInstance();
        // The cell's own timestamp is used, as the adapter does. If no cell matches, the calendar
        // keeps whatever date it held before.
        for (DateBean cell : DateUtil.getData(year, month, -1)) {
            if (cell.getDay() == day) {
                calendar.set(cell.getTime());
            }
        }
        return calendar.getLunarDate() + " " + calendar.getLunarFestival();
    }

    @Test
    public void aRefusedRequestShowsTheServersMessageAndNothingElse() {
        boolean[] served = {false};
        // The seeded account's password hash differs from this one, so the server's password check
        // refuses the login with 密码错误.
        HttpService.getInstance().passwordLogin(PHONE, Encryption.md5("654321"), "1.0.0")
                .compose(RxTransformerUtils.observableTransformer())
                .subscribe(new BaseObserver<LoginEty>(null) {
                    @Override
                    public void onSuccess(LoginEty response) {
                        served[0] = true;
                    }
                });
        // The refusal arrives on the main looper, so waitFor keeps running the looper until the
        // toast shows the server's text.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(served[0]);
    }

    @Test
    public void pagingEndsOnAShortPageOrTheTotal() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The page size is 2, so a page with fewer than two items counts as the last one.
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>(android.R.layout.simple_list_item_1, 2) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        adapter.getLMM().setOnLoadMoreListener(() -> { });
        rv.setAdapter(adapter);
        adapter.setLoadMoreData(Arrays.asList("a", "b"), 0, 2);
        // Each full page advances the page number, here to 3. Four items out of a total of 5 leave
        // more to load, so the status is Complete rather than End.
        adapter.setLoadMoreData(Arrays.asList("c", "d"), 5, 2);
        assertEquals(3, adapter.getPageNum());
        assertEquals(LoadMoreStatus.Complete, adapter.getLMM().getLoadMoreStatus());
        // A page shorter than the page size ends loading, and the five items already loaded are
        // kept.
        adapter.setLoadMoreData(Arrays.asList("e"), 5, 2);
        assertEquals(LoadMoreStatus.End, adapter.getLMM().getLoadMoreStatus());
        assertEquals(5, adapter.getData().size());
        // Going back to page 1, as a refresh does, makes the next data replace the list. A short
        // first page ends loading without advancing the page number.
        adapter.setPageNum(1);
        adapter.setLoadMoreData(Arrays.asList("f"), 0, 2);
        assertEquals(1, adapter.getPageNum());
        assertEquals(Arrays.asList("f"), adapter.getData());
        assertEquals(LoadMoreStatus.End, adapter.getLMM().getLoadMoreStatus());
    }
}
