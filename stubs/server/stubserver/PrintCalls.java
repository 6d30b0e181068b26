// Stand-in for the merchant backend: printer setting, receipts, printed marks (issue 8).
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

final class PrintCalls {

    private static final String[] SETTING = {"pctype", "apptype", "macdetail", "printtimes", "mactype"};

    private PrintCalls() {
    }

    static void add() {
        // net/QueryPrinterDeviceTypeAsyncTask: the signed-in shop's printer setting (table "printer", by shopkey):
        // mactype "1" cloud printing, "2" printed by the phone: apptype "1" network printer at macdetail "ip,port",
        // apptype "2" Bluetooth
        MerchantServer.add("printerdata/queryPrintDevinceInfo", (request, store) -> {
            Map<String, String> session = store.session(request.param("token"));
            if (session == null) {
                return Reply.of("1", "请先登录").toString();
            }
            Map<String, String> printer = store.find("printer", "shopkey", session.get("shopkey"));
            if (printer == null) {
                return Reply.of("1", "未设置打印机").toString();
            }
            return Reply.of("0", "成功").fields(printer, SETTING).toString();
        });

        // net/QueryPrinterDateAsyncTask: the order's receipt, Base64 of the XML analysis/GetPrintGoodsAnalysis reads,
        // with the shop's printer setting
        MerchantServer.add("printerdata/queryPrinterDate", (request, store) -> {
            Map<String, String> session = store.session(request.param("token"));
            if (session == null) {
                return Reply.of("1", "请先登录").toString();
            }
            Map<String, String> printer = store.find("printer", "shopkey", session.get("shopkey"));
            Map<String, String> order = order(request, session, store);
            if (printer == null || order == null) {
                return Reply.of("1", printer == null ? "未设置打印机" : "订单不存在").toString();
            }
            Map<String, String> shop = store.find("shop", "shopkey", order.get("shopkey"));
            Date now = new Date();
            StringBuilder receipt = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><print>");
            tag(receipt, "printTitle", shop.get("shopname"));
            tag(receipt, "printDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
            tag(receipt, "printTime", new SimpleDateFormat("HH:mm:ss").format(now));
            tag(receipt, "printNum", printer.get("printtimes"));
            tag(receipt, "orderCode", order.get("ordercode"));
            tag(receipt, "happyCode", order.get("happyinesscode"));
            tag(receipt, "buyerName", order.get("consigneename"));
            tag(receipt, "buyerAddress", order.get("consigneeaddress"));
            tag(receipt, "buyerTelephone", order.get("consigneetel"));
            tag(receipt, "remark", order.get("remark"));
            tag(receipt, "totalPrice", order.get("transactionamount"));
            tag(receipt, "serviceTelephone", shop.get("servicetel"));
            for (Map<String, String> goods : store.rows("ordergoods")) {
                if (goods.get("ordercode").equals(order.get("ordercode"))) {
                    receipt.append("<goods>");
                    tag(receipt, "goodsName", goods.get("goodsname"));
                    tag(receipt, "goodsSku", goods.get("goodsspec"));
                    tag(receipt, "goodsNum", goods.get("purchasenum"));
                    tag(receipt, "goodsPrice", goods.get("tranamount"));
                    tag(receipt, "goodsTotal", new BigDecimal(goods.get("tranamount"))
                            .multiply(new BigDecimal(goods.get("purchasenum"))).toPlainString());
                    receipt.append("</goods>");
                }
            }
            receipt.append("</print>");
            String printcontent = Base64.getEncoder()
                    .encodeToString(receipt.toString().getBytes(StandardCharsets.UTF_8));
            return Reply.of("0", "成功").add("printcontent", printcontent).add("ordercode", order.get("ordercode"))
                    .fields(printer, SETTING).toString();
        });

        // net/UpdatePrintStuAsyncTask: the order is printed (isprint "0"; "1"/"2" not printed, "-1" no cloud printing)
        MerchantServer.add("printerdata/updatePrintStu", (request, store) -> {
            Map<String, String> session = store.session(request.param("token"));
            if (session == null) {
                return Reply.of("1", "请先登录").toString();
            }
            Map<String, String> order = order(request, session, store);
            if (order == null) {
                return Reply.of("1", "订单不存在").toString();
            }
            order.put("isprint", "0");
            store.put("order", "ordercode", order);
            return Reply.of("0", "成功").toString();
        });
    }

    /** The signed-in shop's order of the sent ordercode, or null. */
    private static Map<String, String> order(Request request, Map<String, String> session, Store store) {
        Map<String, String> order = store.find("order", "ordercode", request.param("ordercode"));
        return order == null || !order.get("shopkey").equals(session.get("shopkey")) ? null : order;
    }

    private static void tag(StringBuilder xml, String tag, String value) {
        String v = value == null ? "" : value;
        xml.append('<').append(tag).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(tag).append('>');
    }
}
