/*
 * Robolectric tests that drive the promotion screens against MerchantServer's Store. They cover
 * the three-tab list and the detail screen's join flow for each activitytypesign (1 new-user cut,
 * 2 full-amount cut, 3 goods discount). They also cover the joined screen's reapply, cancel and
 * close, and the finished screen. Each test signs in, builds activities, clicks real views, waits
 * with Waits.until for background replies, and then asserts both the toasts and the rows written
 * to the store. The store is shared by all tests, so @After rewinds it to the snapshot taken in
 * @BeforeClass.
 */
package com.belreza.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.model.ActivityModel;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Promotions (issue 10), signed in as the seeded owner of S0001: the lists, joining each type, the joined promotion's
 * rules, goods, cancel and close, and a finished promotion, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    /**
     * Seeded activity, activityshop and activitygoods rows, read once before any test runs;
     * restoreEntries uses them to undo changes.
     */
    private static List<Map<String, String>> seededActivities;
    private static List<Map<String, String>> seededEntries;
    private static List<Map<String, String>> seededGoods;

    @BeforeClass
    public static void startServer() throws Exception {
        // No test has run yet, so the rows read here are the seed.
        Store store = MerchantServer.start();
        seededActivities = store.rows("activity");
        seededEntries = store.rows("activityshop");
        seededGoods = store.rows("activitygoods");
    }

    @Before
    public void signIn() throws Exception {
        // Signs in before every test, so each one starts with the owner's token and shop key in
        // loginInfoModel.
        SignedIn.asShopOwner();
    }

    /** Each test starts from the seeded promotions and entries. */
    @After
    public void restoreEntries() {
        Store store = MerchantServer.store();
        // Writes each seeded promotion back under its activityreleaseid, undoing rule and subsidy
        // edits made by a test.
        for (Map<String, String> activity : seededActivities) {
            store.put("activity", "activityreleaseid", activity);
        }
        // Every current entry is removed, whether seeded or added by a test, together with the
        // goods rows keyed by its activityshopid.
        for (Map<String, String> entry : store.rows("activityshop")) {
            store.remove("activityshop", "activityshopid", entry.get("activityshopid"));
            store.remove("activitygoods", "activityshopid", entry.get("activityshopid"));
        }
        // Seeded entries and goods are then inserted again, which also restores entries a test
        // deleted, such as a cancelled one.
        for (Map<String, String> entry : seededEntries) {
            store.insert("activityshop", entry);
        }
        for (Map<String, String> goods : seededGoods) {
            store.insert("activitygoods", goods);
        }
    }

    @Test
    public void threeTabsListOpenJoinedAndFinishedPromotions() throws Exception {
        ShopActivityActivity screen = Robolectric.buildActivity(ShopActivityActivity.class).setup().get();
        assertEquals(Arrays.asList("新用户首单立减", "店铺满额立减", "国庆商品折扣"), shown(screen, 0));
        assertEquals(Arrays.asList("周末商品折扣", "平台满额立减"), shown(screen, R.id.tab2));
        assertEquals(Arrays.asList("中秋商品折扣"), shown(screen, R.id.tab3));
    }

    @Test
    public void newUserDiscountJoinsThroughNewUserDialogAndShowsUnderJoined() throws Exception {
        ShopActivityActivity screen = Robolectric.buildActivity(ShopActivityActivity.class).setup().get();
        shown(screen, 0);
        // getView builds a row outside any window. Clicking its join button still starts
        // ActivityDetailActivity, which is then built from the recorded intent.
        list(screen).getAdapter().getView(0, null, list(screen)).findViewById(R.id.join_activity).performClick();
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The detail loads in the background, so the test waits for its title before reading the
        // type label.
        Waits.until(() -> text(detail, R.id.activity_type_title).equals("新用户首单立减"));
        assertEquals("活动类型：新用户立减", text(detail, R.id.activity_type));

        detail.findViewById(R.id.activity_join_btn).performClick();
        // For type 1 the join button opens NewUserDialog, which is the newest dialog at this
        // point.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // pick always chooses 09:00, which is why the stored times end in 09:00:00 with month and
        // day unpadded.
        pick(dialog.findViewById(R.id.begin_time_layout), 2016, 9, 1);
        pick(dialog.findViewById(R.id.end_time_layout), 2016, 9, 30);
        ((EditText) dialog.findViewById(R.id.money_edt)).setText("5");
        dialog.findViewById(R.id.applyBtn).performClick();
        // The detail screen finishes once the server accepts the entry, so finishing is the sign
        // that the request completed.
        Waits.until(detail::isFinishing);

        assertEquals("新用户立减活动申请成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> entry = entry("A0001");
        assertEquals("5", entry.get("discountruledetail"));
        assertEquals("2016-9-1 09:00:00", entry.get("begintime"));
        assertEquals("2016-9-30 09:00:00", entry.get("endtime"));
        // A new entry starts at auditstate 0, the state the joined screen labels 未审核.
        assertEquals("0", entry.get("auditstate"));
        // A freshly built screen, loaded first, now lists this promotion under the joined tab.
        ShopActivityActivity again = Robolectric.buildActivity(ShopActivityActivity.class).setup().get();
        shown(again, 0);
        assertTrue(shown(again, R.id.tab2).contains("新用户首单立减"));
    }

    @Test
    public void fullReductionJoinsThroughActivityDialog() throws Exception {
        // Type 2 opens ActivityDialog, with tier fields up_num1/down_num1 and up_num2/down_num2
        // for full amount and cut.
        ActivityDetailActivity detail = detail("A0002", "2");
        detail.findViewById(R.id.activity_join_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.begin_time_layout), 2016, 9, 1);
        pick(dialog.findViewById(R.id.end_time_layout), 2016, 9, 30);
        type(dialog, R.id.up_num1, "100");
        type(dialog, R.id.down_num1, "10");
        type(dialog, R.id.up_num2, "200");
        type(dialog, R.id.down_num2, "25");
        dialog.findViewById(R.id.applyBtn).performClick();
        Waits.until(detail::isFinishing);

        assertEquals("商家满额立减活动申请成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> entry = entry("A0002");
        // Tiers are stored as "full,cut" pairs joined by ";": 100/10 and 200/25 give
        // "100,10;200,25". The description is built from the same numbers.
        assertEquals("100,10;200,25", entry.get("discountruledetail"));
        assertEquals("满额立减：店铺订单满100元减10元，满200减25元；", entry.get("discountdescribe"));
    }

    @Test
    public void fullReductionDialogAsksForAMissingFullAmountAndTakesASecondTierAlone() throws Exception {
        ActivityDetailActivity detail = detail("A0002", "2");
        detail.findViewById(R.id.activity_join_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.begin_time_layout), 2016, 9, 1);
        pick(dialog.findViewById(R.id.end_time_layout), 2016, 9, 30);
        type(dialog, R.id.up_num1, "100");
        type(dialog, R.id.down_num1, "10");
        type(dialog, R.id.down_num2, "25");
        dialog.findViewById(R.id.applyBtn).performClick();
        // A tier with a cut but no full amount is refused with a toast naming the cut, and the
        // dialog stays open.
        assertEquals("请输入减免25元，对应的满额金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Clearing tier one completely and completing tier two is accepted. Empty tiers are
        // skipped, so only "200,25" is stored.
        type(dialog, R.id.up_num1, "");
        type(dialog, R.id.down_num1, "");
        type(dialog, R.id.up_num2, "200");
        dialog.findViewById(R.id.applyBtn).performClick();
        Waits.until(detail::isFinishing);
        assertEquals("200,25", entry("A0002").get("discountruledetail"));
    }

    @Test
    public void goodsDiscountJoinsWithGoodsPickedInAddGoodsAndRefusesZero() throws Exception {
        // Type 3 starts DiscountGoodsSetActivity instead of opening a dialog.
        ActivityDetailActivity detail = detail("A0003", "3");
        detail.findViewById(R.id.activity_join_btn).performClick();
        DiscountGoodsSetActivity set = Robolectric.buildActivity(DiscountGoodsSetActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        pick(set.findViewById(R.id.begin_time), 2016, 10, 1);

        set.findViewById(R.id.add_btn).performClick();
        // The add button starts AddGoodsActivity for a result. Its intent is used both to build
        // that screen and later to deliver the result back.
        ShadowActivity.IntentForResult forResult = shadowOf(set).getNextStartedActivityForResult();
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, forResult.intent).setup().get();
        ListView goods = (ListView) add.findViewById(R.id.goods_list);
        Waits.until(() -> goods.getAdapter() != null);
        // Ticks the first two goods rows. The looper is then idled before checking that commit has
        // become enabled.
        for (int i = 0; i < 2; i++) {
            goods.getAdapter().getView(i, null, goods).findViewById(R.id.check_box).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(add.findViewById(R.id.commit_btn).isEnabled());
        add.findViewById(R.id.commit_btn).performClick();
        // The picked goods come back under the "result" extra as an ArrayList of GoodsModel, in
        // row order.
        Intent picked = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<String> keys = new ArrayList<>();
        for (GoodsModel model : (ArrayList<GoodsModel>) picked.getSerializableExtra("result")) {
            keys.add(model.getGoodskey());
        }
        assertEquals(Arrays.asList("G0001", "G0002"), keys);
        // receiveResult hands the picked intent to the set screen, as if AddGoodsActivity had
        // returned.
        shadowOf(set).receiveResult(forResult.intent, Activity.RESULT_OK, picked);

        set.findViewById(R.id.commit_btn).performClick();
        // Commit checks for the end time before it checks the discount.
        assertEquals("请设置活动结束时间！", ShadowToast.getTextOfLatestToast());
        pick(set.findViewById(R.id.end_time), 2016, 10, 7);
        set.findViewById(R.id.commit_btn).performClick();
        // An empty unified discount gets the same zero message as an explicit "0", and nothing
        // reaches the store.
        assertEquals("商品折扣不能为0！", ShadowToast.getTextOfLatestToast());

        ((EditText) set.findViewById(R.id.unite_discount)).setText("0");
        set.findViewById(R.id.commit_btn).performClick();
        assertEquals("商品折扣不能为0！", ShadowToast.getTextOfLatestToast());
        assertNull(entry("A0003"));

        ((EditText) set.findViewById(R.id.unite_discount)).setText("8.5");
        ((EditText) ((LinearLayout) set.findViewById(R.id.goods_list)).getChildAt(0).findViewById(R.id.discount_edit))
                .setText("10");
        // Typing 10 into a row raises the range toast at once, before any commit. Both goods are
        // later stored at 85, so the rejected row value is not used.
        assertEquals("请输入0.1-9.9之间的折扣值！", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.commit_btn).performClick();
        Waits.until(set::isFinishing);
        assertEquals("提交申请成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> entry = entry("A0003");
        // A discount typed as 8.5 is stored as 85, ten times the typed value, on the entry and on
        // every goods row.
        assertEquals("85", entry.get("discountruledetail"));
        assertEquals("2016-10-1 09:00:00", entry.get("begintime"));
        assertEquals(Arrays.asList("G0001=85", "G0002=85"), goodsOf(entry));
    }

    @Test
    public void platformGoodsDiscountShowsItsRuleOnEachGoods() throws Exception {
        // Rewrites S0001's A0005 entry as unaudited with rule 85 before opening the joined screen.
        Map<String, String> entry = entry("A0005");
        entry.put("auditstate", "0");
        entry.put("discountruledetail", "85");
        MerchantServer.store().put("activityshop", "activityshopid", entry);
        AlreadyJoinActivityDetail joined = joined("A0005", "3", "0");
        joined.findViewById(R.id.reset_btn).performClick();
        DiscountGoodsSetActivity set = Robolectric.buildActivity(DiscountGoodsSetActivity.class,
                shadowOf(joined).getNextStartedActivity()).setup().get();
        // Each goods row shows the entry's rule as a discount: 85 becomes 8.5折.
        assertEquals(Arrays.asList("8.5折", "8.5折"), discountsShown(set));

        // With an empty rule, the rows show empty text rather than a zero discount.
        entry.put("discountruledetail", "");
        MerchantServer.store().put("activityshop", "activityshopid", entry);
        AlreadyJoinActivityDetail unset = joined("A0005", "3", "0");
        unset.findViewById(R.id.reset_btn).performClick();
        DiscountGoodsSetActivity noRule = Robolectric.buildActivity(DiscountGoodsSetActivity.class,
                shadowOf(unset).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("", ""), discountsShown(noRule));

        // Removing discountruledetail from the platform row still lets the detail screen load its
        // title.
        Map<String, String> platform = MerchantServer.store().find("activity", "activityreleaseid", "A0005");
        platform.remove("discountruledetail");
        MerchantServer.store().put("activity", "activityreleaseid", platform);
        assertEquals("中秋商品折扣", text(detail("A0005", "3"), R.id.activity_type_title));
    }

    @Test
    public void joinBeforeTheDetailHasLoadedStartsNothing() throws Exception {
        // The test waits only for the loading dialog to close, not for a title, so join is pressed
        // with no detail data.
        Intent intent = new Intent().putExtra("activitytypesign", "3").putExtra("activityreleaseid", "A0009");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Waits.until(() -> !loading.isShowing());
        detail.findViewById(R.id.activity_join_btn).performClick();
        // Join without data shows the load-failure toast, starts nothing and keeps the screen
        // open.
        assertEquals("获取数据失败，请检查网络连接!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void platformFullReductionWithoutOneToThreeTiersIsNotSubmitted() throws Exception {
        // AS0003 is removed first, so entry("A0006") starts null, and the final null check shows
        // that no join created a new entry.
        MerchantServer.store().remove("activityshop", "activityshopid", "AS0003");
        Map<String, String> platform = MerchantServer.store().find("activity", "activityreleaseid", "A0006");
        platform.remove("discountruledetail");
        MerchantServer.store().put("activity", "activityreleaseid", platform);
        detail("A0006", "2").findViewById(R.id.activity_join_btn).performClick();

        // Neither a missing rule nor four tiers leads to a stored entry. The looper is idled so
        // any posted reply would have landed before the check.
        platform.put("discountruledetail", "100,10;200,25;300,40;400,60");
        MerchantServer.store().put("activity", "activityreleaseid", platform);
        detail("A0006", "2").findViewById(R.id.activity_join_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(entry("A0006"));
    }

    @Test
    public void joinAndReapplyReportARequestThatGetsNoAnswer() throws Exception {
        Map<String, String> refused = entry("A0006");
        refused.put("auditstate", "3");
        MerchantServer.store().put("activityshop", "activityshopid", refused);
        ActivityDetailActivity detail = detail("A0006", "2");
        AlreadyJoinActivityDetail joined = joined("A0006", "2", "3");
        // The write URL is a static field shared with every later test, so it is restored in
        // finally even if a wait fails.
        String writeUrl = XFJYUtils.WEBSERVICE_WRITE_URL;
        XFJYUtils.WEBSERVICE_WRITE_URL = "http://api1.merchant.example:2081/xtwl_write_interface"; // nothing listens
        try {
            detail.findViewById(R.id.activity_join_btn).performClick();
            // Both the join and the reapply show the network-failure toast, leave auditstate at 3
            // and keep both screens open.
            Waits.until(() -> "提交申请失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
            joined.findViewById(R.id.apply_btn).performClick();
            Waits.until(() -> "活动重新申请失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            XFJYUtils.WEBSERVICE_WRITE_URL = writeUrl;
        }
        assertFalse(detail.isFinishing());
        assertFalse(joined.isFinishing());
        assertEquals("3", entry("A0006").get("auditstate"));
    }

    @Test
    public void dialogsRefuseAnEndBeforeTheStartAndADiscountOfZero() throws Exception {
        // Type 1: an end picked before the chosen start is refused and the end field stays empty;
        // a later valid end is accepted.
        ActivityDetailActivity newUser = detail("A0001", "1");
        newUser.findViewById(R.id.activity_join_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.begin_time_layout), 2016, 9, 10);
        pick(dialog.findViewById(R.id.end_time_layout), 2016, 9, 1);
        assertEquals("活动结束时间必须大于活动开始时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dialog, R.id.end_time_edt));
        pick(dialog.findViewById(R.id.end_time_layout), 2016, 9, 30);
        // money "0" reaches apply's zero check only because all the time checks pass first.
        type(dialog, R.id.money_edt, "0");
        dialog.findViewById(R.id.applyBtn).performClick();
        assertEquals("立减金额不能为0！", ShadowToast.getTextOfLatestToast());

        ActivityDetailActivity full = detail("A0002", "2");
        full.findViewById(R.id.activity_join_btn).performClick();
        Dialog tiers = ShadowDialog.getLatestDialog();
        pick(tiers.findViewById(R.id.begin_time_layout), 2016, 9, 1);
        pick(tiers.findViewById(R.id.end_time_layout), 2016, 9, 30);
        type(tiers, R.id.up_num1, "100");
        // ActivityDialog refuses both "0" and "00", so its zero check covers more than the exact
        // text "0".
        type(tiers, R.id.down_num1, "0");
        tiers.findViewById(R.id.applyBtn).performClick();
        assertEquals("满额或者立减金额不能为0！", ShadowToast.getTextOfLatestToast());
        type(tiers, R.id.down_num1, "00");
        tiers.findViewById(R.id.applyBtn).performClick();
        assertEquals("满额或者立减金额不能为0！", ShadowToast.getTextOfLatestToast());
        assertTrue(tiers.isShowing());
        // An 11-digit cut gets the "full must exceed cut" message against a full amount of 100,
        // not a parse error.
        type(tiers, R.id.down_num1, "12345678901");
        tiers.findViewById(R.id.applyBtn).performClick();
        assertEquals("满额金额必须大于立减金额！", ShadowToast.getTextOfLatestToast());

        // Idling lets any request posted by these clicks finish before asserting that neither
        // promotion gained an entry.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(entry("A0001"));
        assertNull(entry("A0002"));
    }

    @Test
    public void joinedPromotionShowsItsRulesAndGoods() throws Exception {
        // The rule 85 appears as 85折 in the description and as 8.5折 on each goods row; auditstate
        // 0 shows as 未审核.
        AlreadyJoinActivityDetail joined = joined("A0004", "3", "0");
        assertEquals("活动类型：商品折扣", text(joined, R.id.activity_type));
        assertEquals("未审核", text(joined, R.id.verify_status));
        assertEquals("活动商品最低85折起；", text(joined, R.id.discount_describe));
        assertEquals("2016-09-01 00:00:00", text(joined, R.id.begin_time));

        // view_btn starts DiscountGoodsListActivity. goodsListed builds it from that started
        // intent, so it must run right after the click.
        joined.findViewById(R.id.view_btn).performClick();
        assertEquals(Arrays.asList("可口可乐 330ml 8.5折 ¥3.00", "农夫山泉 550ml 8.5折 ¥2.00"), goodsListed(joined));
    }

    @Test
    public void joinedPromotionSavesChangedRules() throws Exception {
        AlreadyJoinActivityDetail joined = joined("A0004", "3", "0");
        // reset_btn opens DiscountGoodsSetActivity, prefilled with the entry's begin time.
        joined.findViewById(R.id.reset_btn).performClick();
        DiscountGoodsSetActivity set = Robolectric.buildActivity(DiscountGoodsSetActivity.class,
                shadowOf(joined).getNextStartedActivity()).setup().get();
        assertEquals("2016-09-01 00:00:00", text(set, R.id.begin_time_edt));
        ((EditText) set.findViewById(R.id.unite_discount)).setText("7");
        set.findViewById(R.id.commit_btn).performClick();
        Waits.until(set::isFinishing);

        assertEquals("重新申请活动成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> entry = entry("A0004");
        // The same activityshopid is kept, so reapplying updates the entry instead of adding one.
        // The unified 7 becomes 70 on the entry and on each of its goods.
        assertEquals("AS0001", entry.get("activityshopid"));
        assertEquals("70", entry.get("discountruledetail"));
        assertEquals("2016-09-01 00:00:00", entry.get("begintime"));
        assertEquals(Arrays.asList("G0001=70", "G0003=70"), goodsOf(entry));
    }

    @Test
    public void refusedPlatformEntryIsReappliedWithItsDescription() throws Exception {
        Map<String, String> refused = entry("A0006");
        refused.put("auditstate", "3");
        MerchantServer.store().put("activityshop", "activityshopid", refused);
        // An entry at auditstate 3 shows an empty remark, and apply_btn reapplies at once, without
        // a dialog.
        AlreadyJoinActivityDetail joined = joined("A0006", "2", "3");
        assertEquals("", text(joined, R.id.remark));
        joined.findViewById(R.id.apply_btn).performClick();
        Waits.until(joined::isFinishing);

        assertEquals("您已重新申请成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> entry = entry("A0006");
        // Reapplying resets auditstate to 0 and writes the platform's rule together with the
        // description built from it.
        assertEquals("0", entry.get("auditstate"));
        assertEquals("100,10;200,25", entry.get("discountruledetail"));
        assertEquals("满额立减：店铺订单满100元减10元，满200减25元；", entry.get("discountdescribe"));
    }

    @Test
    public void joinedPromotionIsCancelledAfterConfirmation() throws Exception {
        AlreadyJoinActivityDetail joined = joined("A0004", "3", "0");
        joined.findViewById(R.id.cancel_btn).performClick();
        // The cancel button shows a CustomDialog. Its apply button does not close it; the joined
        // screen finishes after the delete.
        CustomDialog confirm = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定取消活动？", text(confirm, R.id.content_text));
        confirm.findViewById(R.id.applyBtn).performClick();
        Waits.until(joined::isFinishing);

        assertEquals("取消活动成功!", ShadowToast.getTextOfLatestToast());
        assertNull(entry("A0004"));
        // Cancelling deletes the entry and every goods row with its activityshopid.
        assertNull(MerchantServer.store().find("activitygoods", "activityshopid", "AS0001"));
    }

    @Test
    public void approvedPromotionIsClosedAfterConfirmationAndShowsUnderFinished() throws Exception {
        // auditstate 2 shows as 审核通过 and makes the close button visible.
        AlreadyJoinActivityDetail joined = joined("A0006", "2", "2");
        assertEquals("审核通过", text(joined, R.id.verify_status));
        TextView finish = (TextView) joined.findViewById(R.id.finish_btn);
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals("结束活动", finish.getText().toString());
        finish.performClick();
        CustomDialog confirm = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定结束活动？", text(confirm, R.id.content_text));
        confirm.findViewById(R.id.applyBtn).performClick();
        Waits.until(joined::isFinishing);

        assertEquals("结束活动成功!", ShadowToast.getTextOfLatestToast());
        // Closing sets the entry's status to 1 rather than deleting it, and the promotion then
        // moves under the finished tab.
        assertEquals("1", entry("A0006").get("status"));
        ShopActivityActivity screen = Robolectric.buildActivity(ShopActivityActivity.class).setup().get();
        shown(screen, 0);
        assertEquals(Arrays.asList("中秋商品折扣", "平台满额立减"), shown(screen, R.id.tab3));
    }

    @Test
    public void finishedPromotionShowsItAndItsGoods() throws Exception {
        Intent intent = new Intent().putExtra("activitytypesign", "3").putExtra("activityreleaseid", "A0005");
        FinishActivity finished = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
        // FinishActivity loads in the background; the title appears once the reply has been
        // applied.
        Waits.until(() -> text(finished, R.id.activity_type_title).equals("中秋商品折扣"));
        assertEquals("审核通过", text(finished, R.id.verify_status));
        assertEquals("活动商品最低80折起；", text(finished, R.id.discount_describe));

        finished.findViewById(R.id.view_btn).performClick();
        DiscountGoodsListActivity goods = Robolectric.buildActivity(DiscountGoodsListActivity.class,
                shadowOf(finished).getNextStartedActivity()).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.goods_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("奥利奥原味饼干", ((TextView) first.findViewById(R.id.goods_name)).getText().toString());
        // The sale price follows the 80 rule: 8.90 × 0.80 = 7.12, shown next to the old price.
        assertEquals("¥7.12", ((TextView) first.findViewById(R.id.goods_price)).getText().toString());
        assertEquals("¥8.90", ((TextView) first.findViewById(R.id.goods_old_price)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void finishedPromotionWithAPercentageSubsidyAndNoAmountShowsZeroPercent() throws Exception {
        Map<String, String> platform = MerchantServer.store().find("activity", "activityreleaseid", "A0005");
        // subsidytypesign 1 switches the subsidy line to its percentage form, and the seeded row
        // then shows 0%.
        platform.put("subsidytypesign", "1");
        MerchantServer.store().put("activity", "activityreleaseid", platform);
        Intent intent = new Intent().putExtra("activitytypesign", "3").putExtra("activityreleaseid", "A0005");
        FinishActivity finished = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
        Waits.until(() -> text(finished, R.id.activity_type_title).equals("中秋商品折扣"));
        assertEquals("优惠金额百分比：0%", text(finished, R.id.subsidy_type));
    }

    @Test
    public void aFailedPullDownRefreshEndsAndKeepsTheList() throws Exception {
        ShopActivityActivity screen = Robolectric.buildActivity(ShopActivityActivity.class).setup().get();
        shown(screen, 0);
        Adapter before = list(screen).getAdapter();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.activity_list);
        String url = XFJYUtils.WEBSERVICE_READ_URL;
        // a path the stand-in does not serve: the list request fails with 404
        XFJYUtils.WEBSERVICE_READ_URL = url.replace("xtwl_interface", "gone");
        try {
            // A down, a move 390 px lower and an up at the same x form a pull-down gesture.
            // Refreshing is already true right after the up, before any reply arrives.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
            assertTrue(pull.isPullRefreshing());
            Waits.until(() -> !pull.isPullRefreshing());
        } finally {
            XFJYUtils.WEBSERVICE_READ_URL = url;
        }
        // The failed request ends the refresh but keeps the same adapter instance, so the old rows
        // stay.
        assertEquals(before, list(screen).getAdapter());
    }

    private static ListView list(ShopActivityActivity screen) {
        // The adapters are set on the inner ListView, which getRefreshableView returns from the
        // PullToRefreshListView.
        return ((PullToRefreshListView) screen.findViewById(R.id.activity_list)).getRefreshableView();
    }

    /** Clicks the tab (0: none, the first load) and returns the names the list then shows. */
    private static List<String> shown(ShopActivityActivity screen, int tab) throws Exception {
        ListView list = list(screen);
        // For a tab click the old adapter is remembered, so the wait relies on each load setting a
        // new adapter instance.
        Adapter before = tab == 0 ? null : list.getAdapter();
        if (tab != 0) {
            screen.findViewById(tab).performClick();
        }
        // With tab 0, before is null, so any adapter at all ends the wait.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter() != before);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items that are not ActivityModel are skipped, so other row types never appear among
            // the names.
            if (list.getAdapter().getItem(i) instanceof ActivityModel) {
                names.add(((ActivityModel) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    private static ActivityDetailActivity detail(String activityreleaseid, String activitytypesign) throws Exception {
        Intent intent = new Intent().putExtra("activitytypesign", activitytypesign)
                .putExtra("activityreleaseid", activityreleaseid);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        // An empty title means the detail has not loaded yet; waiting for text avoids reading the
        // views before that.
        Waits.until(() -> !text(detail, R.id.activity_type_title).isEmpty());
        return detail;
    }

    private static AlreadyJoinActivityDetail joined(String activityreleaseid, String activitytypesign,
                                                    String auditstate) throws Exception {
        // auditstate travels in the intent next to the two ids; the screen's status label is read
        // after this load.
        Intent intent = new Intent().putExtra("activitytypesign", activitytypesign)
                .putExtra("activityreleaseid", activityreleaseid).putExtra("auditstate", auditstate);
        AlreadyJoinActivityDetail joined = Robolectric.buildActivity(AlreadyJoinActivityDetail.class, intent)
                .setup().get();
        Waits.until(() -> !text(joined, R.id.activity_type_title).isEmpty());
        return joined;
    }

    /** The goods DiscountGoodsListActivity shows when opened from the screen: "name discount price". */
    private static List<String> goodsListed(Activity from) {
        DiscountGoodsListActivity goods = Robolectric.buildActivity(DiscountGoodsListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.goods_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, and the name, discount and price are
            // joined with single spaces.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.goods_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.discount_num)).getText() + " "
                    + ((TextView) row.findViewById(R.id.goods_price)).getText());
        }
        return rows;
    }

    /** The discount each goods row of DiscountGoodsSetActivity shows (platform rules). */
    private static List<String> discountsShown(DiscountGoodsSetActivity set) {
        // In this screen goods_list is a LinearLayout with one child per goods, so the rows are
        // read as children.
        LinearLayout rows = (LinearLayout) set.findViewById(R.id.goods_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.discount_text)).getText().toString());
        }
        return shown;
    }

    /** Taps the time row, picks the day at 09:00 in ActivityTimeDialog and confirms. */
    private static void pick(View timeRow, int year, int month, int day) {
        timeRow.performClick();
        // The tapped row opened ActivityTimeDialog, now the newest dialog. DatePicker months start
        // at zero, so month 9 is passed as 8.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        TimePicker time = (TimePicker) picker.findViewById(R.id.time_picker);
        // Every pick is fixed at 09:00.
        time.setHour(9);
        time.setMinute(0);
        // Apply in the picker sends the pick to whichever dialog or screen opened it.
        picker.findViewById(R.id.applyBtn).performClick();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** S0001's entry in the promotion, or null. */
    private static Map<String, String> entry(String activityreleaseid) {
        for (Map<String, String> entry : MerchantServer.store().rows("activityshop")) {
            // Only entries of shop S0001 count, and the first match is returned.
            if (entry.get("activityreleaseid").equals(activityreleaseid) && entry.get("shopkey").equals("S0001")) {
                return entry;
            }
        }
        return null;
    }

    /** The entry's goods as "goodskey=discountruledetail". */
    private static List<String> goodsOf(Map<String, String> entry) {
        List<String> goods = new ArrayList<>();
        for (Map<String, String> row : MerchantServer.store().rows("activitygoods")) {
            if (row.get("activityshopid").equals(entry.get("activityshopid"))) {
                // Goods are matched by activityshopid, in store order, and returned as
                // "goodskey=rule" strings such as "G0001=85".
                goods.add(row.get("goodskey") + "=" + row.get("discountruledetail"));
            }
        }
        return goods;
    }
}
