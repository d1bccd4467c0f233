/*
 * Starts an HTTP server on a free loopback port whose /echo path sends back the request's content
 * type and body, so each test sees exactly what a presenter post sent. The presenter subclass
 * records the reply with its tag, or the failure, and whether the callback ran on the main thread.
 * awaitResult pumps the main looper until one of those arrives. The common parameter source is set
 * on NetGo before each test and cleared after.
 */
package com.yixia.bb.education.business.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import edu.rentarex.params.RequestParamsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/** Presenter requests go out through NetGo with the common parameters and come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AbsManagePresenterTest {
    private HttpServer server;
    private String base;
    private String body;
    private NetException failure;
    private boolean onMainThread;

    /**
     * A new instance per test, so body and failure start null.
     */
    private final AbsManagePresenter<BaseView> presenter =
            new AbsManagePresenter<BaseView>(RuntimeEnvironment.getApplication(), new BaseView() { }) {
                @Override
                public void onRequestSuccess(String name, NetResponse<String> response, Object tag) {
                    onMainThread = Looper.myLooper() == Looper.getMainLooper();
                    // The tag, a bar, then the reply; a null tag becomes "null".
                    body = tag + "|" + response.getBody();
                }

                @Override
                public void onRequestFailure(String name, NetException e, Object tag) {
                    failure = e;
                }
            };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the request's content type and body
        server.createContext("/echo", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestHeaders().getFirst("Content-Type") + "|" + request)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Gives NetGo the source of the common parameters, such as _t and _uniqueId, that the
        // tests expect.
        NetGo.setRequestParamsSource(new RequestParamsProvider());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // NetGo is static, so the source is cleared for other tests.
        NetGo.setRequestParamsSource(null);
    }

    @Test
    public void postsFormWithCommonParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("home", true);
        presenter.post("form", base + "/echo", params, "t1");
        awaitResult();
        assertTrue(onMainThread);
        // The lookaheads require _t with digits and _uniqueId with word characters anywhere, and
        // matches() makes the body end with &home=true.
        assertTrue(body, body.matches("t1\\|application/x-www-form-urlencoded\\|"
                + "(?=.*\\b_t=\\d+)(?=.*\\b_uniqueId=\\w+).*&home=true"));
    }

    @Test
    public void postsJsonWhenTheSubmitTypeSaysSo() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("docs", Arrays.asList("a.png", "b.png"));
        presenter.post("json", base + "/echo", params, null, 0, "application/json; charset=utf-8");
        awaitResult();
        // The JSON content type makes the body an object with _t as a string of digits and the
        // list as an array, placed last.
        assertTrue(body, body.matches("null\\|application/json; charset=utf-8\\|"
                + "\\{(?=.*\"_t\":\"\\d+\")(?=.*\"_uniqueId\":\"\\w+\").*,\"docs\":\\[\"a.png\",\"b.png\"]}"));
    }

    @Test
    public void failsOnAClosedPort() throws Exception {
        int port;
        // Binds a free port and closes it at once, leaving a port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        presenter.post("closed", "http://127.0.0.1:" + port + "/echo", null);
        awaitResult();
        assertNull(body);
        assertNotNull(failure.getMessage());
    }

    private void awaitResult() {
        long deadline = System.currentTimeMillis() + 10000;
        // The result is posted to the main looper, so idling it runs the callback on this thread.
        while (body == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Zero results means the 10 s passed; two means both callbacks fired.
        assertEquals("one result", 1, (body == null ? 0 : 1) + (failure == null ? 0 : 1));
    }
}
