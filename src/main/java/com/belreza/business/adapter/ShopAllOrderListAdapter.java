/*
 * Shows each store order as a list row with its status, totals, remark, discount and goods, and
 * lets the merchant accept an order and print its receipt. The owning screen supplies the order
 * list, which this adapter keeps by reference and changes in place through refreshList and
 * refreshData, plus a Handler that is sent message 0 after printing work and after an accept
 * confirmed in the dialog. Accepting first asks the server whether any goods have a refund
 * pending: if none, delivery is updated at once, otherwise a shared CustomDialog asks first and
 * its callback doSomething sends the same update. A successful update then calls print, which
 * looks up the printer type and sends the job over the network, opens the device list, or only
 * signals the handler.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belreza.business.R;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.main.DeviceListActivity;
import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.PrintDataModel;
import com.belreza.business.model.PrintDetailModel;
import com.belreza.business.model.PrintDeviceTypeModel;
import com.belreza.business.model.ReturnModel;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.net.GetIsHaveReturnAsyncTask;
import com.belreza.business.net.QueryPrinterDateAsyncTask;
import com.belreza.business.net.QueryPrinterDeviceTypeAsyncTask;
import com.belreza.business.net.UpdateDeliveryAsyncTask;
import com.belreza.business.order.OrderManageDetailActivity;
import com.belreza.business.utils.PrintTools;
import com.belreza.business.utils.Tools;
import com.belreza.business.view.CustomDialog;
import com.belreza.business.view.DefineListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部订单列表页面
 */
