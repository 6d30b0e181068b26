// Stand-in for the merchant backend: promotions (issue 10).
// activity: a released promotion (activityreleaseid, name, activitytypesign "1" new-user discount, "2" full reduction,
//   "3" goods discount; status "0" running, "1" ended; rulecreator "0" platform rules, "1" the shop sets them; times,
//   subsidy, discountruledetail, agreement ...).
// activityshop: a shop's entry (activityshopid, activityreleaseid, shopkey, auditstate "0" not audited, "1" auditing,
//   "2" passed, "3" refused; status "0" taking part, "1" closed by the shop; the shop's times and rules; remark).
// activitygoods: the goods of a goods discount entry (activityshopid, goodskey, discountruledetail: ten times the
//   discount, "85" = 8.5折).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class ActivityCalls {

    /** The tags analysis/GetJoinActivityDetailAnalysis reads. */
    private static final String[] ACTIVITY = {"activityreleaseid", "name", "activitytypesign", "entrybegintime",
            "entryendtime", "begintime", "endtime", "subsidytypesign", "ruledesc", "rulecreator", "discountruledetail",
            "agreement", "subsidyamount"};

    /** The tags analysis/GetAlreadyJoinActivityDetailAnalysis reads in <info>. */
    private static final String[] ENTRY = {"name", "activitytypesign", "begintime", "endtime", "discountdescribe",
            "auditstate", "ruledesc", "entrybegintime", "entryendtime", "subsidytypesign", "subsidyamount",
            "discountruledetail", "rulecreator", "agreement", "limittimes", "remark", "activityshopid"};

    /** The tags it reads in each <goodsInfo>. */
    private static final String[] GOODS = {"goodskey", "goodsname", "stocknumber", "onsale", "goodsprice", "priceold",
            "goodspics", "salenumber", "discountprice", "discountruledetail"};

    private static final AtomicInteger ENTRIES = new AtomicInteger(1000);

    private ActivityCalls() {
    }

    static void add() {
        // net/GetActivityListFromNet: the shop's tab, status "0" running promotions it has not joined, "1" those it
        // takes part in, "2" those it joined that ended or that it closed (analysis/GetActivityAnalysis)
        MerchantServer.add("activity/queryAppActivityList", (request, store) -> {
            String status = request.param("status");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> activity : store.rows("activity")) {
                Map<String, String> entry = entry(store, activity.get("activityreleaseid"), request.param("shopkey"));
                boolean ended = "1".equals(activity.get("status"));
                boolean listed = "0".equals(status) ? entry == null && !ended
                        : "1".equals(status) ? entry != null && !ended && "0".equals(entry.get("status"))
                        : "2".equals(status) && entry != null && (ended || "1".equals(entry.get("status")));
                if (listed) {
                    if (entry != null) {
                        activity.put("auditstate", entry.get("auditstate"));
                    }
                    found.add(activity);
                }
            }
            Reply reply = Reply.of("0", "成功");
            for (Map<String, String> activity : request.page(found)) {
                reply.open("info").present(activity, "name", "activitytypesign", "activityreleaseid", "auditstate")
                        .close("info");
            }
            return reply.toString();
        });

        // net/GetJoinActivityDetailAsyncTask: one released promotion
        MerchantServer.add("activity/queryActivityInfo", (request, store) -> {
            Map<String, String> activity = store.find("activity", "activityreleaseid", request.param("activityreleaseid"));
            if (activity == null) {
                return Reply.camel("1", "活动不存在").toString();
            }
            return Reply.camel("0", "成功").open("info").present(activity, ACTIVITY).close("info").toString();
        });

        // net/AlreadyJoinActivityDetailAsyncTask: the shop's entry (its own times and rules over the promotion's; every
        // tag, empty where the entry has no value) and a page of its goods
        MerchantServer.add("activity/queryActivityRule", (request, store) -> {
            Map<String, String> activity = store.find("activity", "activityreleaseid", request.param("activityreleaseid"));
            Map<String, String> entry = entry(store, request.param("activityreleaseid"), request.param("shopkey"));
            if (activity == null || entry == null) {
                return Reply.camel("1", "未参加该活动").toString();
            }
            Map<String, String> detail = new LinkedHashMap<>(activity);
            detail.putAll(entry);
            Reply reply = Reply.camel("0", "成功").open("info").fields(detail, ENTRY).close("info");
            List<Map<String, String>> goodsInfo = new ArrayList<>();
            for (Map<String, String> joined : store.rows("activitygoods")) {
                Map<String, String> goods = store.find("goods", "goodskey", joined.get("goodskey"));
                if (joined.get("activityshopid").equals(entry.get("activityshopid")) && goods != null) {
                    goods.put("stocknumber", goods.get("goodsremain"));
                    goods.put("priceold", goods.get("goodsprice"));
                    goods.put("goodspics", goods.get("picurl"));
                    goods.put("salenumber", goods.get("salenum"));
                    goods.put("discountruledetail", joined.get("discountruledetail"));
                    goods.put("discountprice", new BigDecimal(goods.get("goodsprice"))
                            .multiply(new BigDecimal(joined.get("discountruledetail")))
                            .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString());
                    goodsInfo.add(goods);
                }
            }
            for (Map<String, String> goods : request.page(goodsInfo)) {
                reply.open("goodsInfo").present(goods, GOODS).close("goodsInfo");
            }
            return reply.toString();
        });

        // net/JoinActivityAsyncTask: the shop joins a running promotion with its times, rules and goods; the entry
        // waits for audit
        MerchantServer.add("activity/attendActivity", (request, store) -> {
            String id = request.param("activityreleaseid");
            String shopkey = request.param("shopkey");
            Map<String, String> activity = store.find("activity", "activityreleaseid", id);
            if (activity == null || "1".equals(activity.get("status"))) {
                return Reply.of("1", "活动不存在或已结束").toString();
            }
            if (entry(store, id, shopkey) != null) {
                return Reply.of("1", "已参加该活动").toString();
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("activityshopid", "AS" + ENTRIES.incrementAndGet());
            entry.put("activityreleaseid", id);
            entry.put("shopkey", shopkey);
            entry.put("auditstate", "0");
            entry.put("status", "0");
            rules(entry, request);
            store.insert("activityshop", entry);
            goods(store, entry.get("activityshopid"), request);
            return Reply.of("0", "申请成功").toString();
        });

        // net/UpdateActivityRuleAsyncTask: new times and rules (and goods, when sent) for the shop's entry, which goes
        // back to audit
        MerchantServer.add("activity/updateActivityRule", (request, store) -> {
            Map<String, String> entry = entryOf(store, request);
            if (entry == null) {
                return Reply.of("1", "未参加该活动").toString();
            }
            rules(entry, request);
            entry.put("auditstate", "0");
            entry.put("remark", "");
            store.put("activityshop", "activityshopid", entry);
            if (!request.items("goods").isEmpty()) {
                store.remove("activitygoods", "activityshopid", entry.get("activityshopid"));
                goods(store, entry.get("activityshopid"), request);
            }
            return Reply.of("0", "修改成功").toString();
        });

        // net/CancelActivityAsyncTask: the shop withdraws its entry and its goods
        MerchantServer.add("activity/deleteActivity", (request, store) -> {
            Map<String, String> entry = entryOf(store, request);
            if (entry == null) {
                return Reply.of("1", "未参加该活动").toString();
            }
            store.remove("activityshop", "activityshopid", entry.get("activityshopid"));
            store.remove("activitygoods", "activityshopid", entry.get("activityshopid"));
            return Reply.of("0", "取消成功").toString();
        });

        // net/CloseActivityAsyncTask: the shop ends its part in the promotion
        MerchantServer.add("activity/closureActivity", (request, store) -> {
            Map<String, String> entry = entryOf(store, request);
            if (entry == null) {
                return Reply.of("1", "未参加该活动").toString();
            }
            entry.put("status", "1");
            store.put("activityshop", "activityshopid", entry);
            return Reply.of("0", "活动已结束").toString();
        });
    }

    /** The shop's entry in the promotion, or null. */
    private static Map<String, String> entry(Store store, String activityreleaseid, String shopkey) {
        for (Map<String, String> entry : store.rows("activityshop")) {
            if (entry.get("activityreleaseid").equals(activityreleaseid) && entry.get("shopkey").equals(shopkey)) {
                return entry;
            }
        }
        return null;
    }

    /** The entry of the request's activityshopid if it is the request's shop's, or null. */
    private static Map<String, String> entryOf(Store store, Request request) {
        Map<String, String> entry = store.find("activityshop", "activityshopid", request.param("activityshopid"));
        return entry != null && entry.get("shopkey").equals(request.param("shopkey")) ? entry : null;
    }

    private static void rules(Map<String, String> entry, Request request) {
        for (String name : new String[]{"begintime", "endtime", "discountruledetail", "discountdescribe"}) {
            entry.put(name, request.param(name));
        }
    }

    /** The request's goods list (common.XmlUtils: goodskey, discountruledetail) as the entry's goods. */
    private static void goods(Store store, String activityshopid, Request request) {
        for (Map<String, String> item : request.items("goods")) {
            Map<String, String> goods = new LinkedHashMap<>();
            goods.put("activityshopid", activityshopid);
            goods.put("goodskey", item.get("goodskey"));
            goods.put("discountruledetail", item.get("discountruledetail"));
            store.insert("activitygoods", goods);
        }
    }
}
