/*
 * Process-wide download manager for plugin files that runs tasks on a pool of 2 core and at most 3
 * threads and creates a PluginDownloadTask for each type-4 item.
 */
package plugin.download;

import downloader.DownloadConfig;
import downloader.DownloadListener;
import downloader.BaseDownloadManager;
import downloader.DownloadItem;
import downloader.DownloadTask;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 插件下载
 */

public class PluginDownloadManager extends BaseDownloadManager {

    private static volatile PluginDownloadManager instance;

    private PluginDownloadManager() {
        super(new DownloadConfig.DownloadConfigBuilder()
                .setCorePoolSize(2)
                .setMaxPoolSize(3)
                .setDebug(DebugLog.isDebug()).build());
    }

    /**
     * Double-checked locking on a volatile field, so at most one instance is built across threads.
     */
    public static PluginDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }
        return instance;
    }


    @Override
    protected DownloadTask createTask(DownloadItem downloadItem, DownloadListener downloadListener) {
        DownloadTask task = null;
        // Only type 4, set by the PluginDownloadItem constructor, is supported; any other type
        // throws IllegalArgumentException.
        switch (downloadItem.getDownloadType()) {
            case 4:
                // The cast assumes every type-4 item is a PluginDownloadItem.
                task = new PluginDownloadTask((PluginDownloadItem) downloadItem, downloadListener);
                break;
            default:
                break;
        }
        if (task == null) {
            throw new IllegalArgumentException("download task for downloadType = " + downloadItem.getDownloadType() + " not impl !!!");
        }
        return task;
    }

}
