/*
 * Robolectric tests of the shop owner's order screens: the order-manage tabs, the pick-order tabs
 * and delivering, goods prices, the order detail with its dispatch page, and the after-sale flow
 * of agreeing, receiving and refusing. Expected lists come from codes(), which reads the store and
 * sorts it the way the screens do. shown() searches an activity's views for the order list that
 * holds exactly those codes, so waiting on it also covers loading. arrange() inserts a fresh
 * order, its goods and optionally a refund under a new code and records the code in arranged;
 * removeArranged deletes those rows after each test, leaving the seeded data for the next one.
 */
package com.belreza.business.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.adapter.AlreadyPickOrderListAdapter;
import com.belreza.business.adapter.ShopAllOrderListAdapter;
import com.belreza.business.main.OrderManageActivity;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;
import com.belreza.business.view.RefuseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders (issue 7): the order lists, delivering, the order detail with its dispatch state, and the after-sale screen,
 * signed in as the seeded shop owner, against the stand-in server. Orders a test changes are its own, removed after it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Shop key of the seeded owner; codes keeps only this shop's orders, and arrange files new
     * orders under it.
     */
    private static final String SHOP = "S0001";
    // the seeded orders with a refund waiting for the shop, newest first
    private static final List<String> REFUNDING = Arrays.asList("201608050002", "201608030002");

    private static Store store;
    /**
     * Static so codes keep counting across tests; JUnit builds a new instance per test, which
     * would reset an instance field.
     */
    private static int serial;
    /**
     * Codes this test's arrange calls made; a fresh instance for every test starts it empty.
     */
    private final List<String> arranged = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        store = MerchantServer.start();
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.asShopOwner();
    }

    @After
    public void removeArranged() {
        // Removes each arranged order with its goods and refund rows; an order arranged without a
        // refund simply has no refund row to match.
        for (String code : arranged) {
            store.remove("order", "ordercode", code);
            store.remove("ordergoods", "ordercode", code);
            store.remove("refund", "ordercode", code);
        }
    }

    @Test
    public void orderTabsListEachStatusTenAPageWithTheCounts() throws Exception {
        final OrderManageActivity activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        // The tab buttons carry numeric ids; waiting for id 1000 makes sure they exist before the
        // first list is read.
        Waits.until(() -> activity.findViewById(1000) != null);
        List<String> all = codes(null);
        // More than ten orders in all, so the first page of ten leaves more to load, which
        // hasMoreData must report.
        assertTrue(all.size() > 10);
        Waits.until(() -> shown(activity, all.subList(0, 10)) != null);
        assertTrue(((PullToRefreshListView) shown(activity, all.subList(0, 10)).getParent()).hasMoreData());
        // a pull-down refresh reloads the list without a loading dialog
        int dialogs = ShadowDialog.getShownDialogs().size();
        PullToRefreshListView pull = (PullToRefreshListView) shown(activity, all.subList(0, 10)).getParent();
        // A press at y 10, a move to y 400 and a release make a 390-pixel pull down, enough to
        // start a refresh that is already running when the release returns.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertTrue(pull.isPullRefreshing());
        Waits.until(() -> !pull.isPullRefreshing());
        // The same number of shown dialogs before and after shows the refresh opened none.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // the counts: a dot on 待接单 and on 待退款, none on 待付款
        assertNotNull(((RadioButton) activity.findViewById(1002)).getCompoundDrawables()[2]);
        assertNotNull(((RadioButton) activity.findViewById(1003)).getCompoundDrawables()[2]);
        assertNull(((RadioButton) activity.findViewById(1001)).getCompoundDrawables()[2]);

        // Each tab reloads the list with one status: 1002 with status 1, 1003 with the refunding
        // orders, 1006 with status 5.
        activity.findViewById(1002).performClick();
        Waits.until(() -> shown(activity, codes("1")) != null);
        activity.findViewById(1003).performClick();
        Waits.until(() -> shown(activity, REFUNDING) != null);
        activity.findViewById(1006).performClick();
        Waits.until(() -> shown(activity, codes("5")) != null);
    }

    @Test
    public void pickTabsListWaitingPickedAndRefundingOrders() throws Exception {
        final PickOrderActivity activity = Robolectric.buildActivity(PickOrderActivity.class).setup().get();
        // The pick screen opens on status 1; the two badges become visible once the counts arrive.
        Waits.until(() -> shown(activity, codes("1")) != null);
        Waits.until(() -> activity.findViewById(R.id.wait_pick_num_img).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.message_num_img).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.already_pick).performClick();
        Waits.until(() -> shown(activity, codes("2")) != null);
        // The picked tab wraps its adapter for header views, so unwrap is needed to reach
        // AlreadyPickOrderListAdapter.
        assertTrue(shown(activity, codes("2")).getAdapter() instanceof HeaderViewListAdapter
                && unwrap(shown(activity, codes("2"))) instanceof AlreadyPickOrderListAdapter);
        activity.findViewById(R.id.wait_return).performClick();
        Waits.until(() -> shown(activity, REFUNDING) != null);
    }

    @Test
    public void deliveringMovesTheOrderOnAndASecondTimeIsRefused() throws Exception {
        // The arranged order is the newest, so it leads the status-1 list the screen must show.
        final String code = arrange("1", null);
        final PickOrderActivity activity = Robolectric.buildActivity(PickOrderActivity.class).setup().get();
        Waits.until(() -> shown(activity, codes("1")) != null);
        // row builds the view through the adapter, so its button carries the adapter's click
        // handling without the list being scrolled.
        View pick = row(shown(activity, codes("1")), code).findViewById(R.id.pick_order);
        assertEquals(View.VISIBLE, pick.getVisibility());

        pick.performClick();
        // The first press delivers: a success toast and status 2 in the store.
        Waits.until(() -> ShadowToast.showedToast("商家发货成功"));
        assertEquals("2", store.find("order", "ordercode", code).get("orderstatus"));

        // The same button pressed again is refused by the server, and the status stays 2 rather
        // than advancing twice.
        pick.performClick();
        Waits.until(() -> ShadowToast.showedToast("该笔订单您已接单，请刷新页面"));
        assertEquals("2", store.find("order", "ordercode", code).get("orderstatus"));
    }

    @Test
    public void goodsSoldBelowTheirPriceShowTheOldPriceStruckThrough() throws Exception {
        final String code = arrange("1", null);
        Map<String, String> goods = store.find("ordergoods", "ordercode", code);
        // Raising originalprice above the 2.00 paid makes the goods discounted, which is when the
        // old price shows.
        goods.put("originalprice", "2.50");
        store.put("ordergoods", "ordercode", goods);
        final PickOrderActivity activity = Robolectric.buildActivity(PickOrderActivity.class).setup().get();
        Waits.until(() -> shown(activity, codes("1")) != null);
        ListView goodsList = row(shown(activity, codes("1")), code).findViewById(R.id.shop_payment_list);
        // The goods sit in a nested list inside the order row; getView builds its first goods row.
        TextView oldPrice = goodsList.getAdapter().getView(0, null, goodsList).findViewById(R.id.old_price);

        assertEquals("¥2.50", oldPrice.getText().toString());
        assertTrue(oldPrice.getPaint().isStrikeThruText());
        assertTrue(oldPrice.getPaint().isAntiAlias());
    }

    @Test
    public void anOrderWithAPendingRefundAsksBeforeDelivering() throws Exception {
        // Refund status 1 on the goods makes delivering ask first; the store is unchanged until
        // applyBtn confirms.
        final String code = arrange("1", "1");
        final PickOrderActivity activity = Robolectric.buildActivity(PickOrderActivity.class).setup().get();
        Waits.until(() -> shown(activity, codes("1")) != null);
        row(shown(activity, codes("1")), code).findViewById(R.id.pick_order).performClick();

        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("此订单有商品正在申请退款，是否确认发货?", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        assertEquals("1", store.find("order", "ordercode", code).get("orderstatus"));
        dialog.findViewById(R.id.applyBtn).performClick();
        // Confirming sends the delivery, so the status reaches 2 and the dialog closes.
        Waits.until(() -> "2".equals(store.find("order", "ordercode", code).get("orderstatus")));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orderDetailShowsOrderGoodsAndDispatchAndOpensTheFlowPage() throws Exception {
        // A seeded, delivered order with one goods and a dispatcher; the extras are the ones the
        // lists pass when opening it.
        Intent intent = new Intent().putExtra("ordercode", "201608040001").putExtra("orderstatus", "2");
        final OrderManageDetailActivity detail = Robolectric.buildActivity(OrderManageDetailActivity.class,
                intent).setup().get();
        final LinearLayout goods = (LinearLayout) detail.findViewById(R.id.order_goods_layout);
        // One child in the goods layout means the detail has loaded.
        Waits.until(() -> goods.getChildCount() == 1);
        assertEquals("已发货", text(detail, R.id.order_status));
        assertEquals("小王", text(detail, R.id.nickname));
        assertEquals("￥15.00", text(detail, R.id.truely_pay));
        assertEquals("乐事薯片 原味", text(goods, R.id.goods_name));
        assertEquals("X2", text(goods, R.id.goods_num));
        assertEquals("配送员正在配送", text(detail, R.id.status_text));
        assertEquals("配送员：刘师傅      电话：13700000001", text(detail, R.id.pick_user_name));
        assertEquals(View.GONE, detail.findViewById(R.id.no_info_layout).getVisibility());

        detail.findViewById(R.id.pick_goods_layout).performClick();
        Intent flow = shadowOf(detail).getNextStartedActivity();
        assertEquals(DispatchWebView.class.getName(), flow.getComponent().getClassName());
        // The flow URL carries the order code, the order and delivery times in the two formats the
        // screen writes them, and infoType 6.
        String url = "http://m.merchant.example/account/payment/orderflows.do?codeValue=201608040001"
                + "&xd=2016-08-04 11:30:00&fh=2016/08/04 11:40:00&infoType=6";
        assertEquals(url, flow.getStringExtra("url"));
        DispatchWebView web = Robolectric.buildActivity(DispatchWebView.class, flow).setup().get();
        assertEquals("配送状态", text(web, R.id.title_text));
        // The web view loads exactly the URL it received in its intent.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // URL does not encode its input, so spaces are replaced before the page is fetched from
        // the server.
        HttpURLConnection page = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        assertEquals(200, page.getResponseCode());
        // A delimiter of \A makes Scanner read the whole stream as one token.
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("201608040001") && html.contains("配送员：刘师傅 电话：13700000001"));
    }

    @Test
    public void orderDetailStrikesThroughTheOriginalPriceOfADiscountedGoods() throws Exception {
        Intent intent = new Intent().putExtra("ordercode", "201608040003").putExtra("orderstatus", "1");
        OrderManageDetailActivity detail = Robolectric.buildActivity(OrderManageDetailActivity.class, intent)
                .setup().get();
        final LinearLayout goods = (LinearLayout) detail.findViewById(R.id.order_goods_layout);
        Waits.until(() -> goods.getChildCount() == 1);
        TextView old = (TextView) goods.findViewById(R.id.old_price);
        assertEquals("¥8.90", old.getText().toString());
        // Masking with the three flags checks that strike-through and anti-alias are set and
        // underline is not, ignoring any other paint flags.
        int flags = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG;
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, old.getPaintFlags() & flags);
    }

    @Test
    public void agreeingThenReceivingTheGoodsRefundsAndTheDetailShowsIt() throws Exception {
        // Status 4 with a pending refund is a state in which the goods shows its after-sale
        // button, which openRefund requires.
        String code = arrange("4", "1");
        ActivityController<OrderManageDetailActivity> detail = detail(code);
        final ShopReurnDetailActivity refund = openRefund(detail.get());
        // Before agreeing, only agree is offered. Agreeing sets refund status 3 and brings
        // receive; receiving sets 6. Each step hides the button just used.
        assertEquals(View.VISIBLE, refund.findViewById(R.id.agree_btn).getVisibility());
        assertEquals(View.GONE, refund.findViewById(R.id.receive_btn).getVisibility());

        refund.findViewById(R.id.agree_btn).performClick();
        // Each button answers asynchronously, so the test polls the status text before reading the
        // store.
        Waits.until(() -> "已同意".equals(text(refund, R.id.refund_status)));
        assertEquals("3", store.find("refund", "ordercode", code).get("refundstatus"));
        assertEquals(View.GONE, refund.findViewById(R.id.agree_btn).getVisibility());
        refund.findViewById(R.id.receive_btn).performClick();
        Waits.until(() -> "退款成功".equals(text(refund, R.id.refund_status)));
        assertEquals("6", store.find("refund", "ordercode", code).get("refundstatus"));
        assertEquals(View.GONE, refund.findViewById(R.id.receive_btn).getVisibility());

        // back on the order detail: the goods shows the refunded money and no more after-sale button
        detail.pause().resume();
        final View goods = ((LinearLayout) detail.get().findViewById(R.id.order_goods_layout)).getChildAt(0);
        Waits.until(() -> ((LinearLayout) detail.get().findViewById(R.id.order_goods_layout)).getChildAt(0) != goods);
        View row = ((LinearLayout) detail.get().findViewById(R.id.order_goods_layout)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.returning_layout).getVisibility());
        assertEquals("￥6.00", text(row, R.id.return_money_number));
        assertEquals(View.GONE, row.findViewById(R.id.deal_refund).getVisibility());
    }

    @Test
    public void refusingNeedsAReasonAndShowsIt() throws Exception {
        String code = arrange("4", "1");
        final ShopReurnDetailActivity refund = openRefund(detail(code).get());
        refund.findViewById(R.id.refuse_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Refusing opens a RefuseDialog for the reason rather than refusing at once.
        assertTrue(dialog instanceof RefuseDialog && dialog.isShowing());

        // An empty reason only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.applyBtn).performClick();
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.refuse_edit)).setText("商品已拆封，不支持退货");
        dialog.findViewById(R.id.applyBtn).performClick();
        Waits.until(() -> "已拒绝".equals(text(refund, R.id.refund_status)));
        assertEquals("商品已拆封，不支持退货", text(refund, R.id.refuse_explain));
        assertEquals(View.GONE, refund.findViewById(R.id.refuse_btn).getVisibility());
        // The store keeps status 2 and the typed reason.
        Map<String, String> row = store.find("refund", "ordercode", code);
        assertEquals("2", row.get("refundstatus"));
        assertEquals("商品已拆封，不支持退货", row.get("refuseexplain"));
    }

    @Test
    public void aFailedRefundUpdateSaysSoAndChangesNothing() throws Exception {
        // the seeded refund of the whole order 201608030002, as the order detail's 全部处理售后 opens it
        Intent whole = new Intent().putExtra("ordercode", "201608030002").putExtra("goodskey", "-1")
                .putExtra("skukey", "-1");
        final ShopReurnDetailActivity order = Robolectric.buildActivity(ShopReurnDetailActivity.class, whole)
                .setup().get();
        // The whole-order refund is loaded before the URL changes, so loading used the served
        // path.
        Waits.until(() -> "待处理".equals(text(order, R.id.refund_status)));
        String code = arrange("4", "1");
        ShopReurnDetailActivity goods = openRefund(detail(code).get());
        // WEBSERVICE_ORDER_URL is a shared static; it is put back in finally so later tests reach
        // the server.
        String url = XFJYUtils.WEBSERVICE_ORDER_URL;
        // a path the stand-in does not serve: the update fails with 404
        XFJYUtils.WEBSERVICE_ORDER_URL = url.replace("xtwl_orders_interface", "gone");
        try {
            for (ShopReurnDetailActivity refund : Arrays.asList(order, goods)) {
                // The expected toast count is one past the current one, so the wait ends on this
                // click's toast, not an earlier one.
                int shown = ShadowToast.shownToastCount() + 1;
                refund.findViewById(R.id.agree_btn).performClick();
                Waits.until(() -> ShadowToast.shownToastCount() == shown);
                assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            XFJYUtils.WEBSERVICE_ORDER_URL = url;
        }
        // Both refunds still have status 1 in the store.
        assertEquals("1", store.find("refund", "refundid", "R0002").get("refundstatus"));
        assertEquals("1", store.find("refund", "ordercode", code).get("refundstatus"));
    }

    /** A new order of the shop, the newest, with one goods; with a refund of that goods in the given state. */
    private String arrange(String orderstatus, String refundstatus) {
        // serial is raised first, so the first call ends the code in 101 and the second in 102;
        // adding 100 keeps the suffix at three digits.
        String code = "209901010" + (100 + ++serial);
        arranged.add(code);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("ordercode", code);
        order.put("shopkey", SHOP);
        order.put("userkey", "U0009");
        order.put("username", "测试买家");
        order.put("orderstatus", orderstatus);
        order.put("transactionamount", "6.00");
        order.put("shoptransactionamount", "6.00");
        order.put("discountmoney", "0");
        order.put("tradetype", "0");
        // The minute is 10 plus serial, so each arranged order sorts after the ones arranged
        // before it in codes.
        order.put("addtime", "2099-01-01 10:" + (10 + serial) + ":00");
        order.put("paytime", "2099-01-01 10:" + (10 + serial) + ":30");
        order.put("isprint", "1");
        order.put("happyinesscode", "7001");
        store.insert("order", order);
        Map<String, String> goods = new LinkedHashMap<>();
        goods.put("goodsordercode", code + "G");
        goods.put("ordercode", code);
        goods.put("skukey", "K000301");
        goods.put("goodskey", "G0003");
        goods.put("goodsname", "农夫山泉 550ml");
        goods.put("tranamount", "2.00");
        goods.put("originalprice", "2.00");
        goods.put("purchasenum", "3");
        // With a refund status, the goods also carries the refund money, and a refund row is
        // linked to it by ordercode, goodsordercode and the goods and sku keys.
        if (refundstatus != null) {
            goods.put("refundstatus", refundstatus);
            goods.put("refundmoney", "6.00");
            Map<String, String> refund = new LinkedHashMap<>();
            refund.put("refundid", code + "R");
            refund.put("ordercode", code);
            refund.put("goodsordercode", code + "G");
            refund.put("skukey", "K000301");
            refund.put("goodskey", "G0003");
            refund.put("refundstatus", refundstatus);
            refund.put("refundmoney", "6.00");
            refund.put("refundtype", "2");
            refund.put("refundtypename", "退货退款");
            refund.put("refundreason", "买多了");
            refund.put("refundtime", "2099-01-02 09:00:00");
            store.insert("refund", refund);
        }
        store.insert("ordergoods", goods);
        return code;
    }

    private ActivityController<OrderManageDetailActivity> detail(String code) throws Exception {
        // Opened with orderstatus 4 whatever the arranged status is.
        Intent intent = new Intent().putExtra("ordercode", code).putExtra("orderstatus", "4");
        ActivityController<OrderManageDetailActivity> detail = Robolectric.buildActivity(
                OrderManageDetailActivity.class, intent).setup();
        final LinearLayout goods = (LinearLayout) detail.get().findViewById(R.id.order_goods_layout);
        Waits.until(() -> goods.getChildCount() == 1);
        return detail;
    }

    /** The goods' 处理售后 on the order detail, then the after-sale screen it opens, loaded. */
    private ShopReurnDetailActivity openRefund(OrderManageDetailActivity detail) throws Exception {
        View dealRefund = ((LinearLayout) detail.findViewById(R.id.order_goods_layout)).getChildAt(0)
                .findViewById(R.id.deal_refund);
        // The after-sale button must be shown before it is pressed, or the test fails here.
        assertEquals(View.VISIBLE, dealRefund.getVisibility());
        dealRefund.performClick();
        // The click starts the after-sale screen; it is built from that intent so it opens the
        // same goods' refund.
        Intent next = shadowOf(detail).getNextStartedActivity();
        final ShopReurnDetailActivity refund = Robolectric.buildActivity(ShopReurnDetailActivity.class, next)
                .setup().get();
        // Waits for the refund to load, shown as 待处理, then checks it is the arranged goods and
        // money.
        Waits.until(() -> "待处理".equals(text(refund, R.id.refund_status)));
        assertEquals("农夫山泉 550ml", text(refund, R.id.goods_name));
        assertEquals("￥6.00", text(refund, R.id.refund_money));
        return refund;
    }

    /** The shop's order codes of a status (null: all), newest first, as the store holds them. */
    private static List<String> codes(String orderstatus) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (Map<String, String> order : store.rows("order")) {
            // Keeps only this shop's orders, and only the given status unless it is null.
            if (SHOP.equals(order.get("shopkey")) && (orderstatus == null || orderstatus.equals(order.get("orderstatus")))) {
                orders.add(order);
            }
        }
        // Compares addtime as text, newest first.
        orders.sort((a, b) -> b.get("addtime").compareTo(a.get("addtime")));
        List<String> codes = new ArrayList<>();
        for (Map<String, String> order : orders) {
            codes.add(order.get("ordercode"));
        }
        return codes;
    }

    /** The order list on the screen that shows exactly these orders, or null. */
    private static ListView shown(android.app.Activity activity, List<String> codes) {
        return shown(activity.getWindow().getDecorView(), codes);
    }

    private static ListView shown(View view, List<String> codes) {
        // A ListView matches only with an order adapter and the same codes in the same order; any
        // other list ends the search of that branch.
        if (view instanceof ListView) {
            Adapter adapter = unwrap((ListView) view);
            if (!(adapter instanceof ShopAllOrderListAdapter || adapter instanceof AlreadyPickOrderListAdapter)) {
                return null;
            }
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                shown.add(((ShopOrderListModel) adapter.getItem(i)).getOrdercode());
            }
            // List equality needs the same size and order, so a partly loaded or differently
            // sorted list gives null.
            return shown.equals(codes) ? (ListView) view : null;
        }
        // Depth-first over the children; the first matching list wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = shown(((ViewGroup) view).getChildAt(i), codes);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static Adapter unwrap(ListView list) {
        Adapter adapter = list.getAdapter();
        // Lists with header or footer views hand back a HeaderViewListAdapter, with the order
        // adapter inside it.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list's row of the order, as the list shows it. */
    private static View row(ListView list, String code) {
        Adapter adapter = unwrap(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ShopOrderListModel) adapter.getItem(i)).getOrdercode().equals(code)) {
                // A fresh view, built with no view to reuse, rather than one on screen.
                return adapter.getView(i, null, list);
            }
        }
        // An order missing from the list fails the test.
        throw new AssertionError("no row of " + code);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
