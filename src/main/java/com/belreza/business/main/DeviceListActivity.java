package com.belreza.business.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.adapter.DeviceListAdapter;
import com.belreza.business.model.PrintDataModel;
import com.belreza.business.model.PrintDetailModel;
import com.belreza.business.net.QueryPrinterDateAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.BluetoothService;
import com.belreza.business.utils.PrintTools;
import com.belreza.business.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 连接当前打印机
 */
public class DeviceListActivity extends BaseActivity {
    /**
     * Logging tag; only used when D is true.
     */
    private static final String TAG = "DeviceListActivity";
    /**
     * Compile-time switch for the debug log in doDiscovery.
     */
    private static final boolean D = true;

    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    // Member fields
    private BluetoothAdapter mBtAdapter;
    private DeviceListAdapter deviceListAdapter;
    private DeviceListAdapter otherDeviceListAdapter;
    private List<BluetoothDevice> otherDevices = new ArrayList<BluetoothDevice>();
    private Button scanButton;


    //ListView 控件
    private ListView pairedListView;
    //订单编号
    private String ordercode;
    //打印份数
    private String printtimes;
    //对应标题栏控件
    private ImageView title_left_img;
    private TextView title_text;
    //蓝牙模块，构造一个bluetoothservice对象
    private BluetoothService mService = null;
    //本地蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter = null;

    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * MESSAGE_STATE_CHANGE and MESSAGE_TOAST are the only types mBtHandler acts on; READ, WRITE
     * and DEVICE_NAME messages are ignored.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    public static final int REQUEST_ENABLE_BT = 0x2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置显示方式
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        //取得相应的值
        printtimes = getIntent().getExtras().getString("printtimes");
        ordercode = getIntent().getExtras().getString("ordercode");
        //设置布局
        setContentView(R.layout.device_list);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);
        // Initialize the button to perform device discovery
        scanButton = (Button) findViewById(R.id.button_scan);

        //对标题栏控件进行赋值
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setVisibility(View.VISIBLE);

        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("选择蓝牙设备");

        findViewById(R.id.title_right_text).setVisibility(View.INVISIBLE);
        //设置适配器
        otherDeviceListAdapter = new DeviceListAdapter(DeviceListActivity.this, otherDevices);

        pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(otherDeviceListAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver is registered for two actions, so the single unregisterReceiver in
        // onDestroy removes both.
        this.registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // The same default adapter is held in a second field; this one gates the null check and
        // resolves devices on click, while mBtAdapter drives discovery and the bonded list.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Tools.showToast(DeviceListActivity.this, "您的设备不支持蓝牙");
        } else {             //蓝牙可用的话，但是未打开，先打开蓝牙）
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // onActivityResult runs initBlueTooth whatever the result code, so the lists are
                // built even if the user declines.
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);  //等待onActivityResult

            } else {
                //蓝牙可用，直接查找打印机
                initBlueTooth();
            }
            // The service is only created when an adapter exists, in both the enabled and the
            // waiting-for-enable branch.
            if (mService == null)
                mService = new BluetoothService(DeviceListActivity.this, mBtHandler);  //构造对象
        }
    }

    /**
     * The scan button gets its listener only here, so it does nothing until Bluetooth was on at
     * start or the enable request has returned.
     */
    private void initBlueTooth() {
        // Initialize the button to perform device discovery
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empties the found list so each scan starts fresh.
                otherDevices.clear();
                otherDeviceListAdapter.notifyDataSetChanged();
                doDiscovery();
            }
        });

        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // Copied into a list because DeviceListAdapter takes a List and the bonded set has no
        // order.
        List<BluetoothDevice> list = new ArrayList<BluetoothDevice>(pairedDevices);

        // If there are paired devices, add each one to the ArrayAdapter
        if (pairedDevices.size() > 0) {
            // With no bonded devices the paired list keeps no adapter and its header stays hidden.
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            deviceListAdapter = new DeviceListAdapter(DeviceListActivity.this, list);
            pairedListView.setAdapter(deviceListAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            // Discovery runs adapter-wide, so it is stopped here or it would outlive this screen.
            mBtAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery() {
        if (D)
            Log.d(TAG, "doDiscovery()");

        // Indicate scanning in the title
        scanButton.setText("扫描设备...");
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // If we're already discovering, stop it
        if (mBtAdapter.isDiscovering()) {
            // Cancelling first makes a second tap restart the scan.
            mBtAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();
    }

    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Cancel discovery because it's costly and we're about to connect
            mBtAdapter.cancelDiscovery();

            // This listener serves both lists, so the item comes from whichever adapter was
            // clicked.
            BluetoothDevice bd = (BluetoothDevice) av.getAdapter().getItem(position);
            // Resolves the device again by its address through the local adapter.
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bd.getAddress());

            // Attempt to connect to the device
            mService.connect(device);

            if (bd.getBondState() == BluetoothDevice.BOND_BONDED) {

            }
        }
    };

    // 蓝牙设备发现
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed
                // already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED && !otherDevices.contains(device)) {
                    // Only unbonded devices go here, once each; bonded ones are already in the
                    // paired list.
                    otherDevices.add(device);
                    otherDeviceListAdapter.notifyDataSetChanged();
                }
                // When discovery is finished, change the button text
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // Resets the text that doDiscovery changed to show scanning.
                scanButton.setText("扫描");
            }
        }
    };

    /**
     * 该 Handler 把消息分发到主UI去
     */
    private final Handler mBtHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        // State 3 is the connected state; only then is the order's print data
                        // fetched.
                        case BluetoothService.STATE_CONNECTED:             //已连接
                            QueryPrinterDateAsyncTask queryPrinterDateAsyncTask = new QueryPrinterDateAsyncTask(DeviceListActivity.this, ordercode);
                            queryPrinterDateAsyncTask.setGetPrintDetailListener(new QueryPrinterDateAsyncTask.GetPrintDetailListener() {
                                @Override
                                public void onfail(String resultcode, String resultdesc) {
                                    // On failure the screen stays open so another device can be
                                    // chosen.
                                    Tools.showToast(DeviceListActivity.this, resultdesc);
                                }

                                @Override
                                public void onSuccess(PrintDataModel printDataModel, PrintDetailModel printDetailModel) {
                                    if (mService != null) {
                                        PrintTools pt = new PrintTools();
                                        pt.bluetoothPrint(DeviceListActivity.this, mService, printDetailModel, printtimes);
                                        Tools.showToast(DeviceListActivity.this, "正在打印..");
                                        // The screen closes once printing is handed to PrintTools;
                                        // the result set in onCreate is never changed from
                                        // RESULT_CANCELED.
                                        finish();
                                    }
                                }
                            });
                            queryPrinterDateAsyncTask.execute();
                            break;
                        default:
                            break;
                    }
                    break;
                case MESSAGE_TOAST:
                    // The text arrives in the message bundle under the TOAST key.
                    Tools.showToast(DeviceListActivity.this, msg.getData().getString(TOAST));
                    break;
            }
        }

    };

    /*****************************蓝牙开启，请允许蓝牙启动！！！*************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns, look for devices
                initBlueTooth();
                break;
            default:
                break;
        }
    }
}
