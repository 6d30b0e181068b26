/*
 * Prints order receipts from the order list under Robolectric and checks the bytes that arrive.
 * The class starts the server once, plus a NetPrinter at the address held in shop S0001's seeded
 * printer row. Each test adds an order with two goods lines to the store, clicks the row's print
 * action and waits for the order's isprint flag and the received bytes. Network output is read
 * from the jobs NetPrinter collected, and Bluetooth output from the Robolectric socket, which is
 * drained on a thread. After each test the printer row is put back and the test orders removed, so
 * the tests do not depend on their order.
 */
package com.belreza.business.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.MerchantServer;
import stubserver.NetPrinter;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing receipts (issue 8) from the print action of the order list (OrderManageActivity), against the stand-in
 * server: Bluetooth through DeviceListActivity, and the network printer of the shop's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    /**
     * Receipts are decoded as GBK, the encoding in which the assertions expect the Chinese goods
     * names.
     */
    private static final Charset GBK = Charset.forName("GBK");
    private static Store store;
    /**
     * The printer row as seeded, kept so it can be restored after each test and its copy count and
     * address read.
     */
    private static Map<String, String> seededPrinter;
    private static NetPrinter netPrinter;

    @BeforeClass
    public static void startServerAndPrinter() throws Exception {
        store = MerchantServer.start();
        seededPrinter = store.find("printer", "shopkey", "S0001");
        // The seeded macdetail is the address NetPrinter listens at, so network print jobs from
        // the app reach it.
        netPrinter = NetPrinter.at(seededPrinter.get("macdetail"));
    }

    @AfterClass
    public static void stopPrinter() throws IOException {
        // Closes the printer's listener once all tests have run.
        netPrinter.close();
    }

    @After
    public void restorePrinterSettingAndOrders() {
        // Tests replace the printer row, so it is written back here. Both order codes are removed
        // together with their goods lines, whether or not the test used them.
        store.put("printer", "shopkey", seededPrinter);
        for (String ordercode : new String[]{"P201608050001", "P201608050002"}) {
            store.remove("order", "ordercode", ordercode);
            store.remove("ordergoods", "ordercode", ordercode);
        }
    }

    @Test
    public void deliveredOrderIsPrintedOnTheNetworkPrinter() throws Exception {
        SignedIn.asShopOwner();
        // The order is added with orderstatus and isprint both 1; clicking pick_order on its row
        // must print it and set isprint to 0.
        addOrder("P201608050001", "1", "1");
        OrderManageActivity activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        View row = row(activity, "P201608050001");
        row.findViewById(R.id.pick_order).performClick();

        // printtimes in the seeded row is the number of copies. The wait accepts at least that
        // many jobs, and the assertion then requires exactly that many.
        int copies = Integer.parseInt(seededPrinter.get("printtimes"));
        Waits.until(() -> "0".equals(store.find("order", "ordercode", "P201608050001").get("isprint"))
                && netPrinter.jobs().size() >= copies);
        List<byte[]> jobs = netPrinter.jobs();
        assertEquals(copies, jobs.size());
        for (byte[] job : jobs) {
            // Every job must open with the same two bytes and contain the receipt fields.
            assertEquals(0x1b, job[0]);
            assertEquals(0x40, job[1]);
            assertReceipt(job, "P201608050001");
        }
    }

    @Test
    public void unreachableNetworkPrinterLeavesTheOrderUnprinted() throws Exception {
        SignedIn.asShopOwner();
        addOrder("P201608050001", "2", "2");
        // Changes a copy of the row, so seededPrinter stays intact for the restore.
        Map<String, String> switchedOff = new LinkedHashMap<>(seededPrinter);
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so the app's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            switchedOff.put("macdetail", "127.0.0.1," + closed.getLocalPort());
        }
        store.put("printer", "shopkey", switchedOff);
        OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        row(orders, "P201608050001").findViewById(R.id.print_order).performClick();
        // Waits.until waits for something to happen, so this loop instead gives the app up to
        // three seconds, idling the main looper every 20 ms. It stops early only if isprint
        // changes, and the flag must still be 2.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end
                && "2".equals(store.find("order", "ordercode", "P201608050001").get("isprint"))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", store.find("order", "ordercode", "P201608050001").get("isprint"));
    }

    @Test
    public void bluetoothPrinterPrintsTheOrderFromThePairedList() throws Exception {
        SignedIn.asShopOwner();
        addOrder("P201608050002", "2", "2");
        // Switches the printer row to apptype 2 with no network address and one copy, which makes
        // print_order lead to the Bluetooth device list.
        Map<String, String> bluetooth = new LinkedHashMap<>(seededPrinter);
        bluetooth.put("apptype", "2");
        bluetooth.put("macdetail", "");
        bluetooth.put("printtimes", "1");
        store.put("printer", "shopkey", bluetooth);
        // One named, bonded device on an enabled adapter is exactly what the paired list must
        // show.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("58mm打印机");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // Draining starts before the click, on its own thread, so the app's writes never wait for
        // a reader.
        ByteArrayOutputStream received = drain(printer.createRfcommSocketToServiceRecord(UUID.randomUUID()));

        OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        row(orders, "P201608050002").findViewById(R.id.print_order).performClick();
        // The print click starts DeviceListActivity asynchronously, and the test builds it from
        // the captured intent.
        Waits.until(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pick = shadowOf(orders).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());

        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
        assertEquals(1, paired.getAdapter().getCount());
        // getView with no convertView builds the row so its device name can be read; clicking
        // position 0 then connects and prints.
        View device = paired.getAdapter().getView(0, null, paired);
        assertEquals("58mm打印机", ((TextView) device.findViewById(R.id.device_name)).getText().toString());
        shadowOf(paired).performItemClick(0);

        // The socket gives no end signal, so the four closing line feeds mark a complete receipt;
        // together with isprint 0 they end the wait.
        Waits.until(() -> "0".equals(store.find("order", "ordercode", "P201608050002").get("isprint"))
                && endsWithFourLineFeeds(received));
        assertReceipt(received.toByteArray(), "P201608050002");
        // The device list must close itself after printing.
        assertTrue(devices.isFinishing());
    }

    @Test
    public void scanListsEachFoundPrinterOnceAndStartsAfresh() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Built directly with an order code and one copy, because only the scan list is checked
        // here.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putExtra("ordercode", "P201608050002").putExtra("printtimes", "1");
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView found = (ListView) devices.findViewById(R.id.new_devices);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");

        // After a scan starts, the same device is reported twice and must be listed once; a second
        // scan must clear the list.
        devices.findViewById(R.id.button_scan).performClick();
        for (int i = 0; i < 2; i++) {
            devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getChildCount());

        devices.findViewById(R.id.button_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, found.getChildCount());
    }

    /** An order of the signed-in shop with two goods lines (2 x 3.00 = 6.00, 1 x 4.50; total 10.50). */
    private static void addOrder(String ordercode, String orderstatus, String isprint) {
        // addtime is the current time, so the order is one of today's, and paytime is set equal to
        // it.
        Map<String, String> order = new LinkedHashMap<>();
        order.put("ordercode", ordercode);
        order.put("shopkey", "S0001");
        order.put("userkey", "U0001");
        order.put("username", "张三");
        order.put("consigneename", "张三");
        order.put("consigneeaddress", "幸福小区3号楼");
        order.put("consigneetel", "13600136000");
        order.put("orderstatus", orderstatus);
        order.put("transactionamount", "10.50");
        order.put("discountmoney", "0.00");
        order.put("freight", "0.00");
        order.put("tradetype", "0");
        order.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("paytime", order.get("addtime"));
        order.put("isprint", isprint);
        order.put("happyinesscode", "8866");
        order.put("remark", "");
        order.put("isallorderrefunds", "1");
        store.put("order", "ordercode", order);
        // The goods line codes are the order code plus A and B, and both lines carry the order
        // code, so the @After removal by ordercode deletes them.
        store.insert("ordergoods", goods(ordercode + "A", ordercode, "K000101", "G0001", "可口可乐 330ml", "单罐",
                "3.00", "2"));
        store.insert("ordergoods", goods(ordercode + "B", ordercode, "K000401", "G0004", "康师傅红烧牛肉面", "单包",
                "4.50", "1"));
    }

    private static Map<String, String> goods(String goodsordercode, String ordercode, String skukey, String goodskey, String goodsname,
            String goodsspec, String tranamount, String purchasenum) {
        Map<String, String> goods = new LinkedHashMap<>();
        goods.put("goodsordercode", goodsordercode);
        goods.put("ordercode", ordercode);
        goods.put("skukey", skukey);
        goods.put("goodskey", goodskey);
        goods.put("goodsname", goodsname);
        goods.put("goodsspec", goodsspec);
        goods.put("goodspic", "");
        goods.put("tranamount", tranamount);
        goods.put("originalprice", tranamount);
        goods.put("purchasenum", purchasenum);
        goods.put("isrefund", "1");
        goods.put("refundstatus", "");
        goods.put("refundmoney", "0.00");
        return goods;
    }

    /** The order's row in the "全部" list, once the list has loaded it. */
    private static View row(OrderManageActivity activity, String ordercode) throws InterruptedException {
        // The list view and its adapter appear only after loading, so both are checked while
        // polling; a position of -1 means the order has not been loaded yet.
        Waits.until(() -> activity.findViewById(R.id.fav_lsit) != null
                && position(((PullToRefreshListView) activity.findViewById(R.id.fav_lsit)).getRefreshableView(),
                ordercode) >= 0);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.fav_lsit)).getRefreshableView();
        // getView with a null convertView builds a fresh row for that position, not attached to
        // the list; this is the view whose buttons the tests click.
        return list.getAdapter().getView(position(list, ordercode), null, list);
    }

    private static int position(ListView list, String ordercode) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter ends the loop at once with -1, and items that are not ShopOrderListModel
        // are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ShopOrderListModel && ordercode.equals(((ShopOrderListModel) item).getOrdercode())) {
                return i;
            }
        }
        return -1;
    }

    /** Reads what is written to the socket as it comes (its pipe holds 1 KB only). */
    private static ByteArrayOutputStream drain(BluetoothSocket socket) {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                // Reads byte by byte until end of stream; the IOException raised when the socket
                // closes ends the thread quietly.
                for (int b; (b = sink.read()) != -1; ) {
                    received.write(b);
                }
            } catch (IOException e) {
                // socket closed
            }
        });
        // As a daemon, the reader does not keep the JVM alive if the socket is never closed.
        reader.setDaemon(true);
        reader.start();
        return received;
    }

    /** A receipt ends with the shop name and four line feeds. */
    private static boolean endsWithFourLineFeeds(ByteArrayOutputStream received) {
        byte[] bytes = received.toByteArray();
        int n = bytes.length;
        // At least five bytes are required, so four line feeds alone never count as a receipt.
        return n > 4 && bytes[n - 1] == 0x0a && bytes[n - 2] == 0x0a && bytes[n - 3] == 0x0a && bytes[n - 4] == 0x0a;
    }

    private static void assertReceipt(byte[] receipt, String ordercode) {
        // Checks the order code, both goods names, the 2 x 3.00 line total 6.00, the unit price
        // 4.50 and the order total 10.50 set by addOrder.
        String text = new String(receipt, GBK);
        assertTrue(text, text.contains(ordercode));
        assertTrue(text, text.contains("可口可乐 330ml"));
        assertTrue(text, text.contains("康师傅红烧牛肉面"));
        assertTrue(text, text.contains("6.00"));
        assertTrue(text, text.contains("4.50"));
        assertTrue(text, text.contains("10.50"));
    }
}
