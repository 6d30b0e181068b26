// Stand-in for the merchant backend: answers the app's XML calls (and serves its files) on 127.0.0.1 at the ports
// of utils/XFJYUtils' URLs, from an in-memory Store seeded from stubs/server/seed.xml.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every XML path dispatches on the request's "modular/interface" to the Call registered for it.
 * Start once per JVM with {@link #start()}; alone with {@code mvn -B -ntp exec:java -Dexec.classpathScope=test}.
 */
public final class MerchantServer {

    /** One backend call: the request in, the reply XML out, computed from the store. */
    public interface Call {
        String answer(Request request, Store store);
    }

    /** One JSON GET of xtwl_interface_json: the path segments after the registered prefix (".html" cut off). */
    public interface JsonCall {
        String answer(String[] segments, Store store);
    }

    /** The XML interfaces of XFJYUtils, by port (several host names share a port, all on 127.0.0.1). */
    private static final Object[][] XML_PATHS = {
            {1080, "/xtwl_interface"},            // api1 read
            {1080, "/xtwl_sms_interface"},        // api2 sms
            {2080, "/xtwl_write_interface"},      // api1 write
            {5080, "/xtwl_push_manage"},          // api2 device register/bind
            {6080, "/xtwl_orders_interface"},     // api2 orders, refunds, settlement
            {6080, "/xtwl_logistics_interface"},  // api3 logistics
    };
    private static final String JSON_PATH = "/xtwl_interface_json/";
    private static final int[] PORTS = {80, 1080, 2080, 3080, 5080, 6080, 8082};

    private static final Map<String, Call> CALLS = new HashMap<>();
    private static final Map<String, JsonCall> JSON_CALLS = new HashMap<>();
    private static Store store;

    static {
        StartCalls.add();
        LoginCalls.add();
        ShopCalls.add();
        GoodsCalls.add();
        OrderCalls.add();
        PrintCalls.add();
        SettleCalls.add();
        ActivityCalls.add();
        MessageCalls.add();
    }

    private MerchantServer() {
    }

    /** Registers the call for "modular/interface". */
    static void add(String call, Call answer) {
        CALLS.put(call, answer);
    }

    /** Registers the JSON GET under its path prefix, e.g. "logoff" or "u_shop/queryShopHomeInfo". */
    static void addJson(String prefix, JsonCall answer) {
        JSON_CALLS.put(prefix, answer);
    }

    /** Starts the stand-in once per JVM (later calls do nothing) and returns its store. */
    public static synchronized Store start() throws IOException {
        if (store != null) {
            return store;
        }
        Store seeded = Store.seed(System.getProperty("stubserver.seed", "stubs/server/seed.xml"));
        Map<Integer, HttpServer> servers = new HashMap<>();
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            servers.put(port, server);
        }
        HttpHandler xml = exchange -> answerXml(exchange, seeded);
        for (Object[] path : XML_PATHS) {
            servers.get(path[0]).createContext((String) path[1], xml);
        }
        servers.get(3080).createContext(JSON_PATH, exchange -> answerJson(exchange, seeded));
        servers.get(8082).createContext("/apk", exchange -> answerFile(exchange, seeded));
        servers.get(8082).createContext("/", exchange -> ShopCalls.media(exchange, seeded));
        servers.get(80).createContext("/account/payment/orderflows.do", exchange -> OrderCalls.flows(exchange, seeded));
        for (HttpServer server : servers.values()) {
            server.start();
        }
        store = seeded;
        return store;
    }

    /** The running stand-in's store (null before start). */
    public static synchronized Store store() {
        return store;
    }

    private static void answerXml(HttpExchange exchange, Store store) throws IOException {
        try {
            Request request = Request.parse(exchange.getRequestBody());
            Call call = CALLS.get(request.call());
            if (call == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no call " + request.call()).getBytes("UTF-8"));
            } else {
                send(exchange, 200, "text/xml; charset=UTF-8", call.answer(request, store).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void answerJson(HttpExchange exchange, Store store) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(JSON_PATH.length()).replaceAll("\\.html$", "");
        for (Map.Entry<String, JsonCall> call : JSON_CALLS.entrySet()) {
            if (path.startsWith(call.getKey() + "/")) {
                String[] segments = path.substring(call.getKey().length() + 1).split("/");
                send(exchange, 200, "application/json; charset=UTF-8", call.getValue().answer(segments, store).getBytes("UTF-8"));
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=UTF-8", ("no call " + path).getBytes("UTF-8"));
    }

    private static void answerFile(HttpExchange exchange, Store store) throws IOException {
        byte[] file = store.file(exchange.getRequestURI().getPath());
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", file);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Merchant backend stand-in on 127.0.0.1, ports 80 1080 2080 3080 5080 6080 8082; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
