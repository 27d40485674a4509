// Stand-in for the pay module's order server (outside code), where
// OrderPayHelper.checkOrderId asks whether an order was paid. It listens on
// 127.0.0.1 only, keeps the path of every request it is handed, and answers
// every order unpaid: {"code":1,"msg":"unpaid"}.
package server.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PayServer start(int port) throws IOException {
        return new PayServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getRawPath());
        byte[] body = "{\"code\":1,\"msg\":\"unpaid\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
