// Stand-in for the merchant backend: one request XML as common.XmlUtils writes it
// (<request><head><modular/><interface/><flag1/><flag2/>[<fromnum/><tonum/>]</head><body>params and lists</body></request>).
package stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    private final Element head;
    private final Element body;

    private Request(Element head, Element body) {
        this.head = head;
        this.body = body;
    }

    static Request parse(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        return new Request(child(root, "head"), child(root, "body"));
    }

    /** "modular/interface", the key calls are registered under. */
    public String call() {
        return head("modular") + "/" + head("interface");
    }

    /** A head field (modular, interface, flag1, flag2, fromnum, tonum); null when absent. */
    public String head(String name) {
        Element e = child(head, name);
        return e == null ? null : e.getTextContent();
    }

    /** The rows fromnum..tonum (1-based, inclusive) of the head; all when not sent. */
    public List<Map<String, String>> page(List<Map<String, String>> rows) {
        int from = head("fromnum") == null ? 1 : Integer.parseInt(head("fromnum"));
        int to = head("tonum") == null ? rows.size() : Integer.parseInt(head("tonum"));
        return rows.subList(Math.min(Math.max(from, 1) - 1, rows.size()), Math.min(to, rows.size()));
    }

    /** A body parameter; "" when sent as null, null when not sent. */
    public String param(String name) {
        Element e = child(body, name);
        return e == null ? null : e.getTextContent();
    }

    /** The repeated list elements of the body (e.g. "goods", "sku"), each as its fields. */
    public List<Map<String, String>> items(String tag) {
        List<Map<String, String>> items = new ArrayList<>();
        NodeList nodes = body.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Map<String, String> item = new HashMap<>();
            for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    item.put(n.getNodeName(), n.getTextContent());
                }
            }
            items.add(item);
        }
        return items;
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }
}
