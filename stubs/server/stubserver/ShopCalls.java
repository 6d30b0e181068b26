// Stand-in for the merchant backend: shop home, shop info, business state, logo upload (issue 5).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShopCalls {

    /** Where the image server serves its files; the shop keeps its logo as the path the upload answered. */
    static final String IMAGE_URL = "http://image.merchant.example:8082/";

    /** The tags of analysis/ShopDetailAnalysis, in its order (the shop row's fields; businessstatus, distance computed). */
    private static final String[] SHOP_TAGS = {"shopkey", "shopname", "shoplogo", "shopdesc", "shopnature", "shoptype",
            "shopaddress", "shopwebsite", "postalcode", "isjoin", "ischain", "isswiping", "ispark", "iswifi",
            "businesshours", "weixin", "linkman", "linkmantel", "provice", "city", "area", "street", "longitude",
            "latitude", "userkey", "shoppic", "headpic", "servicetel", "status", "distance", "shopnotice",
            "isinbusiness", "businessstatus", "shoptel"};

    /** The tags of analysis/ShopkeyAnalysis (licence and bank data, kept in the shop row). */
    private static final String[] KEY_TAGS = {"shopkey", "businesslic", "businesslicpic", "taxid", "organid",
            "legalperson", "idtype", "idnum", "idcard", "idcard2", "openingbank", "openingname", "billaccount",
            "foodsafetypic"};

    /** What u_UpdateShopInfo writes: the detail fields (net/UpdateShopDetailAsyncTask) and the state (UpdateShopInfoAsyncTask). */
    private static final String[] UPDATE_FIELDS = {"shopname", "shoplogo", "shopaddress", "linkman", "servicetel",
            "linkmantel", "shopnotice", "shoptel", "isinbusiness"};

    private ShopCalls() {
    }

    static void add() {
        // net/GetMainInfoFromNet: the day's figures of the token's shop
        MerchantServer.addJson("u_shop/queryShopHomeInfo", (segments, store) -> {
            Map<String, String> session = store.session(segments[0]);
            if (session == null) {
                return "{\"resultcode\":\"1\",\"resultdesc\":\"登录已失效\"}";
            }
            String shopkey = session.get("shopkey");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            int orderNum = 0;
            int pendOrderNum = 0;
            BigDecimal orderMoney = BigDecimal.ZERO;
            for (Map<String, String> order : store.rows("order")) {
                if (!shopkey.equals(order.get("shopkey"))) {
                    continue;
                }
                if (order.get("addtime").startsWith(today)) {
                    orderNum++;
                    orderMoney = orderMoney.add(new BigDecimal(order.get("transactionamount")));
                }
                // 待接单 (paid, waiting for the shop)
                if ("1".equals(order.get("orderstatus"))) {
                    pendOrderNum++;
                }
            }
            // unread messages, unreplied consultations, running promotions the shop has not joined
            int messageNum = count(store.rows("message"), shopkey, "islookup", "0");
            int count = count(store.rows("consult"), shopkey, "replystatus", "1");
            int activityNum = 0;
            for (Map<String, String> activity : store.rows("activity")) {
                if ("0".equals(activity.get("status")) && joined(store, shopkey, activity) == null) {
                    activityNum++;
                }
            }
            return "{\"resultcode\":\"0\",\"resultdesc\":\"成功\",\"orderNum\":\"" + orderNum
                    + "\",\"orderMoney\":\"" + orderMoney.setScale(2).toPlainString()
                    + "\",\"pendOrderNum\":\"" + pendOrderNum + "\",\"messageNum\":\"" + messageNum
                    + "\",\"activityNum\":\"" + activityNum + "\",\"count\":\"" + count + "\"}";
        });

        // net/GetShopDetailAsyncTask: the shop, whether it is within its hours now (businessstatus "0"), its promotions
        MerchantServer.add("u_shop/u_QueryShopInfo", (request, store) -> {
            Map<String, String> shop = store.find("shop", "shopkey", request.param("shopkey"));
            if (shop == null) {
                return Reply.of("1", "店铺不存在").toString();
            }
            if (!"0".equals(shop.get("status"))) {
                return Reply.of("090003", "该商家已被管理员置为无效").toString();
            }
            shop.put("shoplogo", url(shop.get("shoplogo")));
            shop.put("businessstatus", inHours(shop.get("businesshours")) ? "0" : "1");
            // the app sends no position
            shop.put("distance", "0");
            Reply reply = Reply.of("0", "成功").fields(shop, SHOP_TAGS);
            // the running promotions the shop takes part in, its entry audited ("2")
            for (Map<String, String> activity : store.rows("activity")) {
                Map<String, String> joined = joined(store, shop.get("shopkey"), activity);
                if (joined != null && "0".equals(activity.get("status")) && "0".equals(joined.get("status"))
                        && "2".equals(joined.get("auditstate"))) {
                    reply.open("activitylist").add("activityreleaseid", activity.get("activityreleaseid"))
                            .add("discountdescribe", joined.get("discountdescribe")).add("activityname", activity.get("name"))
                            .add("typename", activity.get("typename")).add("icon", activity.get("icon"))
                            .close("activitylist");
                }
            }
            return reply.toString();
        });

        // net/GetShopKeyAsyncTask: the shop's licence and bank data
        MerchantServer.add("u_shop/u_QueryShopKeyInfo", (request, store) -> {
            Map<String, String> shop = store.find("shop", "shopkey", request.param("shopkey"));
            if (shop == null) {
                return Reply.of("1", "店铺不存在").toString();
            }
            return Reply.of("0", "成功").fields(shop, KEY_TAGS).toString();
        });

        // net/UpdateShopDetailAsyncTask (details, logo) and UpdateShopInfoAsyncTask (isinbusiness, bussinesshours):
        // a field sent empty keeps its value (the app sends shopname "" and an unchanged logo as "")
        MerchantServer.add("u_shop/u_UpdateShopInfo", (request, store) -> {
            Map<String, String> shop = store.find("shop", "shopkey", request.param("shopkey"));
            if (shop == null) {
                return Reply.of("1", "店铺不存在").toString();
            }
            for (String field : UPDATE_FIELDS) {
                set(shop, field, request.param(field));
            }
            set(shop, "businesshours", request.param("bussinesshours"));
            store.put("shop", "shopkey", shop);
            return Reply.of("0", "修改成功").toString();
        });
    }

    /**
     * The image server at 8082 (utils/UploadUtil, XFJYUtils.WEBSERVICE_MEDIA_URL): a POST to /fileUpload/file_upload
     * stores the multipart field "img" under fileTypeName/yyyyMMdd/millis.ext and answers that path as plain text;
     * a GET serves a stored file.
     */
    static void media(HttpExchange exchange, Store store) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/fileUpload/file_upload")) {
            byte[] file = store.file(path);
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        // ISO-8859-1 keeps every byte as one char
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String name = between(head, "name=\"");
            parts.put(name, part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            names.put(name, between(head, "filename=\""));
        }
        byte[] img = parts.get("img");
        if (img == null || img.length == 0) {
            send(exchange, 400, new byte[0]);
            return;
        }
        String file = names.get("img");
        String stored = new String(parts.get("fileTypeName"), StandardCharsets.UTF_8) + "/"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + System.currentTimeMillis()
                + (file != null && file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg");
        store.putFile("/" + stored, img);
        // the small copy the app loads (Tools.getSmallPicUrl(url, 1)); the stand-in keeps the same bytes
        store.putFile("/" + stored.replaceAll("\\.(\\w+)$", "_1.$1"), img);
        send(exchange, 200, stored.getBytes(StandardCharsets.UTF_8));
    }

    /** The shop's rows of the table whose field has the value. */
    private static int count(List<Map<String, String>> rows, String shopkey, String field, String value) {
        int n = 0;
        for (Map<String, String> row : rows) {
            if (shopkey.equals(row.get("shopkey")) && value.equals(row.get(field))) {
                n++;
            }
        }
        return n;
    }

    /** The shop's activityshop row of the activity, or null. */
    private static Map<String, String> joined(Store store, String shopkey, Map<String, String> activity) {
        for (Map<String, String> row : store.rows("activityshop")) {
            if (shopkey.equals(row.get("shopkey")) && activity.get("activityreleaseid").equals(row.get("activityreleaseid"))) {
                return row;
            }
        }
        return null;
    }

    /** Whether now (HH:mm) lies within hours "HH:mm--HH:mm". */
    private static boolean inHours(String hours) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        String[] range = hours == null ? new String[0] : hours.split("--");
        return range.length == 2 && now.compareTo(range[0]) >= 0 && now.compareTo(range[1]) <= 0;
    }

    /** A stored path as the image server's URL. */
    private static String url(String path) {
        return path == null || path.startsWith("http") ? path : IMAGE_URL + path;
    }

    private static void set(Map<String, String> row, String field, String value) {
        if (value != null && !value.isEmpty()) {
            row.put(field, value);
        }
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
