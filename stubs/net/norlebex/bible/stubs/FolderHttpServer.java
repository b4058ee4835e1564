// Stand-in for the version server and the media server (see the class comment and the README).
package net.norlebex.bible.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the two servers the app calls and that can't be had here: the version server
 * (http://version.example/app/version.txt, holding {"versionCode": N}) and the media server
 * (http://media.example/tong/wma/norlebex%20(N).wma). It serves the files of one folder on
 * 127.0.0.1, by the last part of the requested path, and answers 404 for a name the folder lacks.
 * The app reaches it through the JVM's HTTP proxy setting, so the URLs in the app stay as they
 * are: see {@link #useAsProxy()}.
 *
 * <p>Run alone: {@code java FolderHttpServer <folder> [port]}.
 */
public class FolderHttpServer {

    static {
        // Answers small files at once instead of waiting on the client's delayed acknowledgement.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final File folder;
    private final HttpServer server;
    private final AtomicInteger answered = new AtomicInteger();

    public FolderHttpServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!file.exists()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            answered.incrementAndGet();
            exchange.close();
        }
    }

    /** How many requests have been answered so far, whatever the answer was. */
    public int answered() {
        return answered.get();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's plain HTTP requests, to whatever host, to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FolderHttpServer server = new FolderHttpServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("serving " + args[0] + " on 127.0.0.1:" + server.port());
    }
}
