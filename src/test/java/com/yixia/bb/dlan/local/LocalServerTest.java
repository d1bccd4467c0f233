/*
 * Starts LocalServer on its fixed port before each test and stops it after, then makes plain HTTP
 * requests to it. One test fetches a file from the shared folder whole and from a range start, and
 * is refused a file in a subfolder. The other checks the listing page at /main and the error page
 * for any other path.
 */
package com.yixia.bb.dlan.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
    private static final String BASE = "http://127.0.0.1:" + LocalServer.PORT;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() {
        // Points the host property at loopback, the host BASE uses.
        System.setProperty("dlan.local.host", "127.0.0.1");
        LocalServer.getInstance().start();
    }

    @After
    public void stop() {
        LocalServer.getInstance().stop();
    }

    /**
     * Only builds the connection; it connects at the first read, after the Range header is set.
     */
    private static HttpURLConnection get(String path, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static String body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesAFileWholeAndFromARangeStart() throws Exception {
        // The space, plus and percent in the name test filePath decoding: URLEncoder turns "lesson
        // 1+2%.mp4" into "lesson+1%2B2%25.mp4".
        File video = folder.newFile("lesson 1+2%.mp4");
        Files.write(video.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        String path = "/main?method=browerFile&filePath=" + URLEncoder.encode(video.getPath(), "UTF-8");
        // the folder the share screen lists
        VideoFileHandler.setSharedDir(folder.getRoot());

        HttpURLConnection whole = get(path, null);
        assertTrue(LocalServer.getInstance().isRunning());
        assertEquals(200, whole.getResponseCode());
        assertEquals("video/mp4", whole.getContentType());
        assertEquals("bytes", whole.getHeaderField("Accept-Ranges"));
        assertEquals("0123456789", body(whole));

        // An open range from byte 4 of 10 bytes ends at byte 9, so 6 bytes come back with status
        // 206.
        HttpURLConnection part = get(path, "bytes=4-");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 4-9/10", part.getHeaderField("Content-Range"));
        assertEquals("6", part.getHeaderField("Content-Length"));
        assertEquals("456789", body(part));

        // A file in a subfolder of the shared folder is refused with 403.
        File other = new File(folder.newFolder("private"), "notes.mp4");
        Files.write(other.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection outside = get("/main?method=browerFile&filePath="
                + URLEncoder.encode(other.getPath(), "UTF-8"), null);
        assertEquals(403, outside.getResponseCode());
    }

    @Test
    public void servesTheFolderPageAndAnErrorPageElsewhere() throws Exception {
        HttpURLConnection page = get("/main", null);
        assertEquals(200, page.getResponseCode());
        String html = body(page);
        // The page is passed as the message so a failure shows it.
        assertTrue(html, html.contains("<h1>hello jetty !!!</h1>文件列表:<br><ol></ol>"));

        // An unknown path still answers 200, with the error page.
        HttpURLConnection other = get("/other", null);
        assertEquals(200, other.getResponseCode());
        assertTrue(body(other).contains("<h1>err !!!</h1>"));
    }
}
