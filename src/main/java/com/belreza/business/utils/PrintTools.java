/*
 * Turns an order into a receipt of printer command bytes and GBK-encoded text, sent either over a
 * TCP socket or through a BluetoothService. Both senders write the same sequence: copy number,
 * date and time, the title enlarged and centered, buyer details, order and happy codes, a block
 * per goods entry, remark, right-aligned total and service phone, a feed, and the title again. The
 * printtimes string sets the copy count. After all copies, updatePrintStatus reports the order
 * code once. The network path runs on its own thread and can notify a Handler; the Bluetooth path
 * runs on the caller's thread.
 */
package com.belreza.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.belreza.business.model.PrintDetailModel;
import com.belreza.business.model.PrintGoodsModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.UpdatePrintStuAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

public class PrintTools {
    /**
     * Socket of the copy being sent; held as a field so the finally block can close it when a
     * write throws.
     */
    private Socket client;
    /**
     * Result of the most recent connectivity check made by netPrint.
     */
    private boolean isNetWork;

    /***
     * 前缀
     */
    public static final byte[][] byteCommands = {
            {0x1b, 0x40},// 0 复位打印机
            {0x1b, 0x4d, 0x00},// 1 标准ASCII字体
            {},// 2 未用
            {0x1d, 0x21, 0x00},// 3 字体不放大
            {}, {}, {}, {}, {}, {}, {}, {}, {}, {},// 4-13 未用
            {0x1d, 0x21, 0x01},// 14 倍高
            {0x1b, 0x61, 0x01},// 15 居中
            {0x1b, 0x61, 0x02},// 16 右对齐
            {0x1d, 0x21, 0x11},// 17 宽高加倍
            {0x1b, 0x61, 0x00},// 18 左对齐
            {0x1b, 0x21, 0x00},// 19 取消字符模式
            {0x0a},// 20 换行
            {},// 21 未用
            {0x1b, 0x64, 0x02},// 22 走纸2行
    };

