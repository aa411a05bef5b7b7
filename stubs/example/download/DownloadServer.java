// Stand-in for the download server of CheckSpeed's test file, http://download.example/images/200.png,
// which these machines can't reach (stubs/, not the real server). It serves a PNG of over 1 MiB on
// 127.0.0.1 at a steady rate; the JVM's http.proxyHost and http.proxyPort settings send the app's
// fixed URL to it.
package example.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;

import javax.imageio.ImageIO;

public class DownloadServer implements Closeable {

    /**
     * The rate it sends at. On loopback the file would otherwise arrive within one of CheckSpeed's
     * 300 ms progress intervals.
     */
    static final int BYTES_PER_SECOND = 1024 * 1024;

    private final byte[] file = testImage();
    private final HttpServer server;

    public DownloadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/images/200.png", this::send);
        server.start();
    }

    /** The port it listens on, for http.proxyPort. */
    public int port() {
        return server.getAddress().getPort();
    }

    private void send(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, file.length);
        int chunk = BYTES_PER_SECOND / 20;
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = 0; at < file.length; at += chunk) {
                out.write(file, at, Math.min(chunk, file.length - at));
                out.flush();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A 640 x 600 picture of random pixels: noise does not compress, so its PNG passes 1 MiB. */
    private static byte[] testImage() {
        BufferedImage image = new BufferedImage(640, 600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(200);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
