// Stand-in for the cross-promotion backend, run on this machine by the start and the tests: it
// answers GET splash_45/<build> and exit_45/<build> with the catalogue in stubs/servers/catalogue.json
// and takes the install report POST, keeping what it received.
package garnotix.girl.friend.photo.editor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrossPromoServer {
    public static final String INSTALL_PATH = "/service/register/app";

    private final HttpServer server;
    private volatile byte[] catalogue;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> installReports = new CopyOnWriteArrayList<>();

    private CrossPromoServer() throws IOException {
        catalogue = Files.readAllBytes(Paths.get("stubs/servers/catalogue.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CrossPromoServer start() throws IOException {
        return new CrossPromoServer();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        int status = 404;
        if (exchange.getRequestMethod().equals("GET") && path.matches("/(splash|exit)_45/\\d+")) {
            status = 200;
            body = catalogue;
        } else if (exchange.getRequestMethod().equals("POST") && path.equals(INSTALL_PATH)) {
            status = 200;
            installReports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers later catalogue requests with this body in place of the data file's. */
    public void setCatalogue(String body) {
        catalogue = body.getBytes(StandardCharsets.UTF_8);
    }

    /** The address HttpFetcher.baseUrl points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The address AppSettings.serviceUrl points at. */
    public String installUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + INSTALL_PATH;
    }

    /** Every request so far, as "METHOD /path". */
    public List<String> requests() {
        return requests;
    }

    /** The form bodies of the install reports received so far. */
    public List<String> installReports() {
        return installReports;
    }

    public void stop() {
        server.stop(0);
    }
}
