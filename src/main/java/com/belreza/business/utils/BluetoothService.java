/*
 * Keeps one Bluetooth serial (RFCOMM) connection to a printer and sends raw bytes over it. connect
 * opens the socket on its own thread and publishes the socket and its stream under the object
 * lock. write copies the stream reference under the same lock and writes outside it. Every state
 * change and every failure text is posted to the caller's Handler, so the UI learns results
 * asynchronously rather than from return values.
 */
package com.belreza.business.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机连接：通过 RFCOMM（SPP）连接设备，并向设备写数据。
 * 状态变化和提示通过 Handler 发给界面（见 DeviceListActivity）：
 * what=1 状态变化（arg1=状态），what=5 提示（Bundle 键 "toast"）。
 */
public class BluetoothService {

    // 串口服务（SPP）的标准 UUID
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Handler 消息类型，与 DeviceListActivity 一致
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 5;
    public static final String TOAST = "toast";

    // 连接状态
    public static final int STATE_NONE = 0;       // 未连接
    public static final int STATE_CONNECTING = 2; // 正在连接
    public static final int STATE_CONNECTED = 3;  // 已连接

    private final Handler mHandler;
    private int mState;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
        mState = STATE_NONE;
    }

    /**
     * Posts the new state as arg1, with arg2 fixed at -1. It runs on whichever thread changed the
     * state, and the Handler delivers the message on its own looper.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * 当前连接状态，3 为已连接
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 在后台线程中连接设备，先关闭之前的连接
     */
    public synchronized void connect(final BluetoothDevice device) {
        // Any earlier socket is closed first so only one connection is held. close is synchronized
        // too, and Java locks are reentrant, so calling it here under the same lock does not
        // block.
        close();
        setState(STATE_CONNECTING);
        // socket.connect() blocks until the link is up or fails, so it runs off the calling
        // thread. connect itself returns at once with the state already CONNECTING.
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(MY_UUID);
                    socket.connect();
                    OutputStream out = socket.getOutputStream();
                    // Socket and stream are published together under the lock, so write never sees
                    // one without the other.
                    synchronized (BluetoothService.this) {
                        mSocket = socket;
                        mOutStream = out;
                    }
                    setState(STATE_CONNECTED);
                } catch (IOException e) {
                    // On failure the half-open socket is closed here. Every call that can throw
                    // runs before it is stored in mSocket, so close() would not reach it.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    setState(STATE_NONE);
                    sendToast("无法连接设备");
                }
            }
        }.start();
    }

    /**
     * 向已连接的设备写数据
     */
    public void write(byte[] out) {
        OutputStream outStream;
        // The state check and the reference copy happen under the lock, but the write itself
        // happens outside it, so a blocking write does not hold up getState or connect. When not
        // connected, the bytes are dropped without any message.
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            outStream = mOutStream;
        }
        try {
            outStream.write(out);
        } catch (IOException e) {
            e.printStackTrace();
            close();
            setState(STATE_NONE);
            sendToast("设备连接已断开");
        }
    }

    private synchronized void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mSocket = null;
        mOutStream = null;
    }

    private void sendToast(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
