/*
 * Keeps per-so-name metadata in PrefsStore: newest and old version numbers, the newest load order,
 * old dynamic-dependency folder paths and dynamic config text. Each accessor builds its key with a
 * private helper, and the "play" name gets unprefixed keys for version and load-order entries.
 * Getters return -1 or an empty string for an empty name or a missing entry, and setters ignore
 * empty names or empty values. clearOldFilesAsync later scans all stored keys, clears each
 * directory recorded under an old-folder key and removes that key.
 */
package plugin.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;

import common.PrefsStore;

/**
 * 插件管理
 */

public class PluginMetaManager {

    /**
     * Name whose version, load-order and dynamic keys are stored without a name prefix.
     */
    public static final String PLAY_TYPE = "play";
    public static final String SDT_TYPE = "sdt";
    public static final String THEME_TYPE = "theme";

    /*BBTrade (交易插件)、BBAdSdk(广告插件)、BBWebResources(H5插件)*/

    public static final String BB_TRADE = "BBTrade";
    public static final String BB_AD_SDK = "BBAdSdk";
    public static final String BB_WEB_RESOURCES = "BBWebResources";
    public static final String IJK = "ijk";
    public static final String ALI_YUN_CENG = "aliYunCeng";

    /**
     * Joins the name and the base key, so "ijk" and "newestSoFolderVersion" become
     * "ijk_newestSoFolderVersion".
     */
    private static final String SEPARATOR = "_";

    private PluginMetaManager() {
    }

