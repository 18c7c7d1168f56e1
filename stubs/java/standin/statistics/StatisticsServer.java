// Stand-in for the acceptance-statistics server that AgrHttpSender posts to. It is not the maker's
// server: a small HTTP server on 127.0.0.1 that keeps the JSON body of every POST and answers 200.
// The app reaches it through the "agr_statistics_url" setting (default preferences, with the string
// of that name as its default) that ShareLinksUrlProvider reads; the server takes that address's port.
package standin.statistics;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatisticsServer {

    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    private StatisticsServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1, on the port of the address given (the setting).
     */
    public static StatisticsServer start(String address) throws IOException {
        final int port = new URL(address).getPort();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final StatisticsServer statistics = new StatisticsServer(server);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                statistics.received.add(readAll(exchange.getRequestBody()));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
        return statistics;
    }

    private static String readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * The JSON bodies received so far, oldest first.
     */
    public List<String> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }
}
