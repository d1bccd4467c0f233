/*
 * Common download task that gives every url priority 0, reports a retry count of 0, and makes sure
 * the target folder exists before a download writes its file.
 */
package plugin.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import downloader.DownloadItem;
import downloader.DownloadListener;
import downloader.DownloadTask;

import video.yixia.tv.lab.file.FileUtils;

public class BaseDownloadTask<T extends DownloadItem> extends DownloadTask<T> {

    public BaseDownloadTask(@NonNull T downloadItem, @Nullable DownloadListener downloadListener) {
        super(downloadItem, downloadListener);
    }

    protected int getPriority(String downloadUrl) {
        return 0;
    }

    private boolean isAcceptable(String url) {
        return true;
    }

    @Override
    protected void onStatusChanged(int status){

    }

    @Override
    protected void prepareFile() {
        // Only the parent directory of the item's local path is created; the file itself is left
        // to the download.
        File file = new File(downloadItem.getLocalPath());
        FileUtils.makeSureFileDirExist(file.getParentFile().getPath());
    }

    @Override
    protected int getRetryCount() {
        return 0;
    }

}
