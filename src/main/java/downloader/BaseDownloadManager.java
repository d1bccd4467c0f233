package downloader;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs download tasks on a thread pool sized by its config; subclasses make the task for each
 * item.
 */
public abstract class BaseDownloadManager {

    private static final String TAG = "BaseDownloadManager";

    private final ThreadPoolExecutor executor;
    private final boolean debug;

    protected BaseDownloadManager(DownloadConfig config) {
        executor = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        debug = config.debug;
    }

    protected abstract DownloadTask createTask(DownloadItem downloadItem, DownloadListener downloadListener);

    /** Queues the item's download; an invalid item is refused with IllegalArgumentException. */
    public void download(DownloadItem item, DownloadListener listener) {
        if (item == null || !item.isValid()) {
            throw new IllegalArgumentException("invalid download item");
        }
        if (debug) {
            Log.d(TAG, "download " + item.getUrl() + " to " + item.getLocalPath());
        }
        executor.execute(createTask(item, listener));
    }
}
