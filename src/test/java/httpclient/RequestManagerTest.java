/*
 * Tests RequestManager and FileUploader against a JDK HttpServer bound to the loopback address.
 * The first test sends a multipart upload to a server that echoes the request body back. It then
 * waits on the main looper for the callback and checks the reported id, target and body. The
 * second test holds FileUploader's first request at the server, calls cancelAll while it is in
 * flight, and then lets the server answer. Both tests write to the shared result field from their
 * callbacks.
 */
package httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yanyun.edu.LoopbackApi;

import httpcallback.UploadCallbackBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.network.ApiUrls;
import app.upload.FileUploader;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This field is set only by a callback, so it stays null until a response or error is
     * delivered.
     */
    private String result;

    @Test
    public void uploadsAFileWithItsFormFields() throws Exception {
        // Port 0 picks a free port, read back from getAddress, and a backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the multipart body it received
        server.createContext("/upload", exchange -> {
            // Echoing the request body makes the response contain the multipart parts exactly as
            // they were sent.
            byte[] reply = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            File photo = folder.newFile("answer.png");
            Files.write(photo.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            // The id 4 comes back as the callback's id argument, and the URL comes back as its
            // target; the tag 7 is not checked.
            RequestManager.post().addFile("file", photo.getName(), photo).tag(7).url(url).id(4)
                    .params(Collections.singletonMap("key", "k1")).build()
                    .execute(new UploadCallbackBase() {
                        @Override
                        public void onResponse(String body, String target, int id) {
                            result = id + "|" + target + "|" + body;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            result = "error " + e;
                        }
                    });
            // Callbacks are posted to the main looper, so it is idled in a loop for up to 10 s
            // until one of them sets result.
            long deadline = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            // The expected shape is "4|<url>|<echoed body>", as built in onResponse.
            assertTrue(result, result.startsWith("4|" + url + "|"));
            // The file part must carry the file's name and the image/png content type.
            assertTrue(result, result.contains("filename=\"answer.png\"") && result.contains("Content-Type: image/png"));
            assertTrue(result, result.contains("PNGDATA") && result.contains("name=\"key\"") && result.contains("k1"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cancelAllStopsAnUploadInProgress() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // holds the upload config request until the test lets it go
        server.createContext("/", exchange -> {
            arrived.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            // A length of 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        // FileUploader builds its request from ApiUrls, so the base URL is pointed at this server.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        try {
            FileUploader.upload(FileUploader.MODE_CANCEL, folder.newFile("answer.png").getPath(), new UploadCallbackBase() {
                @Override
                public void onResponse(String body, String target, int id) {
                    result = "response";
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    result = "error " + e;
                }
            });
            // Waiting for arrival makes sure cancelAll hits a request that is already in flight.
            assertTrue(arrived.await(10, TimeUnit.SECONDS));
            FileUploader.cancelAll();
            // Releasing after the cancel lets the blocked handler finish, so server.stop can
            // complete.
            release.countDown();
            LoopbackApi.await(() -> result != null);
            // The null result means neither onResponse nor onError was called after the cancel.
            assertNull(result);
        } finally {
            server.stop(0);
            ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
        }
    }
}
