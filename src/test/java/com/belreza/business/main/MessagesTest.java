/*
 * Drives the merchant app's message screens under Robolectric against a server that MerchantServer
 * starts once for the class. The tests both seed and inspect that server's Store to see what the
 * screens read and sent. Each test signs in as the shop owner, edits message or consultation rows
 * in the store, builds an activity and waits with Waits.until for its asynchronous load to fill
 * the list. It then clicks, long-presses or broadcasts, and checks views, started intents, toasts
 * and store rows. The store is static and shared by every test here, so a test that adds rows
 * removes them again or deletes them through the screen. The null-safe helpers at the end let the
 * waits poll before rows exist.
 */
package com.belreza.business.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.order.OrderMessageListActivity;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.XFJYUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message types, system messages, goods consultations and push (issue 11), from their screens against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Set once before any test and shared by all of them, so a change one test makes to a message
     * or consultation row is seen by later tests unless it is undone.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        // MerchantServer.start() returns the Store behind the server the activities read from and
        // write to, so the tests set up and check screen data only through it.
        store = MerchantServer.start();
    }

    @Test
    public void messageTypesShowUnreadBadgesAndOpenTheirLists() throws Exception {
        // Sets the islookup flags of messages 1, 3 and 4 before the screen loads. The badges
        // checked below depend on them: the first type row must show its count and the second must
        // hide it.
        SignedIn.asShopOwner();
        look("1", "0");
        look("3", "1");
        look("4", "1");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_type_list);
        // The type list fills asynchronously, so the wait needs both the adapter and exactly two
        // laid-out children before getChildAt(0) and getChildAt(1) can be read.
        Waits.until(() -> list.getAdapter() != null && list.getChildCount() == 2);

        assertEquals("订单消息", text(list.getChildAt(0), R.id.message_title));
        assertEquals("新订单提醒", text(list.getChildAt(0), R.id.message_desc));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.messge_number).getVisibility());
        assertEquals("活动消息", text(list.getChildAt(1), R.id.message_title));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.messge_number).getVisibility());

        // Each click starts a list activity whose sendway and typeid extras choose the messages it
        // loads. The first row passes 3 and 1, the second 4 and 2, which is the same pair
        // systemMessages() builds.
        shadowOf(list).performItemClick(0);
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderMessageListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("3", orders.getStringExtra("sendway"));
        assertEquals("1", orders.getStringExtra("typeid"));
        shadowOf(list).performItemClick(1);
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSystemMessage.class.getName(), system.getComponent().getClassName());
        assertEquals("4", system.getStringExtra("sendway"));
        assertEquals("2", system.getStringExtra("typeid"));
    }

    @Test
    public void systemMessageIsDeletedAfterConfirmation() throws Exception {
        SignedIn.asShopOwner();
        // Copies message 4's row as a new message 90 with its own title and a newer send time. It
        // therefore heads the list, and deleting it leaves the seeded rows untouched.
        Map<String, String> extra = store.find("message", "messageid", "4");
        extra.put("messageid", "90");
        extra.put("title", "临时通知");
        extra.put("sendtime", "2016-08-09 08:00:00");
        store.put("message", "messageid", extra);
        UserSystemMessage activity = Robolectric.buildActivity(UserSystemMessage.class, systemMessages()).setup().get();
        ListView list = list(activity, R.id.listView);
        // text() returns null until the first row exists, so this polls safely until more than two
        // rows are shown and the new message is on top.
        Waits.until(() -> list.getChildCount() > 2 && "临时通知".equals(text(list.getChildAt(0), R.id.title_txt)));

        // Calls the long-click listener directly for position 0, which reveals that row's delete
        // icon; clicking the icon opens the confirmation dialog, whose applyBtn sends the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View delete = list.getChildAt(0).findViewById(R.id.delete_icon);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.applyBtn).performClick();
        Waits.until(() -> ShadowToast.showedToast("消息删除成功"));

        // The toast alone is not enough: the row must also be gone from the store, and the
        // reloaded list must again start with the seeded system message.
        assertNull(store.find("message", "messageid", "90"));
        Waits.until(() -> "平台服务升级通知".equals(text(list.getChildAt(0), R.id.title_txt)));
    }

    @Test
    public void longPressAfterScrollingShowsTheDeleteIconOfThePressedRow() throws Exception {
        SignedIn.asShopOwner();
        // Adds eight copies of message 4 with ids 100 to 107. Appending i (0 to 7) to the day
        // gives each copy a distinct, older send time, which makes the list long enough to scroll.
        for (int i = 0; i < 8; i++) {
            Map<String, String> older = store.find("message", "messageid", "4");
            older.put("messageid", String.valueOf(100 + i));
            older.put("sendtime", "2016-07-1" + i + " 08:00:00");
            store.put("message", "messageid", older);
        }
        UserSystemMessage activity = Robolectric.buildActivity(UserSystemMessage.class, systemMessages()).setup().get();
        ListView list = list(activity, R.id.listView);
        // At least ten rows means the eight copies and the seeded system messages have all
        // arrived.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        for (int i = 0; i < 8; i++) {
            // The copies are taken out of the store again because later tests share it; the shown
            // list has already been loaded.
            store.remove("message", "messageid", String.valueOf(100 + i));
        }
        // down the list and back up, so that the rows' views are recycled
        for (int first : new int[] {5, 3, 0}) {
            // Jumping to rows 5, 3 and 0, each followed by 100 ms of main-looper time, lets the
            // list lay out every position before the next jump.
            list.setSelection(first);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // After recycling, the view at the top may have served another position, so the delete
        // icon must appear on the row that was actually pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_icon).getVisibility());
    }

    @Test
    public void systemMessageOpensInDetailAndIsReadThen() throws Exception {
        SignedIn.asShopOwner();
        // Marks message 4 unread first, so that islookup reading 1 at the end proves that opening
        // the detail set it.
        look("4", "0");
        UserSystemMessage activity = Robolectric.buildActivity(UserSystemMessage.class, systemMessages()).setup().get();
        ListView list = list(activity, R.id.listView);
        Waits.until(() -> list.getChildCount() > 1 && "平台服务升级通知".equals(text(list.getChildAt(0), R.id.title_txt)));

        // The click only records the started detail activity; the test builds that activity from
        // the captured intent, because Robolectric does not launch started activities itself.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSystemMessageDetail.class.getName(), intent.getComponent().getClassName());
        UserSystemMessageDetail detail = Robolectric.buildActivity(UserSystemMessageDetail.class, intent).setup().get();
        // The detail loads its own content; the title, the body with its leading spaces and the
        // send time are compared once the title has appeared.
        Waits.until(() -> "平台服务升级通知".equals(text(detail.getWindow().getDecorView(), R.id.title_txt)));

        assertEquals("      8月5日凌晨平台升级维护，期间暂停下单", text(detail.getWindow().getDecorView(), R.id.content_txt));
        assertEquals("2016-08-03 09:00:00", text(detail.getWindow().getDecorView(), R.id.date_txt));
        assertEquals("1", store.find("message", "messageid", "4").get("islookup"));
    }

    @Test
    public void systemMessageRowStillOpensAndTheDetailTellsWhenLoadingFails() throws Exception {
        // asShopOwner returns the session token, which is kept so the session can later be removed
        // from the store.
        String token = SignedIn.asShopOwner();
        ActivityController<UserSystemMessage> controller =
                Robolectric.buildActivity(UserSystemMessage.class, systemMessages()).setup();
        ListView list = list(controller.get(), R.id.listView);
        Waits.until(() -> list.getChildCount() > 1 && "平台服务升级通知".equals(text(list.getChildAt(0), R.id.title_txt)));

        // the session ends while the list is shown, so the refresh on returning to it fails
        store.remove("session", "token", token);
        // Removing the session makes the next request fail. Pausing and resuming makes the list
        // refresh, and that refresh fails; waiting for the latest dialog to close ensures it has
        // ended before the row is clicked.
        controller.pause().resume();
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The row that is already shown must still open the detail even though the refresh failed.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserSystemMessageDetail.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(UserSystemMessageDetail.class, intent).setup();
        // The detail's own load fails for the same reason and must report it with the
        // network-failure toast.
        Waits.until(() -> ShadowToast.showedToast("获取数据失败，请检查网络连接"));
    }

    @Test
    public void consultationsFromTheHomeTileListByReplyState() throws Exception {
        SignedIn.asShopOwner();
        // Makes C0001 unreplied (status 1, no answer) and C0002 replied (status 0, with an
        // answer), so that each tab has one known row.
        replied("C0001", "1", "");
        replied("C0002", "0", "可以的，下单时备注即可");
        GoodsConsultListActivity activity = consultsFromHome();
        ListView list = list(activity, R.id.consult_list);
        // The adapter counts one row more than the matching consultations in the store, so one is
        // subtracted. For example, with three of the shop's consultations stored, the wait ends at
        // a count of four.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == consults(null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reply_img).getVisibility());

        // The no_replay_text tab must list the status-1 consultations, each with a reply button,
        // and the reply_text tab the status-0 ones with their answers. Each tab must leave out the
        // other tab's question.
        activity.findViewById(R.id.no_replay_text).performClick();
        Waits.until(() -> list.getAdapter().getCount() - 1 == consults("1") && row(list, "有冰镇的吗？") != null);
        assertEquals(View.VISIBLE, row(list, "有冰镇的吗？").findViewById(R.id.reply_button).getVisibility());
        assertNull(row(list, "可以送到小区门口吗？"));

        activity.findViewById(R.id.reply_text).performClick();
        Waits.until(() -> list.getAdapter().getCount() - 1 == consults("0") && row(list, "可以送到小区门口吗？") != null);
        assertEquals("可以的，下单时备注即可", text(row(list, "可以送到小区门口吗？"), R.id.answer_content));
        assertNull(row(list, "有冰镇的吗？"));

        // a tab tapped before the previous tab's list has come: only the last tab's list is shown
        activity.findViewById(R.id.no_replay_text).performClick();
        activity.findViewById(R.id.reply_text).performClick();
        // The two taps start two loads. Once no dialog shown so far is still showing, both loads
        // have ended, and the list must match the replied tab, not the one tapped first.
        Waits.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(consults("0"), list.getAdapter().getCount() - 1);
        assertNull(row(list, "有冰镇的吗？"));
    }

    @Test
    public void consultationsThatCannotLoadLeaveTheListEmpty() throws Exception {
        SignedIn.asShopOwner();
        // WEBSERVICE_READ_URL is a static field that every test reads through, so it is saved and
        // restored in the finally block even if an assertion fails.
        String url = XFJYUtils.WEBSERVICE_READ_URL;
        // Reads now go to an address where the test expects no service, so the load fails and the
        // list is left with no adapter at all.
        XFJYUtils.WEBSERVICE_READ_URL = "http://127.0.0.1:9/xtwl_interface";
        try {
            GoodsConsultListActivity activity = Robolectric.buildActivity(GoodsConsultListActivity.class).setup().get();
            Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(list(activity, R.id.consult_list).getAdapter());

            // a pull-down refresh that fails ends
            PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.consult_list);
            // A touch down, a 390-pixel drag from y 10 to y 400 and a release start a pull
            // refresh. The refresh must be running at once and must stop after its request fails.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
            assertTrue(pull.isPullRefreshing());
            Waits.until(() -> !pull.isPullRefreshing());
        } finally {
            XFJYUtils.WEBSERVICE_READ_URL = url;
        }
    }

    @Test
    public void consultationReplyIsSentAndAnEmptyOneRefused() throws Exception {
        SignedIn.asShopOwner();
        // Sets C0001 unreplied again, because the shared store may hold any state from an earlier
        // test.
        replied("C0001", "1", "");
        GoodsConsultListActivity activity = consultsFromHome();
        ListView list = list(activity, R.id.consult_list);
        activity.findViewById(R.id.no_replay_text).performClick();
        Waits.until(() -> row(list, "有冰镇的吗？") != null);

        // The reply button opens the reply dialog. Applying it while empty must show the prompt
        // toast and leave replystatus at 1 in the store.
        row(list, "有冰镇的吗？").findViewById(R.id.reply_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.applyBtn).performClick();
        assertTrue(ShadowToast.showedToast("请输入回复内容!"));
        assertEquals("1", store.find("consult", "msgkey", "C0001").get("replystatus"));

        ((EditText) dialog.findViewById(R.id.refuse_edit)).setText("有的，冰柜里都有");
        // With text entered, applying must mark the store row replied with that answer, close the
        // dialog and drop the row from the unreplied list.
        dialog.findViewById(R.id.applyBtn).performClick();
        Waits.until(() -> ShadowToast.showedToast("添加回复成功!"));
        Map<String, String> consult = store.find("consult", "msgkey", "C0001");
        assertEquals("0", consult.get("replystatus"));
        assertEquals("有的，冰柜里都有", consult.get("replyinfo"));
        assertFalse(dialog.isShowing());
        Waits.until(() -> row(list, "有冰镇的吗？") == null && list.getChildCount() > 1);
    }

    @Test
    public void repliedConsultationIsDeletedAfterConfirmation() throws Exception {
        SignedIn.asShopOwner();
        // Copies C0002 as C0090 with another question and a newer time, so it heads the list and
        // can be deleted without touching seeded rows.
        Map<String, String> extra = store.find("consult", "msgkey", "C0002");
        extra.put("msgkey", "C0090");
        extra.put("msginfo", "还有货吗？");
        extra.put("time", "2016-08-09 08:00:00");
        store.put("consult", "msgkey", extra);
        GoodsConsultListActivity activity = consultsFromHome();
        ListView list = list(activity, R.id.consult_list);
        Waits.until(() -> list.getChildCount() > 1 && "还有货吗？".equals(text(list.getChildAt(0), R.id.ask_content)));

        // pressed while the list reloads (the tab tapped again)
        activity.findViewById(R.id.all_list_text).performClick();
        // The all tab was tapped again just before, so this long-press and the delete happen while
        // the list reloads, and must still remove the pressed row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View delete = list.getChildAt(0).findViewById(R.id.delete_icon);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.applyBtn).performClick();
        Waits.until(() -> ShadowToast.showedToast("消息删除成功"));

        assertNull(store.find("consult", "msgkey", "C0090"));
        Waits.until(() -> row(list, "还有货吗？") == null && list.getChildCount() > 1);
    }

    @Test
    public void paymentNotificationPlaysTheSoundAndAnOpenedOneStartsTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a one-second duration with no preparation delay for the pay_notice resource,
        // so that MediaPlayer.create can prepare it under Robolectric. The player goes into
        // CommonApplication.mp, whose playing state is checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.belreza.business/" + R.raw.pay_notice),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        CommonApplication.mp = MediaPlayer.create(app, R.raw.pay_notice);

        // A received push whose alert is about a consultation leaves the sound off, while one
        // announcing a payment starts it. Each broadcast is only delivered when the main looper is
        // idled.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "您有新的咨询"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(CommonApplication.mp.isPlaying());
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "顾客成功支付12.50元"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(CommonApplication.mp.isPlaying());

        // Opening a notification starts MainTabActivity from the application context, which is why
        // the started intent must carry FLAG_ACTIVITY_NEW_TASK.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static Intent push(String action) {
        // Uses the app's package as both the category and the target package, so the broadcast
        // reaches only this package's receivers.
        return new Intent(action).addCategory("com.belreza.business").setPackage("com.belreza.business");
    }

    /** As MessageActivity opens the system (activity) messages. */
    private static Intent systemMessages() {
        // Built on the application context, so it can be handed to buildActivity without a
        // launching activity.
        return new Intent(RuntimeEnvironment.getApplication(), UserSystemMessage.class)
                .putExtra("sendway", "4").putExtra("typeid", "2");
    }

    /** The home screen's goods-consultation tile, and the screen it opens. */
    private static GoodsConsultListActivity consultsFromHome() {
        // Builds the shop home and clicks its tile, then builds the list from the very intent the
        // tile started, so the list gets whatever extras the home sets.
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        home.findViewById(R.id.goods_consult_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsConsultListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsConsultListActivity.class, intent).setup().get();
    }

    private static void look(String messageid, String islookup) {
        // Reads the row, changes its islookup flag and writes it back under its messageid.
        Map<String, String> message = store.find("message", "messageid", messageid);
        message.put("islookup", islookup);
        store.put("message", "messageid", message);
    }

    private static void replied(String msgkey, String replystatus, String replyinfo) {
        // Sets both the reply state and the answer text, so the two always agree for the rows the
        // tests use.
        Map<String, String> consult = store.find("consult", "msgkey", msgkey);
        consult.put("replystatus", replystatus);
        consult.put("replyinfo", replyinfo);
        store.put("consult", "msgkey", consult);
    }

    /** The signed-in shop's consultations of a reply status (null: all) in the store. */
    private static int consults(String replystatus) {
        // Counts only rows of S0001, the signed-in shop. A null status counts every reply state,
        // which matches the all tab.
        int n = 0;
        for (Map<String, String> consult : store.rows("consult")) {
            if (consult.get("shopkey").equals("S0001")
                    && (replystatus == null || replystatus.equals(consult.get("replystatus")))) {
                n++;
            }
        }
        return n;
    }

    private static ListView list(android.app.Activity activity, int id) {
        // The layouts hold a PullToRefreshListView, and its inner ListView holds the adapter and
        // row views the tests inspect.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The shown consultation row that asks that question, or null. */
    private static View row(ListView list, String question) {
        // Looks only at rows that are currently laid out, so a question scrolled out of view also
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ask = (TextView) list.getChildAt(i).findViewById(R.id.ask_content);
            if (ask != null && question.equals(ask.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // Returns null for a missing parent or view instead of throwing, so Waits.until conditions
        // can poll before a row exists.
        if (parent == null) {
            return null;
        }
        TextView view = (TextView) parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
