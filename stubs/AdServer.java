/*
 * Stand-in for the ad server that MainActivity.showAds asks (http://www.ads-host.example/data_limiter/test.php),
 * which can't be had here. Not the real ad service: it answers "no" when it was given no image, and
 * else "ad%<url of the image>", and serves that image from the file it was given.
 *
 * Run: java stubs/AdServer.java [image file] [port, 80 by default]
 * The app's host name reaches it through the line "127.0.0.1 www.ads-host.example" in /etc/hosts.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdServer {
    public static void main(String[] args) throws IOException {
        Path image = args.length > 0 ? Path.of(args[0]) : null;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/data_limiter/test.php", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String body = image == null ? "no" : "ad%http://" + host + "/data_limiter/ad.png";
            send(exchange, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        });
        if (image != null) {
            server.createContext("/data_limiter/ad.png",
                    exchange -> send(exchange, "image/png", Files.readAllBytes(image)));
        }
        server.start();
        System.out.println("Ad server stand-in on port " + port + (image == null ? ", no ad" : ", serving " + image));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
