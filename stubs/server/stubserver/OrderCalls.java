// Stand-in for the merchant backend: order lists, delivery, order detail, delivery state page, refunds (issue 7).
// order: orderstatus 0 unpaid, 1 paid and waiting for the shop, 2 taken and sent by the shop, 3 waiting for a refund,
// 4 completed, 5 closed; the dispatch state is in status (1 picking up, 2 on the way, 3 delivered), name, accountnum, ...
// ordergoods (keyed by goodsordercode): the order's goods, with the refundstatus of their refund.
// refund (keyed by refundid; skukey "-1" is a refund of the whole order): refundstatus 1 waiting for the shop,
// 2 refused, 3 agreed (goods on their way back), 6 refunded, 7 closed.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderCalls {

    // the tags analysis/ShopOrderListAnalysis reads: the order in <list>, each goods in <info>
    private static final String[] LIST_ORDER = {"ordercode", "userkey", "username", "shopkey", "shopname", "remark",
            "discountmoney", "orderstatus", "orderuserstatus", "transactionamount", "freight", "tradetype", "addtime",
            "paytime", "isprint", "isbarcode", "receivetime", "happyinesscode", "isallorderrefunds"};
    private static final String[] LIST_GOODS = {"skukey", "goodskey", "goodsname", "goodsspec", "tranamount",
            "originalprice", "purchasenum", "isrefund", "iscomment", "goodspic", "refundstatus", "refundmoney",
            "pricemarkkey"};
    // analysis/GetOrderDetailInfoAnalysis: the order in <list>, each goods in <goods>
    private static final String[] DETAIL_ORDER = {"username", "shopkey", "shopname", "orderstatus", "transactionamount",
            "shoptransactionamount", "freight", "consigneename", "consigneeaddress", "consigneetel", "isallrefunds",
            "returnstatus", "waybillcode", "sendtime", "sendtype", "logisticscompany", "remark", "tradetype", "addtime",
            "orderuserstatus", "paytime", "discountmoney", "accountnum", "name", "promisetime", "updatetime", "status"};
    private static final String[] DETAIL_GOODS = {"goodskey", "goodsname", "goodspic", "tranamount", "originalprice",
            "purchasenum", "isrefund", "iscomment", "skukey", "goodsspec", "refundstatus", "refundmoney",
            "pricemarkkey"};
    // analysis/RefundDetailAnalysis, in <info>
    private static final String[] REFUND = {"refundid", "ordercode", "userkey", "goodsordercode", "refundmoney",
            "refundstatus", "address", "refundreason", "refundtype", "refundtypename", "applycause", "applycausename",
            "skukey", "waybillcode", "sendtime", "logisticscompany", "agreerefundtime", "refundtime", "receivertime",
            "refuseexplain"};

    private OrderCalls() {
    }

    static void add() {
        // net/GetShopOrderListAsyncTask, WaitPickOrderListAsyncTask: the shop's orders of a status ("" all, "-1" those
        // with a refund waiting for the shop), newest first, rows fromnum..tonum
        MerchantServer.add("order/newQueryPcOrderList", (request, store) -> {
            Map<String, String> session = store.session(request.param("token"));
            if (session == null) {
                return Reply.of("1", "请先登录").toString();
            }
            String status = request.param("orderstatus");
            List<Map<String, String>> orders = new ArrayList<>();
            for (Map<String, String> order : store.rows("order")) {
                if (!session.get("shopkey").equals(order.get("shopkey"))) {
                    continue;
                }
                if ("-1".equals(status) ? openRefunds(store, order.get("ordercode")) > 0
                        : status.isEmpty() || status.equals(order.get("orderstatus"))) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> b.get("addtime").compareTo(a.get("addtime")));
            int to = Math.min(Integer.parseInt(request.head("tonum")), orders.size());
            Reply reply = Reply.of("0", "成功");
            for (int i = Integer.parseInt(request.head("fromnum")) - 1; i < to; i++) {
                Map<String, String> order = orders.get(i);
                reply.open("list").present(order, LIST_ORDER);
                for (Map<String, String> goods : goods(store, order.get("ordercode"))) {
                    reply.open("info").present(goods, LIST_GOODS).close("info");
                }
                reply.close("list");
            }
            return reply.toString();
        });

        // order/OrderManageDetailActivity: the order with its goods and dispatch state
        MerchantServer.add("order/queryOrderDetail", (request, store) -> {
            Map<String, String> order = store.find("order", "ordercode", request.param("ordercode"));
            if (order == null) {
                return Reply.of("1", "订单不存在").toString();
            }
            order.put("isallrefunds", order.get("isallorderrefunds"));
            Reply reply = Reply.of("0", "成功").open("list").present(order, DETAIL_ORDER);
            for (Map<String, String> goods : goods(store, order.get("ordercode"))) {
                reply.open("goods").present(goods, DETAIL_GOODS).close("goods");
            }
            return reply.close("list").toString();
        });

        // net/GetIsHaveReturnAsyncTask: how many of the order's refunds wait for the shop
        MerchantServer.add("order/queryOrderRefundSta", (request, store) -> {
            String ordercode = request.param("ordercode");
            if (store.find("order", "ordercode", ordercode) == null) {
                return Reply.of("1", "订单不存在").toString();
            }
            return Reply.of("0", "成功").add("count", String.valueOf(openRefunds(store, ordercode))).toString();
        });

        // net/UpdateDeliveryAsyncTask: the shop takes and sends a paid order (1 -> 2); codevalue 900009 when it was
        // already sent, 900001 when the order can't be sent (unpaid, refunding, closed)
        MerchantServer.add("order/newUpdateDeliveryInfo", (request, store) -> {
            Map<String, String> order = shopOrder(store, request.param("token"), request.param("ordercode"));
            if (order == null) {
                return Reply.of("1", "订单不存在").toString();
            }
            String status = order.get("orderstatus");
            if (!status.equals("1")) {
                String code = status.equals("2") || status.equals("4") ? "900009" : "900001";
                return Reply.of("0", "订单不能发货").add("codevalue", code).toString();
            }
            order.put("orderstatus", "2");
            order.put("sendtime", request.param("sendtime"));
            order.put("sendtype", request.param("sendtype"));
            order.put("logisticscompany", request.param("logisticscompany"));
            order.put("waybillcode", request.param("waybillcode"));
            store.put("order", "ordercode", order);
            return Reply.of("0", "成功").add("codevalue", "000000").toString();
        });

        // net/GetNoDealNumAsyncTask: orders waiting to be sent, orders with a refund waiting for the shop
        MerchantServer.add("logistics/queryNodealNumInfo", (request, store) -> {
            int send = 0;
            int refund = 0;
            for (Map<String, String> order : store.rows("order")) {
                if (order.get("shopkey").equals(request.param("shopkey"))) {
                    send += "1".equals(order.get("orderstatus")) ? 1 : 0;
                    refund += openRefunds(store, order.get("ordercode")) > 0 ? 1 : 0;
                }
            }
            return Reply.of("0", "成功").add("num", String.valueOf(send + refund))
                    .add("refund_num", String.valueOf(refund)).add("send_num", String.valueOf(send)).toString();
        });

        // order/ShopReurnDetailActivity: the refund of one goods (skukey) or of the whole order (skukey "-1")
        MerchantServer.add("refund/getRefundDetail", (request, store) -> {
            Map<String, String> refund = refund(store, request.param("ordercode"), request.param("skukey"));
            if (refund == null) {
                return Reply.of("1", "无退款信息").toString();
            }
            return Reply.of("0", "成功").open("info").present(refund, REFUND).close("info").toString();
        });

        // net/ShopUpdateRefundAsyncTask, ShopAggreeRefundAsyncTask: the shop agrees (3) or refuses (2, with its
        // reason) a refund waiting for it
        MerchantServer.add("refund/newUpdateRefundInfo", (request, store) -> {
            String ordercode = request.param("ordercode");
            Map<String, String> refund = refund(store, ordercode, request.param("skukey"));
            if (shopOrder(store, request.param("userkey"), ordercode) == null || refund == null) {
                return Reply.of("1", "无退款信息").toString();
            }
            if (!refund.get("refundstatus").equals("1")) {
                return Reply.of("0", "退款已处理").add("codevalue", "900001").toString();
            }
            String status = request.param("refundstatus");
            refund.put("refundstatus", status);
            if (status.equals("2")) {
                refund.put("refuseexplain", request.param("refuseexplain"));
            } else {
                refund.put("agreerefundtime", now());
            }
            putRefund(store, refund);
            return Reply.of("0", "成功").add("codevalue", "000000").toString();
        });

        // net/ShopReceiveAsyncTask: the shop has the returned goods of an agreed refund, which is then refunded (6)
        MerchantServer.add("refund/updateReceiverRefundInfo", (request, store) -> {
            String ordercode = request.param("ordercode");
            Map<String, String> refund = refund(store, ordercode, request.param("skukey"));
            if (shopOrder(store, request.param("userkey"), ordercode) == null || refund == null) {
                return Reply.of("1", "无退款信息").toString();
            }
            if (!refund.get("refundstatus").equals("3")) {
                return Reply.of("0", "退款未同意").add("codevalue", "900001").toString();
            }
            refund.put("receivertime", now());
            refund.put("refundstatus", "6");
            putRefund(store, refund);
            return Reply.of("0", "成功").add("codevalue", "000000").toString();
        });
    }

    /**
     * order/DispatchWebView (port 80, account/payment/orderflows.do): the delivery state page of the order codeValue,
     * with the order (xd) and send (fh) times it is given and the courier block of OrderManageDetailActivity.
     */
    static void flows(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Map<String, String> order = store.find("order", "ordercode", query.get("codeValue"));
        String body;
        if (order == null) {
            body = "<p>订单不存在：" + query.get("codeValue") + "</p>";
        } else {
            String status = order.get("status") == null ? "" : order.get("status");
            String state = status.equals("1") ? "配送员开始取货" : status.equals("2") ? "配送员正在配送"
                    : status.equals("3") ? "配送已完成" : "暂无配送信息";
            String phone = order.get("accountnum") == null || order.get("accountnum").isEmpty() ? "无"
                    : order.get("accountnum");
            body = "<p>订单号：" + order.get("ordercode") + "</p><p>下单时间：" + query.get("xd") + "</p><p>发货时间："
                    + query.get("fh") + "</p><p>" + state + "</p>";
            if (!state.equals("暂无配送信息")) {
                body += "<p>配送员：" + order.get("name") + " 电话：" + phone + "</p><p>物流单号："
                        + order.get("waybillcode") + "</p>";
            }
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>配送状态</title></head><body>" + body
                + "</body></html>";
        MerchantServer.send(exchange, order == null ? 404 : 200, "text/html; charset=UTF-8",
                page.getBytes(StandardCharsets.UTF_8));
    }

    /** The order if it belongs to the shop signed in with the token, else null. */
    private static Map<String, String> shopOrder(Store store, String token, String ordercode) {
        Map<String, String> session = store.session(token);
        Map<String, String> order = store.find("order", "ordercode", ordercode);
        if (session == null || order == null || !session.get("shopkey").equals(order.get("shopkey"))) {
            return null;
        }
        return order;
    }

    private static List<Map<String, String>> goods(Store store, String ordercode) {
        List<Map<String, String>> goods = new ArrayList<>();
        for (Map<String, String> row : store.rows("ordergoods")) {
            if (row.get("ordercode").equals(ordercode)) {
                goods.add(row);
            }
        }
        return goods;
    }

    private static Map<String, String> refund(Store store, String ordercode, String skukey) {
        for (Map<String, String> row : store.rows("refund")) {
            if (row.get("ordercode").equals(ordercode) && row.get("skukey").equals(skukey)) {
                return row;
            }
        }
        return null;
    }

    /** The order's refunds that wait for the shop: to agree or refuse (1), or to receive the goods back (3). */
    private static int openRefunds(Store store, String ordercode) {
        int count = 0;
        for (Map<String, String> row : store.rows("refund")) {
            if (row.get("ordercode").equals(ordercode)
                    && (row.get("refundstatus").equals("1") || row.get("refundstatus").equals("3"))) {
                count++;
            }
        }
        return count;
    }

    /** Keeps the refund and shows its state on the goods it covers. */
    private static void putRefund(Store store, Map<String, String> refund) {
        store.put("refund", "refundid", refund);
        for (Map<String, String> goods : goods(store, refund.get("ordercode"))) {
            if (refund.get("skukey").equals("-1") || refund.get("skukey").equals(goods.get("skukey"))) {
                goods.put("refundstatus", refund.get("refundstatus"));
                store.put("ordergoods", "goodsordercode", goods);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
