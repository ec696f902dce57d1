package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Base of the servers under stubs/: the JDK's HTTP server on 127.0.0.1 (a free port), with a handler
 * per path, and a record of every request it received. Runs and tests start it; the code under
 * test reaches it through its settings.
 */
public class StandInServer {

    /** One received request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A request header, or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The body (or, when the body is empty, the query) read as form fields. */
        public Map<String, String> form() {
            return parseForm(body == null || body.isEmpty() ? query : body);
        }
    }

    /** What a handler answers. */
    public static final class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public Response(int status, String body, String contentType) {
            this(status, body == null ? null : body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        public static Response json(String body) {
            return new Response(200, body, "application/json");
        }
    }

    /** Answers the requests of one path. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    /** Starts the plain HTTP listener on 127.0.0.1. */
    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the handler of a path (exact match, without the query; a path ending in "/" takes the paths below it). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Every request received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received on one path. */
    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : received()) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    protected void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery(),
                new LinkedHashMap<>(exchange.getRequestHeaders()), read(exchange.getRequestBody()));
        received.add(request);
        Response response;
        Handler handler = handlers.get(request.path);
        if (handler == null && request.path.lastIndexOf('/') > 0) {
            handler = handlers.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
        }
        try {
            response = handler == null ? new Response(404, "{\"status\":0,\"message\":\"Not found\"}", "application/json")
                    : handler.handle(request);
        } catch (Exception e) {
            response = new Response(500, "{\"status\":0,\"message\":\"" + e + "\"}", "application/json");
        }
        byte[] bytes = response.body == null ? new byte[0] : response.body;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" (URL-encoded) into an ordered map. */
    public static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key.trim(), StandardCharsets.UTF_8), URLDecoder.decode(value.trim(), StandardCharsets.UTF_8));
        }
        return out;
    }
}
