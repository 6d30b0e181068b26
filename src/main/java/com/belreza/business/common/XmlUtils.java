/*
 * Builds request XML by appending to one StringBuilder. begin writes the declaration, the head and
 * one body element per parameter; the public methods may then add a goods or SKU list, and end
 * closes body and request. Every value goes through element, which escapes the five XML special
 * characters and writes null as an empty element, so text holding < or & does not break the
 * markup. begin must run before any list is added and end exactly once after it, or the document
 * is left unclosed.
 */
package com.belreza.business.common;

import com.belreza.business.model.GoodSkuModel;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.HeadModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 拼接请求xml：
 * <pre>
 * &lt;request&gt;
 *   &lt;head&gt;&lt;modular/&gt;&lt;interface/&gt;&lt;flag1/&gt;&lt;flag2/&gt;[&lt;fromnum/&gt;&lt;tonum/&gt;]&lt;/head&gt;
 *   &lt;body&gt;每个参数一个元素[&lt;goodslist&gt;&lt;goods/&gt;...&lt;/goodslist&gt;|&lt;skulist&gt;&lt;sku/&gt;...&lt;/skulist&gt;]&lt;/body&gt;
 * &lt;/request&gt;
 * </pre>
 * flag1/flag2 原样传递两个布尔参数（"true"/"false"）；fromnum/tonum 不为null时写入（从1开始的行号区间，含两端）。
 */
public class XmlUtils {

    /**
     * No list: only the head and the parameters.
     */
    public static String createXML(HeadModel headModel, Map<String, Object> params, boolean flag1, boolean flag2,
                                   String fromnum, String tonum) {
        StringBuilder xml = begin(headModel, params, flag1, flag2, fromnum, tonum);
        return end(xml);
    }

    /**
     * 参加活动：附带商品列表（goodskey、discountruledetail）
     */
    public static String createXML(HeadModel headModel, Map<String, Object> params, boolean flag1, boolean flag2,
                                   String fromnum, String tonum, ArrayList<GoodsModel> goodslist) {
        StringBuilder xml = begin(headModel, params, flag1, flag2, fromnum, tonum);
        appendGoods(xml, goodslist);
        return end(xml);
    }

    /**
     * 修改活动规则：附带商品列表（goodskey、discountruledetail）
     */
    public static String createActivityRuleXML(HeadModel headModel, Map<String, Object> params, boolean flag1, boolean flag2,
                                    String fromnum, String tonum, ArrayList<GoodsModel> goodslist) {
        // Gives exactly the same output as the goods-list createXML; only the method name differs.
        return createXML(headModel, params, flag1, flag2, fromnum, tonum, goodslist);
    }

    /**
     * 批量修改SKU：附带修改过的SKU（skukey、price、skustock）
     */
    public static String createSkuListXML(HeadModel headModel, Map<String, Object> params, boolean flag1, boolean flag2,
                                    String fromnum, String tonum, ArrayList<GoodSkuModel> skulist) {
        StringBuilder xml = begin(headModel, params, flag1, flag2, fromnum, tonum);
        // A null list writes nothing, but an empty list still writes an empty skulist element.
        if (skulist != null) {
            xml.append("<skulist>");
            // Each SKU writes skukey, price and skustock in that order; a getter returning null
            // gives an empty element.
            for (GoodSkuModel sku : skulist) {
                xml.append("<sku>");
                element(xml, "skukey", sku.getSkukey());
                element(xml, "price", sku.getPrice());
                element(xml, "skustock", sku.getSkustock());
                xml.append("</sku>");
            }
            xml.append("</skulist>");
        }
        return end(xml);
    }

    private static StringBuilder begin(HeadModel headModel, Map<String, Object> params, boolean flag1, boolean flag2,
                                       String fromnum, String tonum) {
        // The declared UTF-8 matches the encoding getInfo uses for the body.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><head>");
        element(xml, "modular", headModel.getModular());
        element(xml, "interface", headModel.getInterfaceName());
        element(xml, "flag1", String.valueOf(flag1));
        element(xml, "flag2", String.valueOf(flag2));
        // fromnum and tonum are checked separately, so either can be sent alone; a null one is
        // left out, not written empty.
        if (fromnum != null) {
            element(xml, "fromnum", fromnum);
        }
        if (tonum != null) {
            element(xml, "tonum", tonum);
        }
        xml.append("</head><body>");
        // Entries come out in the map's iteration order, so a LinkedHashMap keeps the caller's
        // order and a HashMap does not. Keys become element names without escaping, so they must
        // be valid XML names. A value goes through String.valueOf, so an Integer 12 under key num
        // is written as a num element holding 12.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                element(xml, entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return xml;
    }

    private static String end(StringBuilder xml) {
        return xml.append("</body></request>").toString();
    }

    private static void appendGoods(StringBuilder xml, ArrayList<GoodsModel> goodslist) {
        // A null list adds no goodslist element; an empty list still adds an empty one.
        if (goodslist == null) {
            return;
        }
        xml.append("<goodslist>");
        for (GoodsModel goods : goodslist) {
            xml.append("<goods>");
            element(xml, "goodskey", goods.getGoodskey());
            element(xml, "discountruledetail", goods.getDiscount());
            xml.append("</goods>");
        }
        xml.append("</goodslist>");
    }

    // null写成空元素
    private static void element(StringBuilder xml, String name, String value) {
        if (value == null) {
            xml.append('<').append(name).append("/>");
            return;
        }
        xml.append('<').append(name).append('>');
        // Escapes one character at a time, so A&B<1 becomes A&amp;B&lt;1; all other characters
        // pass through unchanged.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<':
                    xml.append("&lt;");
                    break;
                case '>':
                    xml.append("&gt;");
                    break;
                case '&':
                    xml.append("&amp;");
                    break;
                case '"':
                    xml.append("&quot;");
                    break;
                case '\'':
                    xml.append("&apos;");
                    break;
                default:
                    xml.append(c);
            }
        }
        xml.append("</").append(name).append('>');
    }
}
