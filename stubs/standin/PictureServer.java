/*
 * Stands in for the cloud picture server (the image URLs CloudLoader hands to Glide): a small HTTP
 * server on this machine's loopback address that answers GET /<name> with the file <name> of a
 * folder. The settings standin.pictures.dir (folder) and standin.pictures.port (0: any free port)
 * give folder and port.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class PictureServer {
    private final HttpServer server;

    public PictureServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                byte[] data = Files.readAllBytes(file.toPath());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** A server for the folder and port the settings name. */
    public static PictureServer fromSettings() throws IOException {
        return new PictureServer(new File(System.getProperty("standin.pictures.dir", ".")),
                Integer.getInteger("standin.pictures.port", 0));
    }

    /** The URL of a file of the folder. */
    public String url(String name) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }
}