public class ShopAllOrderListAdapter extends BaseAdapter implements
        CustomDialog.ToDoListener {
    /**
     * Inflated rows keyed by list position; entries are only ever added here, and getView uses
     * them in place of convertView.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
    /**
     * Owner's Handler; the code here only sends it empty message 0, from print callbacks and after
     * a dialog-confirmed delivery update.
     */
    private Handler mHandler;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<ShopOrderListModel> orderListGoodsModels;
    /**
     * Created on the first accept of an order with pending refunds and then reused; its object key
     * is overwritten before each show, so it always refers to the last order it was shown for.
     */
    private CustomDialog customDialog;
    /**
     * Public and settable, but nothing in this adapter calls it.
     */
    public RefreshListener refreshListener;

    @SuppressLint("UseSparseArrays")
    public ShopAllOrderListAdapter(Context context,
            ArrayList<ShopOrderListModel> orderListGoodsModels, Handler mHandler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is stored by reference, so refreshList and refreshData change that
        // same list the owner holds.
        this.orderListGoodsModels = orderListGoodsModels;
        this.mHandler = mHandler;
    }

    /**
     * Appends the new page of orders after the existing ones, e.g. 10 rows plus 5 gives 15, then
     * redraws.
     */
    public void refreshList (ArrayList<ShopOrderListModel>tempOrderListGoodsModels) {
        for (int i = 0; i < tempOrderListGoodsModels.size(); i++) {
            orderListGoodsModels.add(tempOrderListGoodsModels.get(i));
        }
            notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents of the shared list with the given orders; cached rows in
     * viewMaps stay keyed by position and are rebound on the next getView.
     */
    public void refreshData(ArrayList<ShopOrderListModel> refreshDatas) {
        orderListGoodsModels.clear();
        for (int i = 0; i<refreshDatas.size(); i++){
            orderListGoodsModels.add(refreshDatas.get(i));
        }
        notifyDataSetChanged();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getCount() {
        return orderListGoodsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderListGoodsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across refreshData.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopOrderListModel myOrderListGoodsModel = orderListGoodsModels
                .get(position);
        ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel
                .getShopGoodListModels();
        ItemViewHolder itemViewHolder = null;
        // Each position keeps its own inflated row in viewMaps and convertView is ignored, so a
        // row object is only ever bound to one position. After refreshData that position may hold
        // another order, so every visibility below is set both ways.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater.inflate(
                    R.layout.wait_deal_list_main, null);
            itemViewHolder.orderNumber = (TextView) convertView
                    .findViewById(R.id.order_number);
            itemViewHolder.payStatus = (TextView) convertView
                    .findViewById(R.id.payment_state);
            itemViewHolder.orderDate = (TextView) convertView
                    .findViewById(R.id.order_date);
            itemViewHolder.good_num = (TextView) convertView
                    .findViewById(R.id.good_num);
            itemViewHolder.payPrice = (TextView) convertView
                    .findViewById(R.id.pay_price);
            itemViewHolder.pickOrder = (TextView) convertView
                    .findViewById(R.id.pick_order);
            itemViewHolder.printOrder = (TextView) convertView.findViewById(R.id.print_order);
            itemViewHolder.printTip = (TextView) convertView.findViewById(R.id.print_tip);
            itemViewHolder.happyinessCode = (TextView) convertView
                    .findViewById(R.id.happyiness_code);
            itemViewHolder.remark_text = (TextView) convertView
                    .findViewById(R.id.remark_text);
            itemViewHolder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
            itemViewHolder.discount_layout = (LinearLayout) convertView.findViewById(R.id.discount_layout);
            itemViewHolder.goodsListView = (DefineListView) convertView
                    .findViewById(R.id.shop_payment_list);

            // The inner adapter is built with the goods of whatever order sits at this position on
            // first inflation; later binds replace its goods through refresh below.
            itemViewHolder.shopAllOrderItemAdapter = new ShopAllOrderItemAdapter(
                    context, goodsModels, myOrderListGoodsModel);
            itemViewHolder.goodsListView
                    .setAdapter(itemViewHolder.shopAllOrderItemAdapter);
            // The holder is stored as the tag so the cached branch can find the row's child views
            // again.
            convertView.setTag(itemViewHolder);
            viewMaps.put(position, convertView);
        } else {
            convertView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Taken as final because the accept and print listeners created below capture values from
        // this bind.
        final String payStatus = myOrderListGoodsModel.getOrderstatus();
        String discountmoney = myOrderListGoodsModel.getDiscountmoney();
        String happyinesscode = myOrderListGoodsModel.getHappyinesscode();
        final String ordercode = myOrderListGoodsModel.getOrdercode();
        String isPrint = myOrderListGoodsModel.getIsprint();

        // The order code is written on every bind, cached or new, since the position may now hold
        // a different order.
        itemViewHolder.orderNumber.setText(myOrderListGoodsModel.getOrdercode());

        if (discountmoney != null) {
            // Text that is not a number, a value of "0" or a negative amount hides the discount
            // row.
            if (discountmoney.matches("\\d+(\\.\\d+)?")&&Double.valueOf(discountmoney) > 0) {
                itemViewHolder.discount_layout.setVisibility(View.VISIBLE);
                itemViewHolder.discount_price.setText("￥"+discountmoney);
            }else {
                itemViewHolder.discount_layout.setVisibility(View.GONE);
            }
        }else {
            itemViewHolder.discount_layout.setVisibility(View.GONE);
        }

        // Status codes: 0 awaiting payment, 1 awaiting acceptance, 2 accepted, 3 awaiting refund,
        // 4 completed, 5 closed. Only status 1 shows the accept button, and only 1 to 3 the code.
        itemViewHolder.pickOrder.setVisibility(View.GONE);
        itemViewHolder.happyinessCode.setVisibility(View.GONE);
        // Each status branch only sets the label text; a status outside 0 to 5 keeps whatever
        // label the cached row last showed.
        if (payStatus.equals("0")) {
            itemViewHolder.payStatus.setText("待付款");
        }

        if (payStatus.equals("1")) {
            itemViewHolder.payStatus.setText("待接单");
            itemViewHolder.pickOrder.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
        }

        if (payStatus.equals("2")) {
            itemViewHolder.payStatus.setText("已接单");
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
        }

        if (payStatus.equals("3")) {
            itemViewHolder.payStatus.setText("待退款");
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
        }
        if (payStatus.equals("4")) {
            itemViewHolder.payStatus.setText("已完成");
        }
        if (payStatus.equals("5")) {
            itemViewHolder.payStatus.setText("已关闭");
        }

        // Print controls apply only to accepted orders (status "2"): print flags "2" and "1" both
        // show the reprint button with the print-failed tip, "-1" hides the button and shows the
        // tip pointing to the PC merchant platform, and any other case hides both.
        if (payStatus.equals("2")&&isPrint.equals("2")) {
            itemViewHolder.printOrder.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setText("注意：订单打印失败，请检查打印机再次打印小票。");
        }else if (payStatus.equals("2")&&isPrint.equals("1")) {
            itemViewHolder.printOrder.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setText("注意：订单打印失败，请检查打印机再次打印小票。");
        }else if (payStatus.equals("2")&&isPrint.equals("-1")) {
            itemViewHolder.printOrder.setVisibility(View.GONE);
            itemViewHolder.printTip.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setText("注意：未开通云打印服务，请进入PC商家自助平台打印小票。");
        }else {
            itemViewHolder.printOrder.setVisibility(View.GONE);
            itemViewHolder.printTip.setVisibility(View.GONE);

        }
        // Null or empty remark hides the remark line; otherwise it is shown with the remark
        // prefix.
        if (myOrderListGoodsModel.getRemark()!=null&&!myOrderListGoodsModel.getRemark().equals("")){
            itemViewHolder.remark_text.setVisibility(View.VISIBLE);
            itemViewHolder.remark_text.setText("备注："+myOrderListGoodsModel.getRemark());
        }else {
            itemViewHolder.remark_text.setVisibility(View.GONE);
        }
        // Adds up the purchase count of each goods line, e.g. counts "2" and "3" give 5, shown as
        // the item count.
        int totalNum = 0;
        for (int i = 0; i < goodsModels.size(); i++) {
            MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
            int num = Integer.parseInt(myOrderGoodsModel.getPurchasenum());
            totalNum = totalNum + num;
        }

        itemViewHolder.orderDate.setText(myOrderListGoodsModel
                .getAddtime());
        itemViewHolder.good_num.setText(totalNum + "");
        itemViewHolder.payPrice.setText("￥"
                + myOrderListGoodsModel.getTransactionamount());

        // Rebinds the inner goods list to this order's goods, needed because a cached row may have
        // been built for another order.
        itemViewHolder.shopAllOrderItemAdapter.refresh(goodsModels);
        // A new listener is set on every bind; it reads the order from the list's tag set just
        // below.
        itemViewHolder.goodsListView
                .setOnItemClickListener(new MyOrderGoodsItemClickListener());
        itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);

        // When the all-refunded flag is "0" the button reads as view-details and its click opens
        // the detail screen; otherwise it reads as accept and its click runs the accept flow.
        if (myOrderListGoodsModel.getIsallorderrefunds()!=null&&myOrderListGoodsModel.getIsallorderrefunds().equals("0")) {
            itemViewHolder.pickOrder.setText("查看详情");
        }else {
            itemViewHolder.pickOrder.setText("接单");
        }
        itemViewHolder.pickOrder.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                    // The flag is read again at click time from the model bound in this call, so
                    // both branches act on the same order as the label.
                    if (myOrderListGoodsModel.getIsallorderrefunds()!=null&&myOrderListGoodsModel.getIsallorderrefunds().equals("0")) {
                        Intent intent = new Intent(context, OrderManageDetailActivity.class);
                        intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
                        intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
                        CommonApplication.startActivityWithAnim((Activity) context, intent);
                    }else {
                        // Accept flow starts by asking the server whether this order has refund
                        // requests.
                        GetIsHaveReturnAsyncTask getIsHaveReturnAsyncTask = new GetIsHaveReturnAsyncTask(
                                context, myOrderListGoodsModel.getOrdercode());
                        getIsHaveReturnAsyncTask
                                .setGetIsHaveReturnListener(new GetIsHaveReturnAsyncTask.GetIsHaveReturnListener() {

                                    @Override
                                    public void getIsHaveReturnResult(ReturnModel returnModel) {
                                        // A null result or null result code shows a network error;
                                        // result code "0" with a count continues; any other result
                                        // code, or a null count, ends with no message.
                                        if (returnModel != null) {
                                            if (returnModel.getResultCode() != null) {
                                                if (returnModel.getResultCode().equals("0")
                                                        && returnModel.getCount() != null) {
                                                    // Count "0" means no pending refunds, so delivery is
                                                    // updated straight away without asking.
                                                    if (returnModel.getCount().equals("0")) {
                                                        // The current time, formatted as year/month/day
                                                        // hours:minutes:seconds, is sent as the delivery
                                                        // time.
                                                        Date now = new Date();
                                                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                                "yyyy/MM/dd HH:mm:ss");// 可以方便地修改日期格式
                                                        UpdateDeliveryAsyncTask deliveryAsyncTask = new UpdateDeliveryAsyncTask(
                                                                context, myOrderListGoodsModel.getOrdercode(), dateFormat.format(now), "0","","");
                                                        deliveryAsyncTask.setUpdateDeliveryListener(new UpdateDeliveryAsyncTask.UpdateDeliveryListener() {
                                                            @Override
                                                            public void updateDeliveryResult(String resultCode, String ordercode) {
                                                                if (resultCode != null) {
                                                                    // Result "000000" is handled as success, "900009" as
                                                                    // already accepted and asks for a page refresh, any
                                                                    // other code as failure, and a null code as a
                                                                    // network error.
                                                                    if (resultCode.equals("000000")) {
                                                                        Toast.makeText(context, "商家发货成功", Toast.LENGTH_SHORT).show();
                                                                        notifyDataSetChanged();
                                                                        // After a successful update the rows are redrawn
                                                                        // from the current models and printing starts for
                                                                        // the order code the task returned.
                                                                        print(ordercode);
                                                                    } else if(resultCode.equals("900009")){
                                                                        Toast.makeText(context, "该笔订单您已接单，请刷新页面", Toast.LENGTH_SHORT).show();
                                                                    }else {
                                                                        Toast.makeText(context, "商家发货失败", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } else {
                                                                    Toast.makeText(context,
                                                                            "操作失败，请检查网络连接",
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();
                                                                }
                                                            }
                                                        });
                                                        // The update runs as an AsyncTask; the listener
                                                        // above handles its result.
                                                        deliveryAsyncTask.execute((Void) null);
                                                    } else {
                                                        // Content text and listener are set once; later
                                                        // accepts only change the object key.
                                                        if (customDialog == null) {
                                                            customDialog = new CustomDialog(context,
                                                                    R.style.myDialogTheme);
                                                            customDialog
                                                                    .setContentText("此订单有商品正在申请退款，是否确认发货?");
                                                            customDialog
                                                                    .setToDoListener(ShopAllOrderListAdapter.this);
                                                        }
                                                        // The order code is stored on the dialog so
                                                        // doSomething can send the update for this order
                                                        // after the dialog calls back.
                                                        customDialog
                                                                .setObjectKey(myOrderListGoodsModel
                                                                        .getOrdercode());
                                                        customDialog.show();
                                                    }
                                                }
                                            } else {
                                                Tools.showToast(context, "获取数据失败，请检查网络连接");
                                            }
                                        } else {
                                            Tools.showToast(context, "获取数据失败，请检查网络连接");
                                        }
                                    }
                                });
                        getIsHaveReturnAsyncTask.execute();
                    }
            }
        });
        // Reprint button; it is only visible for status "2" with print flag "1" or "2", and it
        // prints the order code captured at this bind.
        itemViewHolder.printOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print(ordercode);
            }
        });
        // The cached row is returned whether or not a convertView was passed in.
        return convertView;
    }

    /**
     * Prints one order in up to two network steps: first the store's printer setup, then, for some
     * setups, the print data for the order.
     */
    private void print(final String ordercode) {
        QueryPrinterDeviceTypeAsyncTask getPrintDeviceTypeAsyncTask = new QueryPrinterDeviceTypeAsyncTask(context);
        getPrintDeviceTypeAsyncTask.setGetPrintDeviceTypeListener(new QueryPrinterDeviceTypeAsyncTask.GetPrintDeviceTypeListener() {
            @Override
            public void onfail(String resultcode, String resultdesc) {
                // On a failed printer-type query the server's description is shown and the handler
                // is still sent message 0.
                Tools.showToast(context,resultdesc);

                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(PrintDeviceTypeModel printDeviceTypeModel) {
                // Printer type "1": the print data is fetched and the handler is sent message 0
                // whether the fetch fails or succeeds; this adapter prints nothing itself in this
                // case.
                if (printDeviceTypeModel.getMactype().equals("1")){
                    QueryPrinterDateAsyncTask getPrintDetailAsyncTask = new QueryPrinterDateAsyncTask(context, ordercode);
                    getPrintDetailAsyncTask.setGetPrintDetailListener(new QueryPrinterDateAsyncTask.GetPrintDetailListener() {
                        @Override
                        public void onfail(String resultcode, String resultdesc) {
                            Tools.showToast(context,resultdesc);
                            mHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onSuccess(PrintDataModel printDataModel, PrintDetailModel printDetailModel) {
                            mHandler.sendEmptyMessage(0);

                        }
                    });
                    getPrintDetailAsyncTask.execute();
                }else if (printDeviceTypeModel.getMactype().equals("2")){
                    // Printer type "2" branches on the app type: "1" prints over the network, "2"
                    // hands off to the device list screen, anything else shows an unknown-printer
                    // toast.
                    if (printDeviceTypeModel.getApptype().equals("1")){
                        String macdetail = printDeviceTypeModel.getMacdetail();
                        // A null or empty device detail ends the print here with no message.
                        if (macdetail!=null&&!macdetail.equals("")){
                            String[] ipPort = macdetail.split(",");
                            final String ip = ipPort[0];
                            final String port = ipPort[1];
                            QueryPrinterDateAsyncTask getPrintDetailAsyncTask = new QueryPrinterDateAsyncTask(context, ordercode);
                            getPrintDetailAsyncTask.setGetPrintDetailListener(new QueryPrinterDateAsyncTask.GetPrintDetailListener() {
                                @Override
                                public void onfail(String resultcode, String resultdesc) {
                                    // Unlike the type "1" branch, a failed fetch here only shows
                                    // the message and does not signal the handler.
                                    Tools.showToast(context, resultdesc);
                                }

                                @Override
                                public void onSuccess(PrintDataModel printDataModel, PrintDetailModel printDetailModel){
                                    PrintTools printTool = new PrintTools();
                                    // Sends the receipt to the printer at that address, passing
                                    // the print count from the print data and the handler.
                                    printTool.netPrint(context, ip, Integer.parseInt(port), printDetailModel, printDataModel.getPrinttimes(), mHandler);
                                }
                            });
                            getPrintDetailAsyncTask.execute();
                        }
                    }else if (printDeviceTypeModel.getApptype().equals("2")){
                        // The device list screen gets the order code and the print count from the
                        // printer-type result; it is started without the transition animation used
                        // elsewhere.
                        Intent btIntent = new Intent(context, DeviceListActivity.class);
                        btIntent.putExtra("ordercode", ordercode);
                        btIntent.putExtra("printtimes", printDeviceTypeModel.getPrinttimes());
                        context.startActivity(btIntent);
                    }else {
                        Tools.showToast(context,"未知的打印机类型");
                    }

                }else {
                    // Any printer type other than "1" or "2" ends with the unknown-printer toast.
                    Tools.showToast(context,"未知的打印机类型");
                }
            }
        });
        getPrintDeviceTypeAsyncTask.execute();
    }


    // 商品列表点击事件
    class MyOrderGoodsItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ShopOrderListModel myOrderListGoodsModel = (ShopOrderListModel) parent
                    .getTag();
            Intent intent = new Intent(context,
                    OrderManageDetailActivity.class);
            intent.putExtra("ordercode",
                    myOrderListGoodsModel.getOrdercode());
            intent.putExtra("orderstatus",
                    myOrderListGoodsModel.getOrderstatus());
            // Unlike the view-details button, this path also passes the discount amount to the
            // detail screen.
            intent.putExtra("discountmoney",
                    myOrderListGoodsModel.getDiscountmoney());
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context for these clicks to work.
            CommonApplication.startActivityWithAnim((Activity) context, intent);
        }
    }

    /**
     * Child views of one cached row plus the adapter of its nested goods list, kept as the row's
     * tag.
     */
    private class ItemViewHolder {
        TextView orderNumber;
        TextView payStatus;
        TextView orderDate;
        TextView good_num;
        TextView payPrice;
        TextView pickOrder;
        TextView printOrder;
        TextView happyinessCode;
        DefineListView goodsListView;
        ShopAllOrderItemAdapter shopAllOrderItemAdapter;
        TextView remark_text;
        LinearLayout discount_layout;
        TextView discount_price;
        TextView printTip;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void doSomething() {
        // customDialog must already exist here; it is only set as listener after the dialog is
        // created in the accept flow.
        customDialog.dismiss();
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");// 可以方便地修改日期格式
        // Same request as the direct accept path: current time in the same format and the same
        // fixed trailing arguments.
        UpdateDeliveryAsyncTask deliveryAsyncTask = new UpdateDeliveryAsyncTask(
                context, customDialog.getObjectKey(), dateFormat.format(now),
                "0","","");
        deliveryAsyncTask.setUpdateDeliveryListener(new UpdateDeliveryAsyncTask.UpdateDeliveryListener() {
            @Override
            public void updateDeliveryResult(String resultCode, String ordercode) {
                if (resultCode != null) {
                    // Result codes are handled as in the direct path, except that success also
                    // sends the handler message 0 before redrawing and printing.
                    if (resultCode.equals("000000")) {
                        Toast.makeText(context, "商家发货成功", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(0);
                        notifyDataSetChanged();
                        print(ordercode);
                    } else if(resultCode.equals("900009")){
                        Toast.makeText(context, "该笔订单您已接单，请刷新页面", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "商家发货失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,
                            "操作失败，请检查网络连接",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        deliveryAsyncTask.execute((Void) null);
    }

    /**
     * Callback type held by refreshListener, with one no-argument refreshList method.
     */
    public interface RefreshListener {
        void refreshList();
    }

}
