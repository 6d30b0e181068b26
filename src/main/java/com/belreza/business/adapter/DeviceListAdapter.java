/*
 * Shows Bluetooth devices in a list, one row per device with its name and address. The adapter
 * keeps the caller's list itself, not a copy, so the count, items and rows always reflect what
 * that list holds when the view asks. Rows are reused through a view holder stored as the row's
 * tag.
 */
package com.belreza.business.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belreza.business.R;

import java.util.List;

/**
 * 蓝牙设备列表适配器：每行显示设备名称和地址。
 * 列表按引用保存，调用方往里加设备后notifyDataSetChanged即可。
 */
public class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<BluetoothDevice> devices;

    public DeviceListAdapter(Context context, List<BluetoothDevice> devices) {
        super();
        mInflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another device when the list is
        // reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled one is offered; its two text views are found
        // once and kept in the holder tag, so a recycled row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_name, parent, false);
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.deviceAddress = (TextView) convertView.findViewById(R.id.device_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = devices.get(position);
        // getName can return null for a device with no known name; the name view then shows empty
        // text.
        viewHolder.deviceName.setText(device.getName());
        viewHolder.deviceAddress.setText(device.getAddress());
        return convertView;
    }

    private class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
    }
}
