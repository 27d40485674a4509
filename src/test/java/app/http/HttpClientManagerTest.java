/*
 * Checks that HttpClientManager.postWithParams sends a POST and returns the status and body in an
 * ApiResponse, using the JDK's built-in HttpServer on the loopback address. The handler runs on
 * the server's own thread, so it records the request method in an AtomicReference for the test
 * thread to read.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    HttpServer server;
    final AtomicReference<String> method = new AtomicReference<>();

    // a stand-in server on this machine that answers every request with "ok"
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method.set(exchange.getRequestMethod());
            // The length 2 matches the two bytes of "ok" that follow; a fixed length that did not
            // match would break the response.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // "post" sends a POST and hands back the reply's bytes.
    @Test
    public void postWithParamsSendsPost() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        ApiResponse response = HttpClientManager.getInstance().postWithParams(url, Collections.singletonMap("k", "v"));

        // The call has returned with the reply by now, so the handler has already recorded the
        // method.
        assertEquals("POST", method.get());
        assertEquals(200, response.getCode());
        assertNotNull(response.getData());
        assertEquals("ok", new String(response.getData()));
    }
}
