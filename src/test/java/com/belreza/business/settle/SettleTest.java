/*
 * Robolectric tests that drive the settlement overview, the four bill lists and the order history
 * screen while signed in, and check what they show against rows of MerchantServer's Store. Each
 * test builds an activity, then waits with Waits.until for its asynchronous request to fill the
 * views, then reads texts, chart points or adapter groups. Tests that click a button then read the
 * store to see what the request changed. The store field is set in the @Before method.
 * XFJYUtils.loginInfoModel and XFJYUtils.WEBSERVICE_ORDER_URL are static and shared: the history
 * test switches the signed-in shop, and the failure test swaps the URL and restores it in a
 * finally block. openList, shown and billkeys let a test compare the bill keys a list screen shows
 * with those the store holds.
 */
package com.belreza.business.settle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.model.AccountModel;
import com.belreza.business.order.HistoryOrderActivity;
import com.belreza.business.utils.XFJYUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settlement (AccountManageActivity and its four bill lists) and order history, signed in, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettleTest {

    private Store store;

    @Before
    public void signIn() throws Exception {
        // The list checks compare the screens with bills of shopkey S0001, so they rely on this
        // sign-in being for that shop.
        SignedIn.asShopOwner();
        store = MerchantServer.store();
    }

    @Test
    public void overviewShowsTotalAndLastFiveMonthsAndPicksAMonth() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the load; the
        // chart is filled only once the reply has been handled, hence the wait below.
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        LineChartView chart = (LineChartView) activity.findViewById(R.id.line_chart);
        // LineChartView holds null until the activity sets its data, so a non-null value marks the
        // load as done.
        Waits.until(() -> chart.getLineChartData() != null);

        // seeded settled bills: 2016-01 to 2016-06, two in April; the chart holds the last five months
        assertEquals("￥1121.00", text(activity, R.id.settle_monet_text));
        assertEquals("2016-06 结算金额", text(activity, R.id.date_settle));
        List<String> labels = new ArrayList<>();
        List<Float> sums = new ArrayList<>();
        // Only the first line is read; each point carries a month's sum both as y and as a
        // two-decimal label.
        for (PointValue point : chart.getLineChartData().getLines().get(0).getValues()) {
            labels.add(point.getLabel());
            sums.add(point.getY());
        }
        // Five months ending with 2016-06 run from 02 to 06, so the first point is February's sum
        // and the last is June's.
        assertEquals(Arrays.asList("275.50", "142.50", "190.00", "228.00", "95.00"), labels);
        assertEquals(Arrays.asList(275.5f, 142.5f, 190f, 228f, 95f), sums);
        // The first mark of the bottom axis names the first of those five months, 2016-02, as 02月.
        assertEquals("02月", chart.getLineChartData().getAxisXBottom().getValues().get(0).getLabel());

        activity.findViewById(R.id.calendar_img).performClick();
        // Clicking the calendar icon opens a PopupWindow; Robolectric's application shadow gives
        // back the most recent one, which holds the month list.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView months = (ListView) window.getContentView().findViewById(R.id.month_list);
        // The month list gets its adapter only after its own load, so the test waits before
        // reading rows.
        Waits.until(() -> months.getAdapter() != null);
        // The row view for position 2 is built straight from the adapter to read its label, which
        // must be April 2016.
        TextView april = (TextView) months.getAdapter().getView(2, null, months).findViewById(R.id.month);
        assertEquals("2016年04月", april.getText().toString());
        // Picking the row must switch the headline to that month and dismiss the popup.
        shadowOf(months).performItemClick(2);
        assertEquals("2016-04 结算金额", text(activity, R.id.date_settle));
        assertFalse(window.isShowing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void overviewChartLoadsWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Under de-DE the comma is the decimal separator; the first point must still be 275.5, the
        // same as in the default locale, and the zero delta asks for an exact match.
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        LineChartView chart = (LineChartView) activity.findViewById(R.id.line_chart);
        Waits.until(() -> chart.getLineChartData() != null);
        assertEquals(275.5f, chart.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
    }

    @Test
    public void fourEntriesListTheShopsBillsOfTheirState() throws Exception {
        AccountManageActivity home = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        // Each row holds an entry on the overview, the screen it must start and the billtype that
        // screen must list: 2 for NotAccountActivity, 0 current, 1 settling, 3 already settled.
        Object[][] entries = {
                {R.id.not_account_layout, NotAccountActivity.class, "2"},
                {R.id.current_settle_layout, CurrentSettleActivity.class, "0"},
                {R.id.settleing_layout, SettleingActivity.class, "1"},
                {R.id.already_settle_layout, AlreadySettleActivity.class, "3"},
        };
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
            // checked against the intent it started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // The screen is opened from that very intent; the keys it shows must equal, as a set,
            // the store's S0001 bills of that billtype, and the billtype is the failure message.
            assertEquals(entry[2].toString(), billkeys("S0001", (String) entry[2]), shown(openList(next)));
        }
    }

    @Test
    public void confirmingACurrentOrUnsettledBillMovesItToSettling() throws Exception {
        // the newest bill of each list, so that it is the expanded first group
        Object[][] cases = {{CurrentSettleActivity.class, "0", "B0901"}, {NotAccountActivity.class, "2", "B0902"}};
        for (Object[] c : cases) {
            // bill() dates the bill 2016-09, after the seeded months, which makes it the newest
            // bill of its list and so its first group.
            store.insert("bill", bill((String) c[2], (String) c[1]));
            ExpandableListView list = openList(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) c[0]));
            assertEquals(c[2], ((AccountModel) list.getExpandableListAdapter().getGroup(0)).getBillkey());
            // getChildAt counts row views: 0 is the first group's header and 1 the detail row of
            // that expanded group, which holds the confirm button and the amount.
            View confirm = list.getChildAt(1).findViewById(R.id.sure_settle_btn);
            assertEquals(View.VISIBLE, confirm.getVisibility());
            // moneysettle 30.40 comes out with four decimals, as 30.4000.
            assertEquals("30.4000", ((TextView) list.getChildAt(1).findViewById(R.id.settle_money)).getText().toString());

            confirm.performClick();
            // The confirmation runs asynchronously; its toast marks the end of the request.
            Waits.until(() -> "确认结算成功！".equals(ShadowToast.getTextOfLatestToast()));
            // The store shows the bill moved from billtype 0 or 2 to 1, the type SettleingActivity
            // lists.
            assertEquals("1", store.find("bill", "billkey", (String) c[2]).get("billtype"));
            // The list reloads after the confirmation, so the test waits until the bill no longer
            // heads it.
            Waits.until(() -> !c[2].equals(((AccountModel) list.getExpandableListAdapter().getGroup(0)).getBillkey()));
            assertTrue(shown(openList(new Intent(RuntimeEnvironment.getApplication(), SettleingActivity.class)))
                    .contains(c[2]));

            // the button of the list as it was: the bill has moved on and can't be confirmed again
            confirm.performClick();
            // A second confirmation of the bill, which now has billtype 1, must give the failure
            // toast.
            Waits.until(() -> "确认结算失败！".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aFailedConfirmationSaysSoAndLeavesTheBill() throws Exception {
        ExpandableListView list = openList(new Intent(RuntimeEnvironment.getApplication(), CurrentSettleActivity.class));
        String billkey = ((AccountModel) list.getExpandableListAdapter().getGroup(0)).getBillkey();
        // The URL is a static field used by every request; it is saved so the finally block can
        // put it back even when the wait fails, or later tests would still call the failing path.
        String url = XFJYUtils.WEBSERVICE_ORDER_URL;
        // a path the stand-in does not serve: the request fails with 404
        XFJYUtils.WEBSERVICE_ORDER_URL = url.replace("xtwl_orders_interface", "gone");
        try {
            list.getChildAt(1).findViewById(R.id.sure_settle_btn).performClick();
            Waits.until(() -> "确认结算失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            XFJYUtils.WEBSERVICE_ORDER_URL = url;
        }
        // After the failure the bill still has billtype 0.
        assertEquals("0", store.find("bill", "billkey", billkey).get("billtype"));
    }

    @Test
    public void aBillOfThousandsShowsItsSettledAmountToTheCent() throws Exception {
        Map<String, String> large = bill("B0903", "1");
        large.put("moneysettle", "12345.67");
        // An end date after B0901's 2016-09-15 puts this bill first in the settling list, so it is
        // the expanded group read below.
        large.put("endsettledate", "2016-09-30");
        store.insert("bill", large);
        ExpandableListView list = openList(new Intent(RuntimeEnvironment.getApplication(), SettleingActivity.class));
        String shown = ((TextView) list.getChildAt(1).findViewById(R.id.settle_money)).getText().toString();
        // The row is removed before the assertion, so a failing check does not leave it in the
        // store for later tests.
        store.remove("bill", "billkey", "B0903");
        // 12345.67 is shown with four decimals and no grouping separator.
        assertEquals("12345.6700", shown);
    }

    @Test
    public void historyShowsYesterdaysLastMonthsAndLastYearsOrders() throws Exception {
        // a shop of its own, so that only these orders count
        Map<String, String> owner = new LinkedHashMap<>();
        // A new account and shop; store.signIn returns the token the app then sends.
        owner.put("account", "13800138909");
        owner.put("shopkey", "S0909");
        // loginInfoModel is static, so these two calls make every later request in this process
        // ask as shop S0909.
        XFJYUtils.loginInfoModel.setToken(store.signIn(owner));
        XFJYUtils.loginInfoModel.setShopkey("S0909");
        // Dates are relative to the current day; LocalDate prints yyyy-MM-dd, which with the
        // appended time gives the addtime form the order rows use.
        LocalDate today = LocalDate.now();
        String yesterday = today.minusDays(1) + " 10:00:00";
        // Yesterday H1 (status 4) and H2 (status 2) count and H3 and H4 do not, giving 2 orders
        // and 100 + 60 = 160.
        order("H1", "4", yesterday, "100.00");
        order("H2", "2", yesterday, "60.00");
        order("H3", "0", yesterday, "50.00");   // unpaid: not counted
        order("H4", "5", yesterday, "70.00");   // closed: not counted
        order("H5", "4", today + " 09:00:00", "30.00");
        order("H6", "4", today.minusMonths(1).withDayOfMonth(1) + " 12:00:00", "40.00");
        // H6, on the 1st of last month, always counts for last month; H7, on 1 January of last
        // year, always counts for last year.
        order("H7", "4", today.minusYears(1).withDayOfYear(1) + " 12:00:00", "20.00");
        Map<String, String> refunded = new LinkedHashMap<>();
        // A refund of 20.00 on H2 with refundstatus 6 is what the yesterday return figure counts.
        refunded.put("ordercode", "H2");
        refunded.put("refundstatus", "6");
        refunded.put("refundmoney", "20.00");
        store.insert("ordergoods", refunded);

        Activity activity = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        // The count reads 订单数0单 before the reply arrives, so a different text marks the load as
        // done; yesterday has two orders, so the text must change.
        Waits.until(() -> !"订单数0单".equals(text(activity, R.id.predate_order_num)));

        // The figures fit: 160 = 100 + 60; 7.00 is 5% of the 140 left after the 20 refund; 133 =
        // 160 − 20 − 7.
        assertEquals("订单数2单", text(activity, R.id.predate_order_num));
        assertEquals("￥160.00", text(activity, R.id.predate_order_money));
        assertEquals("￥20.00", text(activity, R.id.predate_return_money));
        assertEquals("￥7.00", text(activity, R.id.predate_com));
        assertEquals("￥133.00", text(activity, R.id.predate_settle));
        // on the 1st yesterday falls in last month too, and in January last month falls in last year
        int lastMonth = 1 + (today.getDayOfMonth() == 1 ? 2 : 0);
        // In January last month lies in last year, so its orders join H7; on 1 January that is 1 +
        // 3 = 4.
        int lastYear = 1 + (today.getMonthValue() == 1 ? lastMonth : 0);
        assertEquals("订单数" + lastMonth + "单", text(activity, R.id.premonth_order_num));
        assertEquals("订单数" + lastYear + "单", text(activity, R.id.preyear_order_num));
    }

    /**
     * Builds the activity named by the intent, passing the intent so that its extras reach it;
     * every bill screen is read through the same list id, not_account_list.
     */
    private ExpandableListView openList(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.not_account_list);
        // Done when the adapter is set and at least one row is laid out; a screen with no bills
        // never meets this.
        Waits.until(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Keys of every group the adapter holds, not only the laid-out rows; a set, so order is
     * ignored.
     */
    private static Set<String> shown(ExpandableListView list) {
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            keys.add(((AccountModel) list.getExpandableListAdapter().getGroup(i)).getBillkey());
        }
        return keys;
    }

    /**
     * The keys the store holds for that shop and billtype, which is what a list screen should
     * show.
     */
    private Set<String> billkeys(String shopkey, String billtype) {
        Set<String> keys = new HashSet<>();
        for (Map<String, String> bill : store.rows("bill")) {
            if (bill.get("shopkey").equals(shopkey) && bill.get("billtype").equals(billtype)) {
                keys.add(bill.get("billkey"));
            }
        }
        return keys;
    }

    /**
     * A bill of shop S0001 for 2016-09-01 to 2016-09-15 whose moneysettle of 30.40 is moneytotal
     * 32.00 less moneycom 1.60.
     */
    private static Map<String, String> bill(String billkey, String billtype) {
        Map<String, String> bill = new LinkedHashMap<>();
        bill.put("billkey", billkey);
        bill.put("shopkey", "S0001");
        bill.put("billtype", billtype);
        bill.put("ordercount", "1");
        bill.put("moneytotal", "32.00");
        bill.put("refundmoney", "0.00");
        bill.put("moneycom", "1.60");
        bill.put("moneysettle", "30.40");
        bill.put("merchantsubsidy", "0.00");
        bill.put("platformsubsidy", "0.00");
        bill.put("actualmoney", "32.00");
        bill.put("startsettledate", "2016-09-01");
        bill.put("endsettledate", "2016-09-15");
        return bill;
    }

    /**
     * An order of shop S0909; addtime is yyyy-MM-dd HH:mm:ss, and orderstatus decides whether the
     * order counts.
     */
    private void order(String ordercode, String orderstatus, String addtime, String amount) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("ordercode", ordercode);
        order.put("shopkey", "S0909");
        order.put("orderstatus", orderstatus);
        order.put("addtime", addtime);
        order.put("transactionamount", amount);
        store.insert("order", order);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
