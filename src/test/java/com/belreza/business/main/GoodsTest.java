/*
 * Robolectric tests that drive the goods list, search and edit screens while signed in as the shop
 * owner, checking both the views and the rows the server's Store holds. Each test opens a screen,
 * clicks real views, then waits on the main looper until a new list adapter, a toast or a
 * finishing activity appears before asserting. The list helpers share the screen and list fields,
 * so open (or the search test's own assignment of list) must run before click, shown, row or
 * nextList. Store rows are snapshotted before each test and written back after it, and any test
 * that swaps a static service URL puts it back in a finally block.
 */
package com.belreza.business.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.adapter.ShopGoodsListAdapter;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.StockSetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods (issue 6): GoodsManageActivity's tabs, paging, on/off sale, stock and recommend, the search screen and
 * EditGoodActivity's SKUs, signed in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * The store handle and the goods and SKU rows as they were before the test; restore and
     * several equality assertions compare against these.
     */
    private Store store;
    private List<Map<String, String>> goods, skus;
    /**
     * Set by open; click and the toolbar clicks read it, and getNextStartedActivity on it yields
     * the edit intent.
     */
    private GoodsManageActivity screen;
    /**
     * The inner ListView of whichever screen is under test; shown and row both read from it.
     */
    private ListView list;

    @Before
    public void signIn() throws Exception {
        // Signing in comes first so the activities opened later send requests as the shop owner.
        SignedIn.asShopOwner();
        store = MerchantServer.store();
        // Taken before any click, so tests can compare later store contents with this snapshot.
        goods = store.rows("goods");
        skus = store.rows("sku");
    }

    @After
    public void restore() {
        // Each saved row is put back by its key column, undoing changes the test's writes made to
        // existing goods and SKUs.
        for (Map<String, String> row : goods) {
            store.put("goods", "goodskey", row);
        }
        for (Map<String, String> row : skus) {
            store.put("sku", "skukey", row);
        }
    }

    @Test
    public void tabsListTwentyAPageAndTheEndLoadsTheNext() throws Exception {
        ShopGoodsListAdapter all = open();
        List<String> allKeys = stored(null);
        // The first load holds exactly 20 rows, the first 20 of the shop's goods in store order.
        assertEquals(allKeys.subList(0, 20), keys(all));
        TextView name = row(all, 0).findViewById(R.id.goods_name);
        assertEquals(goods.get(0).get("goodsname"), name.getText().toString());

        // Selecting the last row scrolls to the end; the 100 ms idle lets the scroll handling run
        // before polling for the next page.
        list.setSelection(all.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Waits.until(() -> all.getCount() > 20);
        // The same adapter instance must still be shown: the next page is appended to it rather
        // than set as a new adapter.
        assertEquals(all, shown());
        assertEquals(allKeys, keys(all));

        ShopGoodsListAdapter on = click(R.id.up_tab);
        assertEquals(stored("0").subList(0, 20), keys(on));
        ShopGoodsListAdapter off = click(R.id.under_tab);
        // The whole off-sale list is compared, not its first 20, so this relies on the shop's
        // off-sale goods fitting in one page.
        assertEquals(stored("1"), keys(off));
        assertEquals(View.VISIBLE, row(off, 0).findViewById(R.id.sale_status1).getVisibility());
    }

    @Test
    public void checkedGoodsGoOffSaleTogetherAndARowsButtonPutsOneBack() throws Exception {
        open();
        ShopGoodsListAdapter on = click(R.id.up_tab);
        String first = keys(on).get(0), second = keys(on).get(1);
        // Row views from row are fresh, but the check boxes' clicks go through the adapter, which
        // is where the screen's checked set is built.
        row(on, 0).findViewById(R.id.check_box).performClick();
        row(on, 1).findViewById(R.id.check_box).performClick();
        screen.findViewById(R.id.down_layout).performClick();
        // The off-sale request is followed by a reload, seen as a new adapter replacing on.
        ShopGoodsListAdapter reloaded = nextList(on);
        assertEquals("商品下架成功！", ShadowToast.getTextOfLatestToast());
        // Both checked goods must flip to onsale "1" in the store from one click, not only the
        // first.
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(onsale(first), onsale(second)));
        assertFalse(keys(reloaded).contains(first));

        ShopGoodsListAdapter off = click(R.id.under_tab);
        // The goods just taken off sale is looked up by key, since its position in the off-sale
        // tab depends on store order.
        int at = keys(off).indexOf(first);
        assertTrue(keys(off).contains(second));
        View operate = row(off, at).findViewById(R.id.operate_btn);
        assertEquals("上架", ((TextView) operate).getText().toString());
        operate.performClick();
        ShopGoodsListAdapter after = nextList(off);
        assertEquals("商品上架成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", onsale(first));
        // After putting one back, the off-sale tab must match the store again, now without it.
        assertEquals(stored("1"), keys(after));
    }

    @Test
    public void stockDialogSetsTheStockOfTheTabsGoods() throws Exception {
        open();
        ShopGoodsListAdapter on = click(R.id.up_tab);
        screen.findViewById(R.id.stock_set_btn).performClick();
        StockSetDialog dialog = (StockSetDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.stock_num_edt)).setText("66");
        dialog.findViewById(R.id.applyBtn).performClick();
        ShopGoodsListAdapter reloaded = nextList(on);

        assertEquals("库存设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("库存：66", ((TextView) row(reloaded, 0).findViewById(R.id.remain_num)).getText().toString());
        // Rows are compared by index, so this relies on store.rows returning rows in the same
        // order as the snapshot; only rows that were on sale ("0") get 66, the rest keep their old
        // goodsremain.
        for (int i = 0; i < goods.size(); i++) {
            Map<String, String> before = goods.get(i);
            String expected = before.get("onsale").equals("0") ? "66" : before.get("goodsremain");
            assertEquals(expected, store.rows("goods").get(i).get("goodsremain"));
        }
    }

    @Test
    public void recommendButtonRecommendsAndUnrecommends() throws Exception {
        ShopGoodsListAdapter all = open();
        String key = keys(all).get(0);
        // The store marks this goods "1" before the click and "0" after, so "0" is the recommended
        // state here.
        assertEquals("1", store.find("goods", "goodskey", key).get("recommend"));
        row(all, 0).findViewById(R.id.recomment_good).performClick();
        ShopGoodsListAdapter recommended = nextList(all);
        assertEquals("店长推荐成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", store.find("goods", "goodskey", key).get("recommend"));
        assertEquals(View.VISIBLE, row(recommended, 0).findViewById(R.id.sale_status).getVisibility());
        TextView link = row(recommended, 0).findViewById(R.id.recomment_good);
        assertEquals("取消推荐", link.getText().toString());
        // The unrecommend link is drawn as underlined, anti-aliased text.
        assertTrue(link.getPaint().isUnderlineText() && link.getPaint().isAntiAlias());

        link.performClick();
        ShopGoodsListAdapter plain = nextList(recommended);
        assertEquals("取消推荐成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", store.find("goods", "goodskey", key).get("recommend"));
        assertEquals("店长推荐", ((TextView) row(plain, 0).findViewById(R.id.recomment_good)).getText().toString());
    }

    @Test
    public void searchFindsGoodsByAPartOfTheirNameOrShowsTheEmptyState() throws Exception {
        ShopGoodsSearchActivity search = Robolectric.buildActivity(ShopGoodsSearchActivity.class).setup().get();
        // The search screen has no open(), so list is pointed at its own ListView here for shown
        // and nextList.
        list = ((PullToRefreshListView) search.findViewById(R.id.shop_goods_list)).getRefreshableView();
        EditText input = search.findViewById(R.id.search_input_edit);

        input.setText("凉茶");
        search.findViewById(R.id.search_btn).performClick();
        // null as before means any adapter counts, i.e. the first result list.
        ShopGoodsListAdapter found = nextList(null);
        assertEquals(Arrays.asList("G0015", "G0016"), keys(found));
        // Search rows hide the check box, unlike the goods screen's rows.
        assertEquals(View.GONE, row(found, 0).findViewById(R.id.check_box).getVisibility());

        input.setText("不存在的商品");
        search.findViewById(R.id.search_btn).performClick();
        // An empty result still sets a new adapter, with zero rows, and shows the empty image.
        assertEquals(0, nextList(found).getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_img).getVisibility());
    }

    @Test
    public void editScreenSavesChangedSkuPriceAndStock() throws Exception {
        ShopGoodsListAdapter all = open();
        row(all, 0).findViewById(R.id.goods_edit_btn).performClick();
        // The edit button only starts an intent; the editor is built from it by hand so the same
        // intent can be reused.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        EditGoodActivity editor = Robolectric.buildActivity(EditGoodActivity.class, edit).setup().get();
        View sku = skuRow(editor, "6罐装");
        ((EditText) sku.findViewById(R.id.good_price)).setText("16.50");
        ((EditText) sku.findViewById(R.id.sku_stock)).setText("30");
        editor.findViewById(R.id.save_button).performClick();
        Waits.until(editor::isFinishing);

        assertEquals("商品信息更新成功！", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = store.find("sku", "skukey", "K000102");
        assertEquals(Arrays.asList("16.50", "30"), Arrays.asList(saved.get("price"), saved.get("skustock")));
        // A second editor built from the same intent loads the SKUs again, so the values shown
        // prove the save reached the server.
        View shown = skuRow(Robolectric.buildActivity(EditGoodActivity.class, edit).setup().get(), "6罐装");
        assertEquals("16.50", ((EditText) shown.findViewById(R.id.good_price)).getText().toString());
        assertEquals("30", ((EditText) shown.findViewById(R.id.sku_stock)).getText().toString());
    }

    @Test
    public void editScreenSavedBeforeItsSkusLoadSavesTheGoods() throws Exception {
        ShopGoodsListAdapter all = open();
        row(all, 0).findViewById(R.id.goods_edit_btn).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // create, start and resume without setup, and no skuRow wait, so save is pressed before
        // the SKU list is shown.
        EditGoodActivity editor = Robolectric.buildActivity(EditGoodActivity.class, edit).create().start().resume().get();
        editor.findViewById(R.id.save_button).performClick();
        Waits.until(editor::isFinishing);

        assertEquals("商品信息更新成功！", ShadowToast.getTextOfLatestToast());
        // Saving with no SKU list loaded must leave every SKU row untouched.
        assertEquals(skus, store.rows("sku"));

        // the SKU list cannot be had: the screen says so and still saves the goods
        String url = XFJYUtils.WEBSERVICE_READ_URL;
        // Only the read URL is broken, so loading the SKU list fails while the save request still
        // goes out.
        XFJYUtils.WEBSERVICE_READ_URL = url.replace("xtwl_interface", "gone");
        try {
            EditGoodActivity failed = Robolectric.buildActivity(EditGoodActivity.class, edit).setup().get();
            Waits.until(() -> "数据获取失败，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
            failed.findViewById(R.id.save_button).performClick();
            Waits.until(failed::isFinishing);
        } finally {
            // Restored even on failure, since the URL is a static field other tests read.
            XFJYUtils.WEBSERVICE_READ_URL = url;
        }
    }

    @Test
    public void failedSaleRecommendAndSkuRequestsSaySoAndChangeNothing() throws Exception {
        ShopGoodsListAdapter all = open();
        String url = XFJYUtils.WEBSERVICE_WRITE_URL;
        // a path the stand-in does not serve: each write fails with 404
        XFJYUtils.WEBSERVICE_WRITE_URL = url.replace("xtwl_write_interface", "gone");
        try {
            row(all, 0).findViewById(R.id.check_box).performClick();
            // The check box is ticked first so the down_layout click has a selection and sends a
            // request instead of the nothing-checked toast.
            View[] buttons = {row(all, 0).findViewById(R.id.operate_btn), row(all, 0).findViewById(R.id.recomment_good),
                    screen.findViewById(R.id.down_layout)};
            for (int i = 0; i < buttons.length; i++) {
                // Robolectric counts toasts per test, so the i-th button must raise the count to i
                // + 1; copying i into an effectively final local lets the lambda use it.
                int shown = i + 1;
                buttons[i].performClick();
                Waits.until(() -> ShadowToast.shownToastCount() == shown);
                assertEquals("数据获取失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());
            }

            row(all, 0).findViewById(R.id.goods_edit_btn).performClick();
            EditGoodActivity editor = Robolectric.buildActivity(EditGoodActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            ((EditText) skuRow(editor, "6罐装").findViewById(R.id.good_price)).setText("16.50");
            editor.findViewById(R.id.save_button).performClick();
            // The SKU list loads through the read URL, which still works; only the save fails, as
            // the fourth toast.
            Waits.until(() -> ShadowToast.shownToastCount() == 4);
            assertEquals("数据获取失败，请检查网络连接!", ShadowToast.getTextOfLatestToast());
            // A failed save keeps the editor open.
            assertFalse(editor.isFinishing());
        } finally {
            XFJYUtils.WEBSERVICE_WRITE_URL = url;
        }
        // Checked after the URL is restored: none of the failed writes changed goods or SKU rows.
        assertEquals(goods, store.rows("goods"));
        assertEquals(skus, store.rows("sku"));
    }

    @Test
    public void editScreenSavesTheTypedStockOfASoldSkuAndTakesALoneDotOrALongStock() throws Exception {
        ShopGoodsListAdapter all = open();
        row(all, 0).findViewById(R.id.goods_edit_btn).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        EditGoodActivity editor = Robolectric.buildActivity(EditGoodActivity.class, edit).setup().get();
        View sku = skuRow(editor, "单罐");
        EditText price = sku.findViewById(R.id.good_price);
        EditText stock = sku.findViewById(R.id.sku_stock);
        // A lone dot counts as an empty price and is reported while typing, before any save.
        price.setText(".");
        assertEquals("商品价格不能为空！", ShadowToast.getTextOfLatestToast());
        price.setText("3.50");
        stock.setText("123456789012");
        // Typing 12 digits leaves the first 9, so the stock field caps input at nine characters.
        assertEquals("123456789", stock.getText().toString());
        stock.setText("20");
        editor.findViewById(R.id.save_button).performClick();
        Waits.until(editor::isFinishing);

        // The typed stock is saved for this SKU even though it was already sold.
        assertEquals("20", store.find("sku", "skukey", "K000101").get("skustock"));
        View shown = skuRow(Robolectric.buildActivity(EditGoodActivity.class, edit).setup().get(), "单罐");
        assertEquals("20", ((EditText) shown.findViewById(R.id.sku_stock)).getText().toString());
    }

    @Test
    public void nothingCheckedOrAZeroStockSendsNothing() throws Exception {
        open();
        screen.findViewById(R.id.down_layout).performClick();
        // With nothing checked the click only shows a toast.
        assertEquals("请选择需要上架或下架的商品！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.stock_set_btn).performClick();
        StockSetDialog dialog = (StockSetDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.stock_num_edt)).setText("0");
        dialog.findViewById(R.id.applyBtn).performClick();
        // "0" and "00" are both rejected as zero and the dialog stays open.
        assertEquals("库存不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.stock_num_edt)).setText("00");
        dialog.findViewById(R.id.applyBtn).performClick();
        assertEquals("库存不能为0", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.stock_num_edt)).setText("12345678901");
        dialog.findViewById(R.id.applyBtn).performClick();
        // Eleven digits give a range toast instead of a request, and the dialog stays open.
        assertEquals("库存数量必须在0-9999之间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // None of the rejected inputs reached the store.
        assertEquals(goods, store.rows("goods"));
    }

    /** Opens the goods screen (signed in) and waits for its first list: the all tab's first page. */
    private ShopGoodsListAdapter open() throws Exception {
        // setup runs the full create, start, resume and visible sequence, which starts the first
        // list request.
        screen = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.shop_goods_list)).getRefreshableView();
        return nextList(null);
    }

    private ShopGoodsListAdapter click(int tab) throws Exception {
        // Taken before the click so nextList can tell the tab's new adapter from the old one.
        ShopGoodsListAdapter before = shown();
        screen.findViewById(tab).performClick();
        return nextList(before);
    }

    /** Each refresh sets a new adapter: waits for one other than before. */
    private ShopGoodsListAdapter nextList(ShopGoodsListAdapter before) throws Exception {
        // Polls until some adapter is shown that is not the same instance as before; with before
        // null, any adapter ends the wait.
        Waits.until(() -> shown() != null && shown() != before);
        return shown();
    }

    private ShopGoodsListAdapter shown() {
        // The refreshable list wraps the goods adapter in a HeaderViewListAdapter, so the cast
        // holds once an adapter is set; before that getAdapter is null and so is the result.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter == null ? null : (ShopGoodsListAdapter) adapter.getWrappedAdapter();
    }

    private View row(ShopGoodsListAdapter adapter, int position) {
        // A null convertView makes the adapter inflate a new row, detached from the list, so
        // clicks on it reach the adapter's listeners without scrolling.
        return adapter.getView(position, null, list);
    }

    private static List<String> keys(ShopGoodsListAdapter adapter) {
        List<String> keys = new ArrayList<>();
        // Keys come out in the adapter's model order, which assertions compare with store order.
        for (GoodsModel model : adapter.getGoodModels()) {
            keys.add(model.getGoodskey());
        }
        return keys;
    }

    /** The shop's goods keys in the store, on sale "0", off "1" or all (null). */
    private List<String> stored(String onsale) {
        List<String> keys = new ArrayList<>();
        for (Map<String, String> row : store.rows("goods")) {
            // Only shop S0001's rows count, since the tests compare them with what the signed-in
            // list shows.
            if (row.get("shopkey").equals("S0001") && (onsale == null || onsale.equals(row.get("onsale")))) {
                keys.add(row.get("goodskey"));
            }
        }
        return keys;
    }

    private String onsale(String key) {
        // Reads the live store row, not the snapshot, so it shows the state after the last write.
        return store.find("goods", "goodskey", key).get("onsale");
    }

    /** The SKU row the edit screen shows for the SKU description, once its list has loaded. */
    private View skuRow(EditGoodActivity editor, String desc) throws Exception {
        ListView skuList = editor.findViewById(R.id.sku_listview);
        // Waits for more than one child, i.e. at least two laid-out SKU rows; only laid-out rows
        // are children, so an off-screen SKU would not be found.
        Waits.until(() -> skuList.getChildCount() > 1);
        for (int i = 0; i < skuList.getChildCount(); i++) {
            TextView text = skuList.getChildAt(i).findViewById(R.id.sku_desc);
            if (text != null && desc.equals(text.getText().toString())) {
                return skuList.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row has that description.
        throw new AssertionError("no SKU row " + desc);
    }
}
