/*
 * Stand-in for the ad server, which can't be had: a loopback HTTP server that serves the files of
 * a folder for GET, answers POST with 200, and prints each request's method, path and body.
 * Start: java adserver.AdServer PORT FOLDER
 */
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer {
    private final HttpServer server;

    public AdServer(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getPath();
                System.out.println(method + " " + path + " " + new String(readAll(exchange.getRequestBody())));
                File file = new File(folder, path);
                byte[] reply = new byte[0];
                int status = 200;
                if ("GET".equals(method)) {
                    if (file.isFile()) {
                        reply = readAll(new FileInputStream(file));
                    } else {
                        status = 404;
                    }
                }
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Ad server on http://localhost:" + server.getPort() + "/ serving " + args[1]);
    }
}
