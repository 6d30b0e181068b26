// Stand-in for the merchant backend: settlement and order history (issue 9).
// Bills (table "bill"): billkey, shopkey, billtype ("2" 未结算, "0" 当前结算, "1" 结算中, "3" 已结算), ordercount,
// moneytotal, refundmoney, moneycom, moneysettle, merchantsubsidy, platformsubsidy, actualmoney,
// startsettledate and endsettledate ("yyyy-MM-dd"); a settled bill counts in the month of its endsettledate.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SettleCalls {

    /** The platform's commission on what a shop keeps of its orders (the history figures). */
    private static final BigDecimal COMMISSION_RATE = new BigDecimal("0.05");

    private SettleCalls() {
    }

    static void add() {
        // net/GetSettleListAsyncTask (AccountManageActivity, view/ChooseMonthWindow): the total settled, then the sums
        // settled in the last <count> months that have settled bills, oldest first (analysis/GetSettleListAnalysis)
        MerchantServer.add("settle/querySettlement", (request, store) -> {
            Map<String, String> session = store.session(request.param("token"));
            if (session == null) {
                return Reply.of("010009", "登录已失效").toString();
            }
            BigDecimal total = BigDecimal.ZERO;
            TreeMap<String, BigDecimal> months = new TreeMap<>();
            for (Map<String, String> bill : bills(store, session.get("shopkey"), "3")) {
                BigDecimal money = new BigDecimal(bill.get("moneysettle"));
                total = total.add(money);
                months.merge(bill.get("endsettledate").substring(0, 7), money, BigDecimal::add);
            }
            List<String> shown = new ArrayList<>(months.keySet());
            shown = shown.subList(Math.max(0, shown.size() - Integer.parseInt(request.param("count"))), shown.size());
            Reply reply = Reply.of("0", "成功").add("money", total.toPlainString());
            for (String month : shown) {
                reply.open("dateInfo").add("datetime", month).add("moneysettle", months.get(month).toPlainString())
                        .close("dateInfo");
            }
            return reply.toString();
        });

        // the four bill lists of the settle screens, newest first (analysis/AccountListAnalysis)
        addBillList("settle/queryBillNowList", "0");     // CurrentSettleActivity
        addBillList("settle/queryBillReadyList", "1");   // SettleingActivity
        addBillList("settle/queryBillOutList", "2");     // NotAccountActivity
        addBillList("settle/queryBillAlreadyList", "3"); // AlreadySettleActivity

        // net/AccountSettleAsyncTask (adapter/ExpandableListViewAdapter): the shop agrees to settle its current or
        // unsettled bills (billkey, several joined by "|"); they move on to 结算中
        MerchantServer.add("settle/updateAgreeSettle", (request, store) -> {
            List<Map<String, String>> agreed = new ArrayList<>();
            for (String billkey : request.param("billkey").split("\\|")) {
                Map<String, String> bill = store.find("bill", "billkey", billkey);
                if (bill == null || !bill.get("shopkey").equals(request.param("shopkey"))
                        || !(bill.get("billtype").equals("0") || bill.get("billtype").equals("2"))) {
                    return Reply.of("1", "账单不可结算").toString();
                }
                agreed.add(bill);
            }
            for (Map<String, String> bill : agreed) {
                bill.put("billtype", "1");
                store.put("bill", "billkey", bill);
            }
            return Reply.of("0", "确认结算成功").toString();
        });

        // net/GetHistoryOrderAsyncTask (order/HistoryOrderActivity): yesterday's, last month's and last year's figures,
        // counted from the shop's paid orders (orderstatus other than "0" unpaid and "5" closed) by their addtime;
        // <info> opens before the three blocks (analysis/GetHistoryOrderAnalysis)
        MerchantServer.add("settle/queryBillHistory", (request, store) -> {
            Map<String, String> session = store.session(request.param("token"));
            if (session == null) {
                return Reply.of("010009", "登录已失效").toString();
            }
            LocalDate today = LocalDate.now();
            Reply reply = Reply.of("0", "成功").open("info");
            history(reply, store, session.get("shopkey"), "date", today.minusDays(1).toString());
            history(reply, store, session.get("shopkey"), "month", today.minusMonths(1).toString().substring(0, 7));
            history(reply, store, session.get("shopkey"), "year", String.valueOf(today.getYear() - 1));
            return reply.close("info").toString();
        });
    }

    /** A bill list call: the shop's bills of the state, each an <info>, newest first. */
    private static void addBillList(String call, String billtype) {
        MerchantServer.add(call, (request, store) -> {
            List<Map<String, String>> bills = bills(store, request.param("shopkey"), billtype);
            bills.sort(Comparator.comparing((Map<String, String> bill) -> bill.get("endsettledate")).reversed());
            Reply reply = Reply.of("0", "成功");
            for (Map<String, String> bill : bills) {
                reply.open("info").fields(bill, "billkey", "shopkey", "ordercount", "moneytotal", "refundmoney",
                        "moneycom", "moneysettle", "merchantsubsidy", "platformsubsidy", "actualmoney",
                        "startsettledate", "endsettledate").close("info");
            }
            return reply.toString();
        });
    }

    private static List<Map<String, String>> bills(Store store, String shopkey, String billtype) {
        List<Map<String, String>> bills = new ArrayList<>();
        for (Map<String, String> bill : store.rows("bill")) {
            if (bill.get("shopkey").equals(shopkey) && bill.get("billtype").equals(billtype)) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /**
     * One period's block (<pre{date,month,year}settle>) from the shop's paid orders whose addtime starts with the
     * period: count, total, refunds (goods refunded, refundstatus "6"), commission on the rest, and what is settled.
     */
    private static void history(Reply reply, Store store, String shopkey, String period, String prefix) {
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal refund = BigDecimal.ZERO;
        for (Map<String, String> order : store.rows("order")) {
            if (!shopkey.equals(order.get("shopkey")) || !order.get("addtime").startsWith(prefix)
                    || order.get("orderstatus").equals("0") || order.get("orderstatus").equals("5")) {
                continue;
            }
            count++;
            total = total.add(new BigDecimal(order.get("transactionamount")));
            for (Map<String, String> goods : store.rows("ordergoods")) {
                if (order.get("ordercode").equals(goods.get("ordercode")) && "6".equals(goods.get("refundstatus"))) {
                    refund = refund.add(new BigDecimal(goods.get("refundmoney")));
                }
            }
        }
        BigDecimal commission = total.subtract(refund).multiply(COMMISSION_RATE).setScale(2, RoundingMode.HALF_UP);
        BigDecimal settle = total.subtract(refund).subtract(commission);
        reply.open("pre" + period + "settle")
                .add("ordercount" + period, String.valueOf(count))
                .add("moneytotal" + period, total.setScale(2).toPlainString())
                .add("moneysettle" + period, settle.setScale(2).toPlainString())
                .add("moneycom" + period, commission.toPlainString())
                .add("refundmoney" + period, refund.setScale(2).toPlainString())
                .close("pre" + period + "settle");
    }
}
