// Stand-in for the body segmentation service that CropActivity posts to, run on this machine by
// the tests: it takes the multipart upload (api_key, api_secret, image_file) and answers
// {"body_image": <the received image_file, base64>} with a Content-Length, or, when started with
// false, a JSON reply without body_image.
package garnotix.girl.friend.photo.editor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SegmentServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final boolean answerWithImage;
    private volatile Map<String, String> fields = new HashMap<>();
    private volatile byte[] fileBytes;

    private SegmentServer(boolean answerWithImage) throws IOException {
        this.answerWithImage = answerWithImage;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/segment", this::handle);
        server.start();
    }

    public static SegmentServer start() throws IOException {
        return new SegmentServer(true);
    }

    public static SegmentServer start(boolean answerWithImage) throws IOException {
        return new SegmentServer(answerWithImage);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char and back, so the file part's bytes survive.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> received = new HashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (headers.contains("filename=")) {
                fileBytes = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                received.put(name.group(1), value);
            }
        }
        fields = received;
        String reply = answerWithImage && fileBytes != null
                ? "{\"body_image\":\"" + Base64.getEncoder().encodeToString(fileBytes) + "\"}"
                : "{\"error_message\":\"no body found\"}";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/segment";
    }

    /** The text fields of the last upload. */
    public Map<String, String> fields() {
        return fields;
    }

    /** The image_file bytes of the last upload. */
    public byte[] fileBytes() {
        return fileBytes;
    }

    public void stop() {
        server.stop(0);
    }
}
