// Stand-in for the merchant backend: messages and goods consultations (issue 11).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageCalls {

    private MessageCalls() {
    }

    static void add() {
        // net/GetMessageTypeFromNet: the types, each with its newest message (title, sendtime) and unread count
        MerchantServer.add("message/queryFunctionList", (request, store) -> {
            Map<String, String> session = store.session(request.param("userkey"));
            if (session == null) {
                return Reply.of("1", "请先登录").toString();
            }
            Reply reply = Reply.of("0", "成功");
            for (Map<String, String> type : store.rows("messagetype")) {
                List<Map<String, String>> messages = messages(store, session, type.get("typeid"), type.get("sendway"));
                int unread = 0;
                for (Map<String, String> message : messages) {
                    if ("0".equals(message.get("islookup"))) {
                        unread++;
                    }
                }
                reply.open("info").fields(type, "typeid", "name", "picurl", "sort", "sendway");
                if (!messages.isEmpty()) {
                    reply.fields(messages.get(0), "title", "sendtime");
                }
                reply.add("count", String.valueOf(unread)).close("info");
            }
            return reply.toString();
        });

        // net/GetSystemMessageAsyncTask: one type's messages, newest first, paged (analysis/GetMainMessageAnalysis)
        MerchantServer.add("message/queryFunctionTypeList", (request, store) -> {
            Map<String, String> session = store.session(request.param("userkey"));
            if (session == null) {
                return Reply.of("1", "请先登录").toString();
            }
            Map<String, String> type = store.find("messagetype", "typeid", request.param("typeid"));
            if (type == null) {
                return Reply.of("1", "消息类型不存在").toString();
            }
            Reply reply = Reply.of("0", "成功");
            for (Map<String, String> message : request.page(messages(store, session, request.param("typeid"),
                    request.param("sendway")))) {
                reply.open("info").fields(message, "typeid").add("name", type.get("name"))
                        .fields(message, "content", "picurl", "title", "sendtime", "sendway", "islookup", "pcurl",
                                "wapurl", "connectid", "messageid")
                        .close("info");
            }
            return reply.toString();
        });

        // main/UserSystemMessageDetail: one message, which is read from then on (its parser tests <resultCode>)
        MerchantServer.add("message/queryMessageInfo", (request, store) -> {
            Map<String, String> message = own(store, request.param("userkey"), request.param("id"));
            if (message == null) {
                return Reply.camel("1", "消息不存在").toString();
            }
            message.put("islookup", "1");
            store.put("message", "messageid", message);
            return Reply.camel("0", "成功").open("info").fields(message, "title").add("id", message.get("messageid"))
                    .fields(message, "content", "picurl", "sendtime", "connectid", "pcurl", "wapurl")
                    .close("info").toString();
        });

        // net/ChangeMessageStatusAsyncTask: marks the message read
        MerchantServer.add("message/checkMessage", (request, store) -> {
            Map<String, String> message = own(store, request.param("userkey"), request.param("id"));
            if (message == null) {
                return Reply.of("1", "消息不存在").toString();
            }
            message.put("islookup", "1");
            store.put("message", "messageid", message);
            return Reply.of("0", "成功").toString();
        });

        // net/DeleteMessageAsyncTask
        MerchantServer.add("message/delMessage", (request, store) -> {
            Map<String, String> message = own(store, request.param("userkey"), request.param("id"));
            if (message == null) {
                return Reply.of("1", "消息不存在").toString();
            }
            store.remove("message", "messageid", message.get("messageid"));
            return Reply.of("0", "删除成功").toString();
        });

        // net/GetGoodsConsultFromNet: the shop's consultations of a reply status ("" all), newest first, paged, with
        // the unreplied count (analysis/GetGoodsConsultAnalysis tests <resultCode>, takes the list at </body>)
        MerchantServer.add("information/queryAppConsultList", (request, store) -> {
            String replystatus = request.param("replystatus");
            List<Map<String, String>> consults = new ArrayList<>();
            int noreply = 0;
            for (Map<String, String> consult : store.rows("consult")) {
                if (!consult.get("shopkey").equals(request.param("shopkey"))) {
                    continue;
                }
                if ("1".equals(consult.get("replystatus"))) {
                    noreply++;
                }
                if (replystatus == null || replystatus.isEmpty() || replystatus.equals(consult.get("replystatus"))) {
                    consults.add(consult);
                }
            }
            consults.sort((a, b) -> b.get("time").compareTo(a.get("time")));
            Reply reply = Reply.camel("0", "成功").add("noreply", String.valueOf(noreply));
            for (Map<String, String> consult : request.page(consults)) {
                reply.open("info").fields(consult, "msgkey", "goodskey", "shopkey", "goodsname", "userkey", "username",
                        "msginfo", "time", "replystatus", "headportrait", "replyinfo", "goodspics", "status", "islookup",
                        "shoplookup").close("info");
            }
            return reply.toString();
        });

        // net/AddShopReplyAsyncTask: the shop's reply to a consultation
        MerchantServer.add("u_shop/u_AddCusMsg", (request, store) -> {
            Map<String, String> consult = consult(store, request.param("msgkey"), request.param("shopkey"));
            if (consult == null || store.session(request.param("userkey")) == null) {
                return Reply.of("1", "回复失败").toString();
            }
            consult.put("replyinfo", request.param("replyinfo"));
            consult.put("replystatus", "0");
            store.put("consult", "msgkey", consult);
            return Reply.of("0", "回复成功").toString();
        });

        // net/DeleteConsultInfoFromNet
        MerchantServer.add("message/delConsultInfo", (request, store) -> {
            Map<String, String> consult = consult(store, request.param("msgkey"), request.param("shopkey"));
            if (consult == null || store.session(request.param("userkey")) == null) {
                return Reply.of("1", "删除失败").toString();
            }
            store.remove("consult", "msgkey", consult.get("msgkey"));
            return Reply.of("0", "删除成功").toString();
        });
    }

    /** The signed-in shop's messages of a type, newest first. */
    private static List<Map<String, String>> messages(Store store, Map<String, String> session, String typeid,
                                                      String sendway) {
        List<Map<String, String>> messages = new ArrayList<>();
        for (Map<String, String> message : store.rows("message")) {
            if (message.get("shopkey").equals(session.get("shopkey")) && message.get("typeid").equals(typeid)
                    && message.get("sendway").equals(sendway)) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> b.get("sendtime").compareTo(a.get("sendtime")));
        return messages;
    }

    /** The message of that id if it belongs to the token's shop, else null. */
    private static Map<String, String> own(Store store, String token, String id) {
        Map<String, String> session = store.session(token);
        Map<String, String> message = store.find("message", "messageid", id);
        if (session == null || message == null || !message.get("shopkey").equals(session.get("shopkey"))) {
            return null;
        }
        return message;
    }

    /** The consultation of that msgkey if it belongs to the shop, else null. */
    private static Map<String, String> consult(Store store, String msgkey, String shopkey) {
        Map<String, String> consult = store.find("consult", "msgkey", msgkey);
        return consult == null || !consult.get("shopkey").equals(shopkey) ? null : consult;
    }
}
