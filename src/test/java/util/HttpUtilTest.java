/*
 * Starts a JDK HttpServer on a loopback port before each test, checks HttpUtil's GET, download and
 * JSON POST helpers against it, and stops it after. The /echo handler replies with the request
 * method, Content-Type and body joined by "|", so each assertion sees exactly what a helper sent.
 * The /missing handler answers 404 with no body.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpUtilTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the bound port, so tests
        // never depend on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes method, content type and body
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // A request with no Content-Type header concatenates as "null", which gives
            // "GET|null|" for a bare GET.
            byte[] reply = (exchange.getRequestMethod() + "|" + type + "|" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells HttpServer that no response body follows.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void getsAndPostsJson() {
        assertEquals("GET|null|", HttpUtil.getString(base + "/echo"));
        assertEquals("GET|null|", HttpUtil.downloadString(base + "/echo"));
        // The header must match exactly, including the lowercase charset, because the echo
        // compares it as a plain string.
        assertEquals("POST|application/json; charset=utf-8|{\"a\":1}", HttpUtil.postJson(base + "/echo", "{\"a\":1}"));
    }

    @Test
    public void downloadStringGivesNullOnErrorStatus() {
        // downloadString must return null for a 404 rather than throw or return an empty string.
        assertNull(HttpUtil.downloadString(base + "/missing"));
    }
}
