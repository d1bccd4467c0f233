/*
 * Download item for a plugin archive, built through its Builder, which rejects invalid parameters.
 * The save path is fixed at build time as the YunEducation folder under the app files directory
 * plus fileName and ".zip", and download type 4 routes the item to PluginDownloadTask in
 * PluginDownloadManager.
 */
package plugin.download;

import android.text.TextUtils;

import java.io.File;

import downloader.DownloadItem;

import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;

import com.yixia.bb.education.business.config.AppContext;

public class PluginDownloadItem extends DownloadItem {
    private PluginDownloadItem(){
        // Type code 4 is the case PluginDownloadManager.createTask maps to PluginDownloadTask.
        super(4);
    }

    @Override
    public boolean isValid() {
        // Requires base validity plus a version above 0 and a non-empty fileName.
        return super.isValid() && version > 0 && !TextUtils.isEmpty(fileName);
    }

    @Override
    public String getSavePath() {
        // For fileName "ijk" this gives YunEducation/ijk.zip under the app files directory;
        // PluginPaths ignores fileName when choosing the folder.
        return PluginPaths.getPluginDir(AppContext.getContext(),this.fileName).getPath() + File.separator + fileName + ".zip";
    }

    @Override
    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(this.savePath)) {
            boolean result = FileUtils.deleteFile(new File(this.savePath));
            if (DebugLog.isDebug()){
                DebugLog.d("PluginDownloadItem", "deleteSaveFile = " + result);
            }
        }
    }

    public static class Builder{
        private String name;
        private int type;
        private int version;
        private String url;
        private String fileName;
        private Object extra;

        public Builder(String name) {
            this.name = name;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public PluginDownloadItem build() {
            PluginDownloadItem item = new PluginDownloadItem();
            item.name = this.name;
            item.url = this.url;
            item.type = this.type;
            item.fileName = this.fileName;
            item.version = this.version ;
            // Must run after fileName is set, since getSavePath reads it; the path is stored
            // before validation runs.
            item.savePath = item.getSavePath();
            if (!item.isValid()) {
                // Thrown for any invalid combination; PluginPaths.buildDownloadItem catches it and
                // returns null.
                throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
            }
            return item;
        }
    }
}
