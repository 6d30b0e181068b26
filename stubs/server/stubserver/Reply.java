// Stand-in for the merchant backend: builds a reply XML,
// <response><head><resultcode/><resultdesc/></head><body>...</body></response>; the app's analysis classes read tags by name.
package stubserver;

import java.util.Map;

public final class Reply {

    private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><head>");

    private Reply(String resultcode, String resultdesc) {
        add("resultcode", resultcode).add("resultdesc", resultdesc);
        xml.append("</head><body>");
    }

    /** A reply with its result code first (the analyses read it before the data). */
    public static Reply of(String resultcode, String resultdesc) {
        return new Reply(resultcode, resultdesc);
    }

    /** A reply for the parsers that read the code as <resultCode>: that element follows the usual head. */
    public static Reply camel(String resultcode, String resultdesc) {
        return of(resultcode, resultdesc).add("resultCode", resultcode);
    }

    public Reply open(String tag) {
        xml.append('<').append(tag).append('>');
        return this;
    }

    public Reply close(String tag) {
        xml.append("</").append(tag).append('>');
        return this;
    }

    public Reply add(String tag, String value) {
        open(tag);
        String v = value == null ? "" : value;
        xml.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        return close(tag);
    }

    /** The named fields of a store row, in that order. */
    public Reply fields(Map<String, String> row, String... names) {
        for (String name : names) {
            add(name, row.get(name));
        }
        return this;
    }

    /** Only the named fields that hold a value: the analyses read an empty tag as the text "null". */
    public Reply present(Map<String, String> row, String... names) {
        for (String name : names) {
            String value = row.get(name);
            if (value != null && !value.isEmpty()) {
                add(name, value);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return xml + "</body></response>";
    }
}
