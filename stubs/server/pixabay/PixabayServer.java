/*
 * Stand-in for the Pixabay API and its image files, which can't be reached here. A small HTTP
 * server on this machine that answers GET /api/ as Pixabay does for what the app asks (id,
 * category, page, per_page) from the photos in photos.csv beside this file, and serves each
 * photo's image as a PNG of the photo's colour at its size (large images at twice the size).
 *
 * Start it by itself (Java 11 or later), from the project's root:
 *   java stubs/server/pixabay/PixabayServer.java 8080
 * and point the app at it with -Dpixabay.url=http://127.0.0.1:8080/api/
 */
package pixabay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PixabayServer {
    private static final Pattern IMAGE = Pattern.compile("/images/(\\d+)_(web|large)\\.png");
    private final HttpServer server;
    private final List<String[]> photos = new ArrayList<>();
    private final List<String> columns;

    private PixabayServer(int port, Path data) throws IOException {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        columns = List.of(lines.get(0).split(","));
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) {
                photos.add(line.split(","));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on the port (0 for any free one) with the photos of the data file. */
    public static PixabayServer start(int port, Path data) throws IOException {
        return new PixabayServer(port, data);
    }

    /** The API's base address, as the app's pixabay.url setting takes it. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private String field(String[] photo, String column) {
        return photo[columns.indexOf(column)];
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        if (path.equals("/api/") || path.equals("/api")) {
            answerApi(exchange);
        } else if (image.matches() && find(image.group(1)) != null) {
            String[] photo = find(image.group(1));
            int times = image.group(2).equals("large") ? 2 : 1;
            BufferedImage picture = new BufferedImage(times * Integer.parseInt(field(photo, "width")),
                    times * Integer.parseInt(field(photo, "height")), BufferedImage.TYPE_INT_RGB);
            Graphics graphics = picture.getGraphics();
            graphics.setColor(new Color(Integer.parseInt(field(photo, "color"), 16)));
            graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String[] find(String id) {
        for (String[] photo : photos) {
            if (field(photo, "id").equals(id)) {
                return photo;
            }
        }
        return null;
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // Only id, category, page and per_page change the answer, and parameters such as key and q
        // are ignored. Pixabay instead rejects a request without a valid key and filters hits by
        // the q search term.
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        List<String[]> matches = new ArrayList<>();
        for (String[] photo : photos) {
            if (query.containsKey("id") ? field(photo, "id").equals(query.get("id"))
                    : !query.containsKey("category") || field(photo, "category").equalsIgnoreCase(query.get("category"))) {
                matches.add(photo);
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
        int from = (page - 1) * perPage;
        if (page < 1 || (page > 1 && from >= matches.size())) {
            send(exchange, 400, "text/plain", "[ERROR 400] \"page\" is out of valid range.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        // totalHits always equals total here. Pixabay caps totalHits at the images the API will
        // return, by default at most 500.
        StringBuilder json = new StringBuilder("{\"total\":" + matches.size() + ",\"totalHits\":" + matches.size() + ",\"hits\":[");
        List<String[]> hits = matches.subList(Math.min(from, matches.size()), Math.min(from + perPage, matches.size()));
        for (String[] photo : hits) {
            String id = field(photo, "id");
            // Each hit carries only these fields. Pixabay's hits also include others, such as
            // type, previewURL, user_id and userImageURL.
            json.append(photo == hits.get(0) ? "{" : ",{")
                    .append("\"id\":").append(id)
                    .append(",\"pageURL\":\"").append(base).append("photos/").append(id).append("/\"")
                    .append(",\"tags\":\"").append(field(photo, "tags").replace("\\", "\\\\").replace("\"", "\\\"")).append('"')
                    .append(",\"webformatURL\":\"").append(base).append("images/").append(id).append("_web.png\"")
                    .append(",\"webformatWidth\":").append(field(photo, "width"))
                    .append(",\"webformatHeight\":").append(field(photo, "height"))
                    .append(",\"largeImageURL\":\"").append(base).append("images/").append(id).append("_large.png\"");
            for (String count : new String[]{"views", "downloads", "favorites", "likes", "comments"}) {
                json.append(",\"").append(count).append("\":").append(field(photo, count));
            }
            json.append(",\"user\":\"").append(field(photo, "user")).append("\"}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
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
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/pixabay/photos.csv");
        System.out.println("Pixabay stand-in at " + start(port, data).apiUrl());
    }
}
