/*
 * Robolectric tests of OrderMessageListActivity, opened with sendway 3 and typeid 1 as the shop
 * owner, against the MerchantServer store. Rows load asynchronously, so each test waits on the
 * inner ListView of the PullToRefreshListView before acting. Clicking a message must mark it read
 * in the store and open its order. A long press must show the delete icon on the pressed row, even
 * after a pause-and-resume reload or after scrolling recycles the row views. Store rows a test
 * adds or edits are changed through find and put.
 */
package com.belreza.business.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.adapter.DeliveryRemindAdapter;
import com.belreza.business.refresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order messages (issue 11) from OrderMessageListActivity against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMessagesTest {

    /**
     * Shared by the class's tests; the returned store is the one the server answers from.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        store = MerchantServer.start();
    }

    @Test
    public void openedOrderMessageIsReadAndOpensItsOrder() throws Exception {
        SignedIn.asShopOwner();
        Map<String, String> message = store.find("message", "messageid", "1");
        // Message 1 is made unread first, so the later wait proves the click set islookup to 1
        // rather than finding it already read.
        message.put("islookup", "0");
        store.put("message", "messageid", message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMessageListActivity.class)
                .putExtra("sendway", "3").putExtra("typeid", "1");
        OrderMessageListActivity activity = Robolectric.buildActivity(OrderMessageListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // More than two children means the rows have arrived and been laid out.
        Waits.until(() -> list.getChildCount() > 2);
        assertEquals("新订单提醒", ((TextView) list.getChildAt(0).findViewById(R.id.title_txt)).getText().toString());
        assertEquals("订单已完成", ((TextView) list.getChildAt(1).findViewById(R.id.title_txt)).getText().toString());

        shadowOf(list).performItemClick(0);
        // The read flag is written by the server, so the test polls the store before checking the
        // started screen.
        Waits.until(() -> "1".equals(store.find("message", "messageid", "1").get("islookup")));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManageDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderManageDetailActivity order = Robolectric.buildActivity(OrderManageDetailActivity.class, detail).setup().get();
        TextView consignee = (TextView) order.findViewById(R.id.receive_user);
        Waits.until(() -> "王先生".equals(consignee.getText().toString()));
        assertEquals("201608050001", ((TextView) order.findViewById(R.id.order_num)).getText().toString());
    }

    @Test
    public void longPressWhileTheListReloadsShowsTheDeleteIcon() throws Exception {
        SignedIn.asShopOwner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMessageListActivity.class)
                .putExtra("sendway", "3").putExtra("typeid", "1");
        ActivityController<OrderMessageListActivity> screen = Robolectric.buildActivity(OrderMessageListActivity.class,
                intent).setup();
        ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.listView)).getRefreshableView();
        Waits.until(() -> list.getChildCount() > 2);
        // The adapter shown before the reload is kept. Pause then resume reloads the list, and the
        // long press comes at once, before the reload ends; it must still show the delete view of
        // that adapter's first row.
        DeliveryRemindAdapter shown = (DeliveryRemindAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        screen.pause().resume();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, shown.getDelView(0).getVisibility());
    }

    @Test
    public void longPressAfterScrollingShowsTheDeleteIconOfThePressedRow() throws Exception {
        SignedIn.asShopOwner();
        // Eight copies of message 2, with ids 200 to 207 and distinct send times, make the list
        // long enough to scroll, at least ten rows in all.
        for (int i = 0; i < 8; i++) {
            Map<String, String> older = store.find("message", "messageid", "2");
            older.put("messageid", String.valueOf(200 + i));
            older.put("sendtime", "2016-07-1" + i + " 08:00:00");
            store.put("message", "messageid", older);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMessageListActivity.class)
                .putExtra("sendway", "3").putExtra("typeid", "1");
        OrderMessageListActivity activity = Robolectric.buildActivity(OrderMessageListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        // The copies leave the store once loaded; the list keeps its loaded rows, and later tests
        // see only the seeded messages.
        for (int i = 0; i < 8; i++) {
            store.remove("message", "messageid", String.valueOf(200 + i));
        }
        // down the list and back up, so that the rows' views are recycled
        for (int first : new int[] {5, 3, 0}) {
            // Each jump is given 100 ms of main-looper time so the list lays out and rebinds
            // recycled row views before the next one.
            list.setSelection(first);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Checks the view now at child 0, which after recycling may first have been bound to
        // another row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_icon).getVisibility());
    }
}
