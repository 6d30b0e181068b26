// Stand-in for the merchant backend: its in-memory store, tables of rows (field -> value) plus files by path,
// seeded from stubs/server/seed.xml; calls read and write it, tests read it.
package stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Each element under the root is a row of the table it is named after; <file path="..."> holds a file. */
    static Store seed(String path) {
        Store store = new Store();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                    .getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) {
                    continue;
                }
                Element e = (Element) n;
                if (e.getTagName().equals("file")) {
                    store.putFile(e.getAttribute("path"), e.getTextContent().getBytes(StandardCharsets.UTF_8));
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                NamedNodeMap attributes = e.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    row.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
                }
                store.insert(e.getTagName(), row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't read seed " + new File(path).getAbsolutePath(), e);
        }
        return store;
    }

    /** Copies of the table's rows, in insertion order. */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** A copy of the first row whose field equals value, or null. */
    public synchronized Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(field))) {
                return new LinkedHashMap<>(row);
            }
        }
        return null;
    }

    public synchronized void insert(String table, Map<String, String> row) {
        table(table).add(new LinkedHashMap<>(row));
    }

    /** Replaces the row with the same key field value, or inserts it. */
    public synchronized void put(String table, String keyField, Map<String, String> row) {
        List<Map<String, String>> rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (row.get(keyField).equals(rows.get(i).get(keyField))) {
                rows.set(i, new LinkedHashMap<>(row));
                return;
            }
        }
        rows.add(new LinkedHashMap<>(row));
    }

    /** Removes the rows whose key field equals key; tells whether any was there. */
    public synchronized boolean remove(String table, String keyField, String key) {
        return table(table).removeIf(row -> key != null && key.equals(row.get(keyField)));
    }

    /** Signs the account in: a new session row (token, account, shopkey); returns the token. */
    public synchronized String signIn(Map<String, String> account) {
        Map<String, String> session = new LinkedHashMap<>();
        session.put("token", "T" + java.util.UUID.randomUUID().toString().replace("-", ""));
        session.put("account", account.get("account"));
        session.put("shopkey", account.get("shopkey"));
        insert("session", session);
        return session.get("token");
    }

    /** The signed-in session of a token (token, account, shopkey), or null. */
    public synchronized Map<String, String> session(String token) {
        return find("session", "token", token);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public synchronized void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    private List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }
}
