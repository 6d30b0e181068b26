// Stand-in for a network receipt printer (a device, not the backend): it listens on 127.0.0.1 at the port a shop's
// printer setting names (macdetail "ip,port", read by utils/PrintTools.netPrint) and keeps the bytes of each print job
// (one connection, closed by the sender) as it received them.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class NetPrinter {

    private final ServerSocket server;
    private final List<byte[]> jobs = new ArrayList<>();

    private NetPrinter(ServerSocket server) {
        this.server = server;
    }

    /** Switches a printer on at macdetail "ip,port" (an address of this machine). */
    public static NetPrinter at(String macdetail) throws IOException {
        String[] ipPort = macdetail.split(",");
        NetPrinter printer = new NetPrinter(new ServerSocket(Integer.parseInt(ipPort[1]), 0,
                InetAddress.getByName(ipPort[0])));
        Thread thread = new Thread(printer::serve, "netprinter");
        thread.setDaemon(true);
        thread.start();
        return printer;
    }

    /** The jobs received so far, in order. */
    public synchronized List<byte[]> jobs() {
        return new ArrayList<>(jobs);
    }

    /** Switches the printer off. */
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    job.write(buffer, 0, n);
                }
                synchronized (this) {
                    jobs.add(job.toByteArray());
                }
            } catch (IOException e) {
                // closed
            }
        }
    }
}
