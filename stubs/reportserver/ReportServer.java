/*
 * Stand-in for the support-report server, for runs and tests on this machine (the real server can't be had).
 * It listens on 127.0.0.1, takes each report the app POSTs to /reports (components/support/ReportService),
 * stores its body as <store folder>/<key>.json and answers {"key":"<key>"} with a new key. While a file
 * <store folder>/refuse exists it refuses every report (HTTP 503, nothing stored).
 *   java stubs/reportserver/ReportServer.java <store folder> [port]
 * Port 0 takes a free port; the default is 8642, where ReportService.reportUrl points. The first line on
 * stdout is the address it listens on, e.g. "http://127.0.0.1:8642/reports".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class ReportServer {

    public static void main(String[] args) throws IOException {
        File store = new File(args[0]);
        store.mkdirs();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/reports", exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer(exchange, 405, "{\"error\":\"POST a report\"}");
                } else if (new File(store, "refuse").exists()) {
                    answer(exchange, 503, "{\"error\":\"refused\"}");
                } else {
                    String key = UUID.randomUUID().toString().substring(0, 8);
                    try (InputStream body = exchange.getRequestBody()) {
                        Files.copy(body, new File(store, key + ".json").toPath());
                    }
                    answer(exchange, 200, "{\"key\":\"" + key + "\"}");
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/reports");
        System.out.flush();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
