// Stand-in for the app-data back end (not served here): a local HTTP server that answers
// GET /appdata/<package> (ApiInterface.getAppData) with <package>.json from its data folder
// and GET /<file> with that file from the same folder (the images the JSON names); 404 otherwise.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class AppDataServer {

    /** Arguments: port, data folder. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("app data on http://127.0.0.1:" + args[0] + "/ from " + args[1]);
    }

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith("/appdata/") ? path.substring(9) + ".json" : path.substring(1);
            File file = new File(dir, name);
            if (!"GET".equals(exchange.getRequestMethod()) || name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = name.endsWith(".json") ? "application/json" : URLConnection.guessContentTypeFromName(name);
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