    /**
     * The Holder class is loaded on the first call, so the instance is created lazily and once,
     * without explicit locking.
     */
    public static PluginMetaManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static PluginMetaManager INSTANCE = new PluginMetaManager();
    }

    private static final String DYNAMIC_KEY = "dynamic";
    private static final String NEWEST_SO_VERSION_KEY = "newestSoFolderVersion";
    private static final String NEWEST_SO_LOAD_ORDER_KEY = "newestSoLoadOrder";

    private static final String OLD_SO_VERSION_KEY = "oldSoFolderVersion";

    /**
     * These suffixes are appended directly, with no separator, and apply to "play" too.
     */
    private static final String NEWEST_DYNAMIC_FOLDER_SUFFIX = "_newest_dynamic_folder";
    private static final String OLD_DYNAMIC_FOLDER_SUFFIX = "_old_dynamic_folder";
    private static final String DYNAMIC_CONFIG_SUFFIX = "_dynamic_config";

    //1.获取最新的so版本号(newest)
    public int getNewestSoVersion(@NonNull String soName) {
        // Stays -1 both for an empty name and when no value was stored.
        int soVersion = -1;
        if (!TextUtils.isEmpty(soName)) {
            String key = newestSoVersionKey(soName);
            soVersion = PrefsStore.getInstance().getInt(key, -1);
        }
        return soVersion;
    }

    //2.保存  newest so 的版本号
    public void setNewestSoVersion(String soName, int soVersion) {
        if (!TextUtils.isEmpty(soName)) {
            String key = newestSoVersionKey(soName);
            PrefsStore.getInstance().putInt(key, soVersion);
        }
    }

    //获取旧的so版本号
    public int getOldSoVersion(@NonNull String soName) {
        int soVersion = -1;
        if (!TextUtils.isEmpty(soName)) {
            String key = oldSoVersionKey(soName);
            soVersion = PrefsStore.getInstance().getInt(key, -1);
        }
        return soVersion;
    }

    //记录旧的so 版本号
    public void setOldSoVersion(String soName, int soVersion) {
        if (!TextUtils.isEmpty(soName)) {
            String key = oldSoVersionKey(soName);
            PrefsStore.getInstance().putInt(key, soVersion);
        }
    }

    //获取旧的动态依赖库文件夹
    public String getOldDynamicFolder(@NonNull String soName) {
        // Returns an empty string, not null, when the name is empty or nothing was stored.
        return TextUtils.isEmpty(soName) ? "" : PrefsStore.getInstance().getString(oldDynamicFolderKey(soName), "");
    }

    //记录旧的so对应的动态依赖库文件夹
    public void setOldDynamicFolder(String soName, String path) {
        // An empty path is not stored, so this setter cannot clear a recorded folder.
        if (!TextUtils.isEmpty(soName)
                && !TextUtils.isEmpty(path)) {
            PrefsStore.getInstance().putString(oldDynamicFolderKey(soName), path);
        }
    }

    //获取动态依赖库配置内容
    public String getDynamicConfig(@NonNull String soFolderName) {
        // Keyed by folder name rather than so name, so folder "v2" reads "v2_dynamic_config".
        return TextUtils.isEmpty(soFolderName) ? "" : PrefsStore.getInstance().getString(dynamicConfigKey(soFolderName), "");
    }

    //保存动态依赖库配置内容
    public void setDynamicConfig(@NonNull String soFolderName, @NonNull String content) {
        if (!TextUtils.isEmpty(soFolderName)
                && !TextUtils.isEmpty(content)) {
            PrefsStore.getInstance().putString(dynamicConfigKey(soFolderName), content);
        }
    }

    public String getNewestSoLoadOrder(String soName) {
        return TextUtils.isEmpty(soName) ? "" : PrefsStore.getInstance().getString(newestSoLoadOrderKey(soName), "");
    }

    public void setNewestSoLoadOrder(String soName, String content) {
        if (!TextUtils.isEmpty(soName)
                && !TextUtils.isEmpty(content)) {
            PrefsStore.getInstance().putString(newestSoLoadOrderKey(soName), content);
        }
    }


    public void clearOldFilesAsync(){
        // Each call starts a new thread, so overlapping calls can scan and delete at the same
        // time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isDebug()){
                    DebugLog.d("BbDownloadMetaManager","execute clear old file start");
                }
                clearOldFiles();
                if (DebugLog.isDebug()){
                    DebugLog.d("BbDownloadMetaManager","execute clear old file finish");
                }
            }
        }).start();
    }

    private void clearOldFiles(){
        // Reads every stored entry, not only those this class writes.
        Map<String,?> map  = PrefsStore.getInstance().getPreferences().getAll();
        if (map != null && !map.isEmpty()){
            for (Map.Entry<String,?> entry : map.entrySet()){
                // Keys written by setOldDynamicFolder end with this suffix, e.g.
                // "ijk_old_dynamic_folder" for name "ijk".
                if (!TextUtils.isEmpty(entry.getKey())
                        && entry.getKey().endsWith(OLD_DYNAMIC_FOLDER_SUFFIX)){
                    //清理旧的动态依赖库文件夹
                    if (DebugLog.isDebug()){
                        DebugLog.d("BbDownloadMetaManager","execute clear old file "+ entry.getValue());
                    }
                    try {
                        String filePath= String.valueOf(entry.getValue());
                        FileUtils.clearDirectory(new File(filePath),true);
                        // The key is removed only after the directory is cleared without an
                        // exception, so a failed folder stays recorded and is tried again on the
                        // next run.
                        PrefsStore.getInstance().remove(entry.getKey());
                    }catch (Exception e){
                        // A failure is printed and the loop moves on to the next entry.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String newestSoVersionKey(String soName) {
        // "play" maps to "newestSoFolderVersion"; "ijk" maps to "ijk_newestSoFolderVersion".
        return TextUtils.equals(soName, PLAY_TYPE) ? NEWEST_SO_VERSION_KEY : soName + SEPARATOR + NEWEST_SO_VERSION_KEY;
    }

    private String oldSoVersionKey(String soName) {
        return TextUtils.equals(soName, PLAY_TYPE) ? OLD_SO_VERSION_KEY : soName + SEPARATOR + OLD_SO_VERSION_KEY;
    }

    /**
     * Package-private; follows the same "play" rule, giving "dynamic" or e.g. "ijk_dynamic".
     */
    String dynamicKey(String soName) {
        return TextUtils.equals(soName, PLAY_TYPE) ? DYNAMIC_KEY : soName + SEPARATOR + DYNAMIC_KEY;
    }

    private String newestDynamicFolderKey(String soName) {
        return soName + NEWEST_DYNAMIC_FOLDER_SUFFIX;
    }

    private String oldDynamicFolderKey(String soName) {
        return soName + OLD_DYNAMIC_FOLDER_SUFFIX;
    }

    private String dynamicConfigKey(String soName) {
        return soName + DYNAMIC_CONFIG_SUFFIX;
    }

    private String newestSoLoadOrderKey(String soName) {
        return TextUtils.equals(soName, PLAY_TYPE) ? NEWEST_SO_LOAD_ORDER_KEY : soName + SEPARATOR + NEWEST_SO_LOAD_ORDER_KEY;
    }

}
