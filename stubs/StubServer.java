/*
 * Stand-in server for the servers the app calls, which can't be reached here: the app server
 * (server.example/123supermind/*.php), YouTube's oEmbed, Twitch's streams API and a publisher's
 * JSON files. Run from the project's root as `java stubs/StubServer.java`: HTTPS on 127.0.0.1:443
 * with stubs/keystore.p12; the test JVM reaches it by the app's own URLs through stubs/hosts and
 * stubs/truststore.p12. Its answers come from the files in stubs/data and the users it has kept.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final Path data = Path.of("stubs", "data");
    static final Set<String> users = new HashSet<>();

    public static void main(String[] args) throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream("stubs/keystore.p12"), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("Stand-in server on https://127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String php = path.startsWith("/123supermind/") ? path.substring("/123supermind/".length()) : "";
            String code = query.getOrDefault("code", "");
            boolean badCode = code.isEmpty() || code.equals("null");
            String uid = query.getOrDefault("uid", "");

            // YouTube's real oEmbed answer carries more fields than title, such as author_name,
            // thumbnail_url and html; this stub sends title alone and ignores any format
            // parameter.
            if (path.equals("/oembed")) {
                String url = query.getOrDefault("url", "");
                String title = table("oembed.tsv").get(url.substring(url.indexOf("v=") + 2));
                if (title == null) {
                    send(exchange, 404, "Not Found");
                } else {
                    send(exchange, 200, "{\"title\":\"" + title.replace("\"", "\\\"") + "\"}");
                }
            } else if (path.startsWith("/kraken/streams/")) {
                // Twitch's API refuses requests without a Client-ID header and describes a live
                // stream with many fields, such as viewers and game; this stub reads no headers,
                // and its stream object holds only _id and the channel's name.
                String channel = path.substring("/kraken/streams/".length());
                String id = table("twitch.tsv").get(channel);
                send(exchange, 200, id == null ? "{\"stream\":null}"
                        : "{\"stream\":{\"_id\":" + id + ",\"channel\":{\"name\":\"" + channel + "\"}}}");
            } else if (php.equals("insertnewuser.php")) {
                if (badCode || uid.isEmpty()) {
                    send(exchange, 200, "error: no valid code");
                } else {
                    users.add(uid);
                    send(exchange, 200, "ok");
                }
            } else if (php.equals("notifyshared.php")) {
                send(exchange, 200, badCode || !users.contains(uid) ? "error: unknown user" : "ok");
            } else if (php.equals("download_video_data.php")) {
                send(exchange, 200, badCode ? "error: no valid code" : Files.readString(data.resolve("videos.json")));
            } else if (php.equals("checkUserClicks.php")) {
                send(exchange, 200, table("clicks.tsv").getOrDefault(uid, "0"));
            } else if (php.equals("checkonline.php")) {
                send(exchange, 200, "123".equals(query.get("seccode")) ? "ok" : "error");
            } else {
                Path file = data.resolve("publisher" + path);
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readString(file));
                } else {
                    send(exchange, 404, "Not Found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** A data file of lines "key<TAB>value". */
    static Map<String, String> table(String name) throws Exception {
        Map<String, String> table = new HashMap<>();
        for (String line : Files.readAllLines(data.resolve(name))) {
            String[] cells = line.split("\t", 2);
            if (cells.length == 2) {
                table.put(cells[0], cells[1]);
            }
        }
        return table;
    }

    static void send(HttpExchange exchange, int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