    /**
     * 打印格式  网络打印
     */
    public void netPrint(final Context context, final String ip, final int port, final PrintDetailModel printDetailModel, final String printtimes, final Handler mHandler) {
        // Without an active network nothing is sent and the print status is not updated.
        isNetWork = isNetworkAvailable(context);
        if (isNetWork) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // printtimes must parse as an int and is parsed again on each iteration;
                        // with "2", copies numbered 1 and 2 are printed, while 0 or a negative
                        // count prints nothing yet still leads to the status update.
                        for(int i = 0;i< Integer.parseInt(printtimes);i++){
                            // Each copy opens its own connection; the flush, shutdownOutput and
                            // close at the end of the loop body finish that copy before the next
                            // socket is made.
                            client = new Socket(ip, port);
                            OutputStream out = client.getOutputStream();

                            // The print methods pick commands from byteCommands by index, so its
                            // rows, including the empty ones, must keep their positions; the reset
                            // at index 0 starts every copy.
                            out.write(byteCommands[0]);
                            out.write(byteCommands[18]);
                            // Copy number, 1-based from the loop counter.
                            out.write((i+1+"").getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[18]);
                            // Date and time share one line, separated by two tabs.
                            out.write((printDetailModel.getPrintDate()+"\t\t"+printDetailModel.getPrintTime()).getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[15]);
                            // The title is centered and enlarged; indices 19, 1 and 3 then return
                            // the text to normal mode and size before the buyer block.
                            out.write(byteCommands[17]);
                            out.write((printDetailModel.getPrintTitle()).getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[19]);
                            out.write(byteCommands[15]);
                            out.write(byteCommands[1]);
                            out.write(byteCommands[3]);
                            out.write("".getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[18]);
                            out.write(("" + printDetailModel.getBuyerName()).getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write(("" + printDetailModel.getBuyerAddress()).getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write(("" + printDetailModel.getBuyerTelephone()).getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write(byteCommands[20]);

                            out.write(byteCommands[15]);
                            out.write("".getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[18]);
                            out.write(("" + printDetailModel.getOrderCode()).getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write(("" + printDetailModel.getHappyCode()).getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write("".getBytes("GBK"));
                            out.write(byteCommands[20]);

                            // One block per goods entry: name, SKU, then quantity and total joined
                            // into one string on a single line.
                            for (int j = 0; j < printDetailModel.getGoodsDetails().size(); j++) {
                                PrintGoodsModel printGoodsModel = printDetailModel.getGoodsDetails().get(j);

                                out.write((printGoodsModel.getGoodsName()).getBytes("GBK"));
                                out.write(byteCommands[20]);
                                out.write((printGoodsModel.getGoodsSku()).getBytes("GBK"));
                                out.write(byteCommands[20]);
                                out.write(("" + printGoodsModel.getGoodsNum() + ""
                                        + printGoodsModel.getGoodsTotal() + "").getBytes("GBK"));
                                out.write(byteCommands[20]);
                            }

                            out.write((printDetailModel.getRemark()).getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[20]);
                            // Right alignment sets the total price at the right margin; index 15
                            // re-centers afterwards before the service phone is right-aligned
                            // again.
                            out.write(byteCommands[16]);
                            out.write(("" + printDetailModel.getTotalPrice() + "")
                                    .getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[15]);
                            out.write(byteCommands[20]);
                            out.write((("")).getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write(byteCommands[16]);
                            out.write(("" + printDetailModel.getServiceTelephone()).getBytes("GBK"));// servicephone
                            out.write(byteCommands[20]);


                            // After a two-line paper feed, the title is printed a second time, at
                            // normal size because index 3 follows index 14.
                            out.write(byteCommands[22]);
                            out.write(byteCommands[14]);
                            out.write("".getBytes("GBK"));
                            out.write(byteCommands[20]);

                            out.write(byteCommands[3]);
                            out.write((printDetailModel.getPrintTitle() + "").getBytes("GBK"));

                            out.write(("\n").getBytes("GBK"));
                            out.write(("\n").getBytes("GBK"));
                            out.write(byteCommands[20]);
                            out.write(byteCommands[20]);


                            out.write(new byte[] {});

                            out.flush();
                            // Shutting down output before close ends the data stream for this
                            // copy.
                            client.shutdownOutput();
                            client.close();
                        }
                        //更新打印状态
                        updatePrintStatus(context,printDetailModel.getOrderCode(),mHandler);
                    } catch (UnknownHostException e) {
                        // A host that cannot be resolved fails on the first socket, so no copy is
                        // printed and the status is not updated.
                        e.printStackTrace();
                    } catch (IOException e) {
                        // Any other I/O failure stops at the failing copy; later copies and the
                        // status update are skipped, and the error is only printed.
                        e.printStackTrace();
                    }finally{
                        try {
                            // Closes the socket of the last copy attempted; closing one the loop
                            // already closed has no effect.
                            if (client != null) {
                                client.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the same receipt as netPrint through mService on the calling thread. The service must
     * be in STATE_CONNECTED; otherwise a toast is shown and the method returns without printing or
     * updating the status. The final status update passes no Handler, so no message follows it.
     */
    public void bluetoothPrint(Context context, BluetoothService mService, PrintDetailModel printDetailModel, String printtimes){
        // 3: 已连接
        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            Tools.showToast(context, "");
            return;
        }
        // Copies go out back to back over the one connection; an UnsupportedEncodingException ends
        // the current copy and the loop continues with the next.
        for (int k = 0; k < Integer.parseInt(printtimes); k++) {
            try {
                mService.write(byteCommands[0]);
                mService.write(byteCommands[18]);
                mService.write((k + 1 + "").getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[18]);
                mService.write((printDetailModel.getPrintDate() + "\t\t" + printDetailModel.getPrintTime()).getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[15]);
                mService.write(byteCommands[17]);
                mService.write((printDetailModel.getPrintTitle()).getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[19]);
                mService.write(byteCommands[15]);
                mService.write(byteCommands[1]);
                mService.write(byteCommands[3]);
                mService.write("".getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[18]);
                mService.write(("" + printDetailModel.getBuyerName()).getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write(("" + printDetailModel.getBuyerAddress()).getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write(("" + printDetailModel.getBuyerTelephone()).getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write(byteCommands[20]);

                mService.write(byteCommands[15]);
                mService.write("".getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[18]);
                mService.write(("" + printDetailModel.getOrderCode()).getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write(("" + printDetailModel.getHappyCode()).getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write("".getBytes("GBK"));
                mService.write(byteCommands[20]);

                for (int j = 0; j < printDetailModel.getGoodsDetails().size(); j++) {
                    PrintGoodsModel printGoodsModel = printDetailModel.getGoodsDetails().get(j);

                    mService.write((printGoodsModel.getGoodsName()).getBytes("GBK"));
                    mService.write(byteCommands[20]);
                    mService.write((printGoodsModel.getGoodsSku()).getBytes("GBK"));
                    mService.write(byteCommands[20]);
                    mService.write(("" + printGoodsModel.getGoodsNum() + ""
                            + printGoodsModel.getGoodsTotal() + "").getBytes("GBK"));
                    mService.write(byteCommands[20]);
                }

                mService.write((printDetailModel.getRemark()).getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[20]);
                mService.write(byteCommands[16]);
                mService.write(("" + printDetailModel.getTotalPrice() + "")
                        .getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[15]);
                mService.write(byteCommands[20]);
                mService.write((("")).getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write(byteCommands[16]);
                mService.write(("" + printDetailModel.getServiceTelephone()).getBytes("GBK"));// servicephone
                mService.write(byteCommands[20]);


                mService.write(byteCommands[22]);
                mService.write(byteCommands[14]);
                mService.write("".getBytes("GBK"));
                mService.write(byteCommands[20]);

                mService.write(byteCommands[3]);
                mService.write((printDetailModel.getPrintTitle() + "").getBytes("GBK"));

                mService.write(("\n").getBytes("GBK"));
                mService.write(("\n").getBytes("GBK"));
                mService.write(byteCommands[20]);
                mService.write(byteCommands[20]);

                mService.write(new byte[]{});


            } catch (UnsupportedEncodingException e) {
            }
        }

        //更新打印状态
        updatePrintStatus(context,printDetailModel.getOrderCode(),null);
    }

    /**
     * True only when an active network exists and reports itself available; getActiveNetworkInfo
     * returns null when there is no default network.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     *更新打印状态
     */
    private void updatePrintStatus(Context context, String ordercode, final Handler mHandler){
        // The task gets the order code; its listener sends message 0 to mHandler whenever a result
        // arrives, without inspecting resultModel, and does nothing when mHandler is null, as in
        // bluetoothPrint.
        UpdatePrintStuAsyncTask updatePrintStuAsyncTask = new UpdatePrintStuAsyncTask(context,ordercode);
        updatePrintStuAsyncTask.setUpdatePrintStatusListener(new UpdatePrintStuAsyncTask.UpdatePrintStatusListener() {
            @Override
            public void onResult(ResultModel resultModel) {
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        updatePrintStuAsyncTask.execute();
    }
}
