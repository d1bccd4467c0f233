package downloader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an item's url over HTTP to its local path, trying 1 + getRetryCount() times. The file
 * is written beside the target with a ".part" suffix and renamed once complete; after the last
 * failure the item's file is deleted.
 */
public class DownloadTask<T extends DownloadItem> implements Runnable {

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    protected T downloadItem;
    @Nullable
    private final DownloadListener listener;

    public DownloadTask(@NonNull T downloadItem, @Nullable DownloadListener listener) {
        this.downloadItem = downloadItem;
        this.listener = listener;
    }

    protected void onStatusChanged(int status) {
    }

    /** Called before the first attempt, to make room for the file. */
    protected void prepareFile() {
    }

    protected int getRetryCount() {
        return 0;
    }

    @Override
    public void run() {
        setStatus(STATUS_RUNNING);
        try {
            prepareFile();
            for (int attempt = 0; attempt <= getRetryCount(); attempt++) {
                try {
                    download(new File(downloadItem.getLocalPath()));
                    setStatus(STATUS_SUCCESS);
                    return;
                } catch (IOException e) {
                    // try again while attempts remain
                }
            }
        } catch (RuntimeException e) {
            // a path that cannot be prepared fails the task
        }
        downloadItem.deleteSaveFile();
        setStatus(STATUS_FAILED);
    }

    private void download(File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadItem.getUrl()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
        } finally {
            connection.disconnect();
            part.delete();
        }
    }

    private void setStatus(int status) {
        onStatusChanged(status);
        if (listener != null) {
            listener.onStatusChanged(downloadItem, status);
        }
    }
}
