/*
 * Replacement for the school's API server, which can't be had here: a small HTTPS server on the
 * JDK alone that answers each call the app makes from the plain data files in one folder.
 * It listens on 127.0.0.1:443; the app's host names reach it through the hosts file beside this
 * folder (jdk.net.hosts.file), and its certificate through truststore.p12 (javax.net.ssl.trustStore).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\w.]+))");
    private static HttpsServer running;
    private static volatile Path data;

    /** Serves the data folder, starting the server once for this class loader. */
    public static synchronized void start(Path folder) throws Exception {
        data = folder;
        if (running != null) {
            return;
        }
        Path here = Paths.get("stubs/server");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(here.resolve("server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return; // already serving, started from another class loader in this JVM
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        running = server;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("Serving https://api.example/ on 127.0.0.1:443");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/afile/")) {
            String name = path.substring("/afile/".length());
            Path file = data.resolve(name);
            if (name.contains("/") || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, Files.readAllBytes(file), "application/octet-stream");
            }
            return;
        }
        Map<String, String> request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String call = exchange.getRequestURI().getQuery();
        String answer;
        if ("banner".equals(call)) {
            answer = ok(select("packages", "featured", "1", null, null));
        } else if ("classall".equals(call)) {
            answer = ok(table("classes"));
        } else if ("liveclasses".equals(call)) {
            answer = ok(select("packages", "pack_type", request.get("class_type"), "idclass", request.get("idclass")));
        } else if ("packdetail".equals(call)) {
            List<Map<String, String>> found = select("packages", "idpack", request.getOrDefault("idpack", ""), null, null);
            answer = found.isEmpty() ? code("404", "Package not found") : ok(found);
        } else if ("login".equals(call)) {
            answer = login(request);
        } else if ("version".equals(call)) {
            answer = "{\"code\":\"200\",\"msg\":" + quote(Files.readString(data.resolve("version.txt")).trim()) + "}";
        } else {
            answer = code("404", "Unknown call");
        }
        send(exchange, answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String login(Map<String, String> request) throws IOException {
        for (Map<String, String> user : table("users")) {
            if (user.get("username").equals(request.get("username")) && user.get("password").equals(request.get("password"))) {
                StringBuilder json = new StringBuilder("{\"code\":\"200\"");
                for (String key : new String[]{"memid", "school_name", "senderid", "type"}) {
                    json.append(',').append(quote(key)).append(':').append(quote(user.get(key)));
                }
                List<Map<String, String>> students = select("students", "memid", user.get("memid"), null, null);
                for (Map<String, String> student : students) {
                    student.remove("memid");
                }
                return json.append(",\"msg\":").append(array(students)).append('}').toString();
            }
        }
        return code("401", "Wrong user name or password");
    }

    /** The rows whose column equals the value, for each of up to two columns; "0" or none means any. */
    private static List<Map<String, String>> select(String name, String column, String value, String column2, String value2) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(name)) {
            if (matches(row, column, value) && matches(row, column2, value2)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean matches(Map<String, String> row, String column, String value) {
        return column == null || value == null || value.equals("0") || value.equals(row.get(column));
    }

    /** A tab-separated file of the data folder, its first line naming the columns. */
    private static List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(name + ".tsv"), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** The string and number fields of a flat JSON object. */
    static Map<String, String> parse(String body) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(body);
        while (m.find()) {
            fields.put(m.group(1), m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3));
        }
        return fields;
    }

    private static String ok(List<Map<String, String>> rows) {
        return "{\"code\":\"200\",\"msg\":" + array(rows) + "}";
    }

    private static String code(String code, String msg) {
        return "{\"code\":" + quote(code) + ",\"msg\":" + quote(msg) + "}";
    }

    private static String array(List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            json.append(json.length() > 1 ? "," : "").append('{');
            String separator = "";
            for (Map.Entry<String, String> cell : row.entrySet()) {
                json.append(separator).append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
                separator = ",";
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
