/*
 * Tests plugin downloads against a loopback HttpServer that serves the ZIP bytes at /ijk.zip;
 * other paths match no context and get a 404. The download helper queues each terminal status that
 * the listener reports, then takes the first one. Two further checks cover PluginMetaManager: the
 * stored newest version, and the asynchronous deletion of a recorded old folder.
 */
package plugin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.yixia.bb.education.business.config.AppContext;

import downloader.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PluginDownloadManagerTest {
    /**
     * The bytes start with the ZIP local-header signature "PK\3\4"; they are only compared byte
     * for byte with the saved file.
     */
    private static final byte[] ZIP = {'P', 'K', 3, 4, 1, 2, 3};

    private HttpServer server;
    private String base;
    /**
     * add throws if this queue already holds 4 statuses, so any extra terminal reports beyond that
     * would fail the listener.
     */
    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The plugin code reads its context from AppContext, so it is set before any download.
        AppContext.setContext(context);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ijk.zip", exchange -> {
            exchange.sendResponseHeaders(200, ZIP.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ZIP);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private int download(String name, String url) throws Exception {
        // The listener skips RUNNING, so the queue only receives success or failure. The helper
        // waits up to 10 s for that first status.
        PluginDownloadManager.getInstance().download(PluginPaths.buildDownloadItem(name, url, 3),
                (item, status) -> {
                    if (status != DownloadTask.STATUS_RUNNING) {
                        results.add(status);
                    }
                });
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsThePluginZipIntoItsFolderAndRecordsIt() throws Exception {
        assertEquals(DownloadTask.STATUS_SUCCESS, download("ijk", base + "/ijk.zip"));
        // A finished download lands at YunEducation/<name>.zip under the app's files directory.
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "YunEducation/ijk.zip");
        assertArrayEquals(ZIP, Files.readAllBytes(zip.toPath()));

        PluginMetaManager meta = PluginMetaManager.getInstance();
        meta.setNewestSoVersion(PluginMetaManager.IJK, 3);
        assertEquals(3, meta.getNewestSoVersion(PluginMetaManager.IJK));
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        // /missing.zip gets the server's 404, which must end as STATUS_FAILED.
        assertEquals(DownloadTask.STATUS_FAILED, download("theme", base + "/missing.zip"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "YunEducation/theme.zip").exists());
    }

    @Test
    public void clearsRecordedOldFolders() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "old_ijk");
        // The lib subfolder makes old_ijk non-empty, so deleting it requires removing its contents
        // too.
        assertEquals(true, new File(old, "lib").mkdirs());
        PluginMetaManager meta = PluginMetaManager.getInstance();
        meta.setOldDynamicFolder(PluginMetaManager.IJK, old.getPath());
        meta.clearOldFilesAsync();
        long deadline = System.currentTimeMillis() + 10000;
        // The cleanup runs asynchronously; the loop waits up to 10 s for the recorded path to
        // become the empty string.
        while (!meta.getOldDynamicFolder(PluginMetaManager.IJK).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("", meta.getOldDynamicFolder(PluginMetaManager.IJK));
        assertFalse(old.exists());
    }
}
