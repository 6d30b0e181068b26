// Stand-in for the merchant backend: goods, on and off sale, stock, recommend, SKUs (issue 6).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GoodsCalls {

    /** The goods tags analysis/GetShopGoodsAnalysis reads. */
    private static final String[] GOODS = {"shopkey", "goodskey", "goodsname", "goodstype", "goodstitle", "goodsprice",
            "oldprice", "score", "picurl", "isshow", "onsaletime", "offsaletime", "salenum", "goodscount", "goodsremain",
            "commentnum", "activityicon", "activityprice", "recommend", "onsale"};

    /** The SKU tags analysis/GetGoodSkuListAnalysis reads. */
    private static final String[] SKU = {"id", "skukey", "goodskey", "vkey", "price", "skuname", "status", "addtime",
            "upptime", "stocknumber", "stockunti", "postage", "styleKey", "skupic", "skusalenum", "skustock", "column1",
            "column2", "column3", "skudesc"};

    private GoodsCalls() {
    }

    static void add() {
        // net/GetShopGoodsAsyncTask: the shop's goods; onsale "0" on sale, "1" off sale, anything else ("3", "") all;
        // goodsname matches a part of the name
        MerchantServer.add("u_goods/queryGoodsInfoList", (request, store) -> {
            String onsale = request.param("onsale");
            String name = request.param("goodsname");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> goods : store.rows("goods")) {
                if (goods.get("shopkey").equals(request.param("shopkey")) && onsaleMatches(onsale, goods)
                        && (name == null || goods.get("goodsname").contains(name))) {
                    found.add(goods);
                }
            }
            Reply reply = Reply.of("0", "成功");
            for (Map<String, String> goods : request.page(found)) {
                reply.open("info").present(goods, GOODS).close("info");
            }
            return reply.toString();
        });

        // net/GoodOnSaleAsyncTask: one goods of the shop on ("0") or off ("1") sale
        MerchantServer.add("u_goods/u_GoodsOnSale", (request, store) -> {
            Map<String, String> goods = goodsOf(store, request.param("shopkey"), request.param("goodskey"));
            if (goods == null) {
                return Reply.of("1", "商品不存在").toString();
            }
            goods.put("onsale", request.param("onsale"));
            store.put("goods", "goodskey", goods);
            return Reply.of("0", "成功").toString();
        });

        // net/GoodsOnSaleAsyncTask: the checked goods ("k1,k2," with a trailing comma) of the token's shop
        MerchantServer.add("u_goods/u_UpdateGoodsOnSale", (request, store) -> {
            String shopkey = shopkey(request, store);
            if (shopkey == null) {
                return Reply.of("1", "登录已失效，请重新登录").toString();
            }
            for (String key : request.param("goodskey").split(",")) {
                Map<String, String> goods = goodsOf(store, shopkey, key);
                if (goods != null) {
                    goods.put("onsale", request.param("onsale"));
                    store.put("goods", "goodskey", goods);
                }
            }
            return Reply.of("0", "成功").toString();
        });

        // net/UpdateStockNumAsyncTask: the stock of the token's shop's goods of the tab (onsale "" all, "0", "1")
        MerchantServer.add("shop/updateStock", (request, store) -> {
            String shopkey = shopkey(request, store);
            if (shopkey == null) {
                return Reply.of("1", "登录已失效，请重新登录").toString();
            }
            for (Map<String, String> goods : store.rows("goods")) {
                if (goods.get("shopkey").equals(shopkey) && onsaleMatches(request.param("onsale"), goods)) {
                    goods.put("goodsremain", request.param("stocknum"));
                    store.put("goods", "goodskey", goods);
                }
            }
            return Reply.of("0", "成功").toString();
        });

        // net/AddShopRecommAsyncTask and DeleteRecommAsyncTask: recommend "0" recommended, "1" not
        MerchantServer.add("u_shop/u_AddShopRecomm", (request, store) -> recommend(request, store, "0"));
        MerchantServer.add("u_shop/u_DeleteShopRecomm", (request, store) -> recommend(request, store, "1"));

        // model/GetGoodSkuListFromNet: the goods' SKUs
        MerchantServer.add("u_shopsku/queryGoodsSkuListInfo", (request, store) -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> sku : store.rows("sku")) {
                if (sku.get("goodskey").equals(request.param("goodskey"))) {
                    found.add(sku);
                }
            }
            Reply reply = Reply.of("0", "成功");
            for (Map<String, String> sku : request.page(found)) {
                reply.open("info").present(sku, SKU).close("info");
            }
            return reply.toString();
        });

        // net/UpdateSkuAsyncTask: the goods' name and title, and the changed SKUs' price and stock (common.XmlUtils.createSkuListXML)
        MerchantServer.add("u_goods/u_UpdateSkuBatch", (request, store) -> {
            String shopkey = shopkey(request, store);
            if (shopkey == null) {
                return Reply.of("1", "登录已失效，请重新登录").toString();
            }
            Map<String, String> goods = goodsOf(store, shopkey, request.param("goodskey"));
            if (goods == null) {
                return Reply.of("1", "商品不存在").toString();
            }
            goods.put("goodsname", request.param("goodsname"));
            goods.put("goodstitle", request.param("saletitle"));
            store.put("goods", "goodskey", goods);
            for (Map<String, String> item : request.items("sku")) {
                Map<String, String> sku = store.find("sku", "skukey", item.get("skukey"));
                if (sku != null && sku.get("goodskey").equals(goods.get("goodskey"))) {
                    sku.put("price", item.get("price"));
                    sku.put("skustock", item.get("skustock"));
                    store.put("sku", "skukey", sku);
                }
            }
            return Reply.of("0", "成功").toString();
        });
    }

    private static String recommend(Request request, Store store, String recommend) {
        String shopkey = shopkey(request, store);
        Map<String, String> goods = shopkey == null ? null : goodsOf(store, shopkey, request.param("goodskey"));
        if (goods == null) {
            return Reply.of("1", "商品不存在").toString();
        }
        goods.put("recommend", recommend);
        store.put("goods", "goodskey", goods);
        return Reply.of("0", "成功").toString();
    }

    /** The shop of the signed-in token, or null. */
    private static String shopkey(Request request, Store store) {
        Map<String, String> session = store.session(request.param("token"));
        return session == null ? null : session.get("shopkey");
    }

    /** A copy of the goods if it belongs to the shop, else null. */
    private static Map<String, String> goodsOf(Store store, String shopkey, String goodskey) {
        Map<String, String> goods = store.find("goods", "goodskey", goodskey);
        return goods != null && goods.get("shopkey").equals(shopkey) ? goods : null;
    }

    private static boolean onsaleMatches(String onsale, Map<String, String> goods) {
        return !"0".equals(onsale) && !"1".equals(onsale) || onsale.equals(goods.get("onsale"));
    }
}
