// Stand-in for the app's remote server: stores comments and reports, answers the version check, grants no promotion.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Run: java stubs/server/Server.java [port] [dataDir]   (defaults: 8080, server-data)
 *
 * The app keeps its own address (http://feedback.example); start it with the JVM properties
 * -Dhttp.proxyHost=<this machine> -Dhttp.proxyPort=<port> so its requests come here. Requests
 * arrive with absolute URIs, so only the path is looked at:
 *   POST /board      form fields of a comment, log or crash report; appended as one JSON line to
 *                    <dataDir>/board.jsonl
 *   GET  /version    answers <dataDir>/version.json (written with defaults when absent; edit it to
 *                    change what the app is told)
 *   GET  /promotion  answers no promotion key (an empty body)
 */
public class Server {
    public static final String DEFAULT_VERSION_JSON = "{\"code\":0,\"minVersion\":124,\"currentVersion\":124,"
            + "\"recommendVersion\":124,\"recommendIntervalDay\":7,\"description\":\"New version is updated!\","
            + "\"logLevel\":\"v\",\"logAcceptVersion\":\"\",\"logSampling\":0}\n";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "server-data");
        HttpServer server = start(port, dir);
        System.out.println("Server listening on port " + server.getAddress().getPort() + ", data in " + dir.getAbsolutePath());
    }

    /**
     * Starts the server on port (0 picks a free one) with its files in dir and returns it; stop it
     * with server.stop(0).
     */
    public static HttpServer start(int port, final File dir) throws IOException {
        dir.mkdirs();
        File versionFile = new File(dir, "version.json");
        if (!versionFile.exists()) {
            Files.write(versionFile.toPath(), DEFAULT_VERSION_JSON.getBytes(StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "error: " + e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void handle(HttpExchange exchange, File dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/board".equals(path)) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("receivedAt", Instant.now().toString());
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
            String line = toJson(fields) + "\n";
            synchronized (Server.class) {
                Files.write(new File(dir, "board.jsonl").toPath(), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println("board: " + fields.get("tag") + " " + fields.get("message"));
            send(exchange, 200, "text/plain", "OK");
        } else if ("/version".equals(path)) {
            String json = new String(Files.readAllBytes(new File(dir, "version.json").toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", json);
        } else if ("/promotion".equals(path)) {
            send(exchange, 200, "text/plain", "");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    public static void parseForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static String toJson(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            quote(sb, field.getKey());
            sb.append(':');
            quote(sb, field.getValue());
        }
        return sb.append('}').toString();
    }

    public static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }

    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
