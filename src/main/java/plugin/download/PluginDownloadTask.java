/*
 * Download task for plugin items, reusing BaseDownloadTask's folder preparation and zero retry
 * count, with priority 0 for every url.
 */
package plugin.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import downloader.DownloadListener;

public class PluginDownloadTask extends BaseDownloadTask<PluginDownloadItem> {
    public PluginDownloadTask(@NonNull PluginDownloadItem downloadItem, @Nullable DownloadListener listener) {
        super(downloadItem, listener);
    }

    @Override
    protected int getPriority(String downloadUrl) {
        return 0;
    }

}
