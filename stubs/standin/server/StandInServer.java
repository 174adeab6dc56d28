/*
 * Stand-in for the SDK's servers: one small HTTP server on loopback (a free port), started by
 * tests and the example; each service is a handler on its own path.
 */
package standin.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StandInServer {
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        return new StandInServer(server);
    }

    public StandInServer handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    /** The full address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
