// Stand-in for the wallpaper API server, which can't be had here: it serves pages of the
// wallpapers listed in data/wallpapers.json, as RMainPojo reads them, and their images, on a
// loopback port. GET /wallpapers?span=N&page=P answers page P of N items with status 1, and a
// page past the last with status 0; GET /images/<file> answers the image.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class WallpaperServer {
    private WallpaperServer() {
    }

    /** Starts the server on the loopback port given (0 picks a free one). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        JsonArray wallpapers = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "wallpapers.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
        server.createContext("/wallpapers", exchange -> {
            Map<String, Integer> query = query(exchange.getRequestURI());
            int span = Math.max(1, query.getOrDefault("span", 3));
            int page = Math.max(1, query.getOrDefault("page", 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * span; i < Math.min(page * span, wallpapers.size()); i++) {
                JsonObject item = wallpapers.get(i).getAsJsonObject().deepCopy();
                String image = base + item.remove("file").getAsString();
                item.addProperty("image", image);
                item.addProperty("thumb", image);
                data.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", data.size() > 0 ? 1 : 0);
            body.addProperty("curPage", page);
            body.add("data", data);
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            File file = new File(dataDir, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static Map<String, Integer> query(URI uri) {
        Map<String, Integer> values = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                try {
                    values.put(parts[0], Integer.parseInt(parts[1]));
                } catch (RuntimeException ignored) {
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, dataDir);
        System.out.println("Wallpaper API on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
