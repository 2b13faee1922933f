package stylingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the styling server, which is not available here: an HTTP server on a loopback
 * port. POST /style?style=N with a picture answers a PNG computed from it and the style number.
 * The AI styling itself is not rebuilt: each style is a plain colour transform (a duotone in the
 * style's own hue).
 */
public final class StylingServer implements AutoCloseable {
    private final HttpServer server;

    private StylingServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given loopback port; 0 picks a free one. */
    public static StylingServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/style", StylingServer::handle);
        server.setExecutor(Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "styling-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return new StylingServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The colour that a pixel becomes in the given style. */
    public static int transform(int rgb, int style) {
        Color tint = Color.getHSBColor((style * 0.137f) % 1f, 0.8f, 1f);
        float light = (0.299f * ((rgb >> 16) & 0xFF) + 0.587f * ((rgb >> 8) & 0xFF) + 0.114f * (rgb & 0xFF)) / 255f;
        return 0xFF000000 | Math.round(tint.getRed() * light) << 16 | Math.round(tint.getGreen() * light) << 8
                | Math.round(tint.getBlue() * light);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String query = exchange.getRequestURI().getQuery();
            BufferedImage picture = ImageIO.read(exchange.getRequestBody());
            if (!"POST".equals(exchange.getRequestMethod()) || query == null || !query.matches("style=\\d+")
                    || picture == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            int style = Integer.parseInt(query.substring("style=".length()));
            BufferedImage styled = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    styled.setRGB(x, y, transform(picture.getRGB(x, y), style));
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(styled, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the server on its own: java stylingserver.StylingServer [port]. */
    public static void main(String[] args) throws IOException {
        StylingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Styling server at " + server.url());
    }
}
