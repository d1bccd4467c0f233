/*
 * Locates the plugin folder and builds validated plugin download items, returning null instead of
 * throwing when the input is rejected.
 */
package plugin.download;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

import downloader.DownloadItem;

public class PluginPaths {

    /**
     * Points into the public Downloads directory and is not used by getPluginDir, which stays
     * inside the app's internal files directory.
     */
    public static String PLUGIN_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
            + "/YunEducation" + "/";

    public static File getPluginDir(@NonNull Context context, @NonNull String fileName) {
        // fileName does not affect the result, so every plugin shares the YunEducation folder
        // under the app files directory.
        return new File(context.getFilesDir(), "YunEducation");
    }

    @Nullable
    public static DownloadItem buildDownloadItem(@NonNull String fileName, @NonNull String redirectUrl, int version) {
        PluginDownloadItem item = null;
        // Empty names or urls and versions of 0 or less return null without building.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(redirectUrl) && version > 0) {
            try {
                item = new PluginDownloadItem.Builder(fileName)
                        .setUrl(redirectUrl)
                        .setVersion(version)
                        .setFileName(fileName)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

}
