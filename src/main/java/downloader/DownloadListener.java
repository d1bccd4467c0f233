package downloader;

/**
 * Told each status a download task passes through (DownloadTask.STATUS_*), on the task's thread.
 */
public interface DownloadListener {

    void onStatusChanged(DownloadItem item, int status);
}
