// Stand-in for the real-name (ID check) server that app.dialog.ReportClient
// posts to (outside code). It listens on 127.0.0.1 only, reads the form fields
// name and idNum, works out the age from the ID number's birth date and answers
// {"code":0,"data":<Base64 of {"age":N}>}, or {"code":1,"msg":"invalid"} when
// there is no birth date in it. It keeps every request it was handed.
package server.realname;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealNameServer {
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private RealNameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static RealNameServer start(int port) throws IOException {
        return new RealNameServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        requests.add(form);
        Integer age = age(form.get("idNum"));
        String answer;
        if (age == null) {
            answer = "{\"code\":1,\"msg\":\"invalid\"}";
        } else {
            String data = Base64.getEncoder().encodeToString(("{\"age\":" + age + "}").getBytes(StandardCharsets.UTF_8));
            answer = "{\"code\":0,\"data\":\"" + data + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Age from the birth date in an 18-digit (yyyyMMdd) or 15-digit (yyMMdd) ID number. */
    static Integer age(String id) {
        try {
            String birth;
            if (id != null && id.length() == 18) {
                birth = id.substring(6, 14);
            } else if (id != null && id.length() == 15) {
                birth = "19" + id.substring(6, 12);
            } else {
                return null;
            }
            LocalDate date = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(date, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
