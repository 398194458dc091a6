/*
 * Stand-in for the company's server, which can't be had: a small working replacement
 * that the app's data services talk to (the README names it).
 *
 * Start from the repository root (JDK 11+, no build needed):
 *     java stubs/server/AppServer.java PORT OUTBOX_DIR
 * It listens on 127.0.0.1:PORT only. Its data folder is stubs/server under the working
 * directory (the repository root): master.json, profile.json and files/ are served as they are.
 * Unique ids, GCM ids and promotion codes live in memory (GCM ids are also appended to
 * OUTBOX_DIR/gcm.txt); each mail is written whole to OUTBOX_DIR/mail-N.json.
 *
 *   GET  /master        master tables (master.json)
 *   GET  /profile       brochure tables (profile.json)
 *   GET  /files/NAME    logo, banner and brochure page files; 404 when missing
 *   POST /uniqueid      {"custImei":..}         -> {"custId":N}, the same id for the same imei
 *   POST /gcm           {"custId":..,"gcmId":..} -> {"status":"OK"}
 *   POST /promo         {"customer":{..},..}     -> {"promotionCode":".."}, a new code each time
 *   POST /mail          {..the mail..}           -> {"status":"OK"}
 * Errors answer 4xx/5xx with {"status":"ERROR","message":".."}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    static final Path DATA_DIR = Paths.get("stubs", "server");
    static final Path FILES_DIR = DATA_DIR.resolve("files").toAbsolutePath().normalize();

    static final Map<String, Long> customerIds = new HashMap<>();
    static final Map<String, String> gcmIds = new HashMap<>();
    static final Map<String, String> promotionCodes = new LinkedHashMap<>();
    static final Random random = new Random();
    static Path outbox;
    static int mailCount;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/AppServer.java PORT OUTBOX_DIR");
            System.exit(2);
        }
        if (!Files.isRegularFile(DATA_DIR.resolve("master.json"))) {
            System.err.println("stubs/server/master.json not found: start from the repository root");
            System.exit(2);
        }
        outbox = Files.createDirectories(Paths.get(args[1]));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("AppServer on http://127.0.0.1:" + args[0] + "/, outbox " + outbox.toAbsolutePath());
    }

    /** One thread serves every request (the server's default executor), so no locking is needed. */
    static void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int status;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (route.equals("GET /master")) {
                status = sendFile(exchange, DATA_DIR.resolve("master.json"));
            } else if (route.equals("GET /profile")) {
                status = sendFile(exchange, DATA_DIR.resolve("profile.json"));
            } else if (route.startsWith("GET /files/")) {
                Path file = FILES_DIR.resolve(route.substring("GET /files/".length())).normalize();
                status = file.startsWith(FILES_DIR) && Files.isRegularFile(file)
                        ? sendFile(exchange, file) : sendError(exchange, 404, "File not found");
            } else if (route.equals("POST /uniqueid")) {
                String imei = field(body, "custImei");
                if (imei == null) {
                    status = sendError(exchange, 400, "custImei missing");
                } else {
                    Long custId = customerIds.computeIfAbsent(imei, k -> 1000L + customerIds.size() + 1);
                    status = sendJson(exchange, 200, "{\"custId\":" + custId + "}");
                }
            } else if (route.equals("POST /gcm")) {
                String custId = String.valueOf(field(body, "custId"));
                String gcmId = field(body, "gcmId");
                if (gcmId == null) {
                    status = sendError(exchange, 400, "gcmId missing");
                } else {
                    gcmIds.put(custId, gcmId);
                    Files.writeString(outbox.resolve("gcm.txt"), custId + "\t" + gcmId + "\n",
                            StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    status = sendJson(exchange, 200, "{\"status\":\"OK\"}");
                }
            } else if (route.equals("POST /promo")) {
                if (!body.contains("\"customer\"")) {
                    status = sendError(exchange, 400, "customer missing");
                } else {
                    String code = "PROMO" + (promotionCodes.size() + 1);
                    for (int i = 0; i < 4; i++) {
                        code += (char) ('A' + random.nextInt(26));
                    }
                    promotionCodes.put(code, body);
                    status = sendJson(exchange, 200, "{\"promotionCode\":\"" + code + "\"}");
                }
            } else if (route.equals("POST /mail")) {
                if (body.isBlank()) {
                    status = sendError(exchange, 400, "mail body missing");
                } else {
                    Path mail;
                    do {
                        mail = outbox.resolve("mail-" + (++mailCount) + ".json");
                    } while (Files.exists(mail));
                    Files.writeString(mail, body, StandardCharsets.UTF_8);
                    status = sendJson(exchange, 200, "{\"status\":\"OK\"}");
                }
            } else {
                status = sendError(exchange, 404, "No such endpoint: " + route);
            }
        } catch (Exception e) {
            status = sendError(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
        System.out.println(route + " -> " + status);
    }

    /** A string or number field of a flat JSON body, e.g. "custImei":"123" or "custId":5; null when absent. */
    static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))").matcher(body);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    static int sendFile(HttpExchange exchange, Path file) throws IOException {
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        return send(exchange, 200, type, Files.readAllBytes(file));
    }

    static int sendJson(HttpExchange exchange, int status, String json) throws IOException {
        return send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static int sendError(HttpExchange exchange, int status, String message) throws IOException {
        String text = message.replace("\\", "\\\\").replace("\"", "\\\"");
        return sendJson(exchange, status, "{\"status\":\"ERROR\",\"message\":\"" + text + "\"}");
    }

    static int send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }
}
