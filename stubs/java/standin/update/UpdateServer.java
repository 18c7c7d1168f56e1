// Stand-in for the KSN base update server (reached by UpdateEngine through the "update_url" setting
// of updcfg.xml). It is not the maker's service: a small HTTP server on 127.0.0.1 (on that setting's
// port) that serves the files of one folder by their path, and answers 404 for anything else.
package standin.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public final class UpdateServer {

    private final HttpServer server;
    private final File root;

    private UpdateServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /**
     * Serves the files under root on the port of address (the setting); for example root/KSNM/index
     * is GET /KSNM/index.
     */
    public static UpdateServer start(File root, String address) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(address).getPort()), 0);
        UpdateServer update = new UpdateServer(server, root.getCanonicalFile());
        server.createContext("/", update::handle);
        server.start();
        return update;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
