/*
 * Works out the app's distribution channel string and keeps it in several layers so later lookups
 * are cheap and stable. getChannelOrDefault checks, in order: the in-memory cachedChannel,
 * SharedPreferences, optional device-maker files, then the APK or ChannelResolver. A valid copy on
 * external storage can override the APK value. A found channel is written back to preferences and
 * external storage; otherwise the default is cached in memory only. getCachedChannel is a lighter
 * path that uses fallbackChannel and the APK lookup alone. Both caches are unsynchronized static
 * fields. The maker files hold text in the digit-length encoding that decodeChannel reverses.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import channel.ChannelResolver;
import storage.ChannelFileStore;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;

/**
 * 渠道号工具.
 */
public class ChannelUtil {

    /**
     * 默认渠道号.
     */
    public static final String DEFAULT_CHANNEL = "norelease";

    /**
     * Preference key for the app version code stored next to the channel. readChannelFromPrefs
     * ignores the stored channel when this key is absent.
     */
    private static final String CHANNEL_VERSION_KEY = "acoschv";

    /**
     * 渠道号key.
     */
    public static final String CHANNEL_KEY = "acosch";

    /**
     * 华为应用市场渠道号.
     */
    public static final String HUAWEI_MARKET_CHANNEL = "huawei_market";

    /**
     * 标识是否使用统一的渠道号.
     **/
    private static boolean useSharedChannel = true;
    /**
     * 标识是否使用系统预装渠道号.
     **/
    private static boolean useManufacturerChannel = false;

    /***
     * 内存缓存渠道号.
     */
    private static String cachedChannel;

    /**
     * 渠道号缓存.
     */
    private static String fallbackChannel;

    /**
     * 获取渠道号，若取不到则返回默认渠道号 norelease.
     */
    public static String getChannel(Context context) {
        return getChannelOrDefault(context, DEFAULT_CHANNEL);
    }

    /**
     * 获取渠道号，如果获取不到就返回 defaultChannel 指定的渠道号.
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        String result;
        // A non-empty memory value short-circuits every other source, and this includes a default
        // cached by an earlier miss. The first defaultChannel passed therefore keeps winning while
        // the class stays loaded.
        if (!TextUtils.isEmpty(cachedChannel)) {
            result = cachedChannel;
        } else {
            // Gives empty or null when the version code is unreadable, no version was stored, or
            // the stored text fails validation. All three count as a miss here.
            cachedChannel = readChannelFromPrefs(context);
            if (!TextUtils.isEmpty(cachedChannel)) {
                // Only creates the external file when it does not exist yet, so this never
                // replaces an earlier copy.
                saveChannelToSdcard(context, cachedChannel);
                result = cachedChannel;
            } else {
                // False by default, so the maker-specific files are skipped unless the flag is
                // changed.
                if (useManufacturerChannel) {
                    cachedChannel = getManufacturerChannel(context);
                }

                if (TextUtils.isEmpty(cachedChannel)) {
                  cachedChannel = readChannelFromApk(context, CHANNEL_KEY);
                    Log.d("ChannelUtil", "getChannelFromApk=" + cachedChannel);
                    if (!TextUtils.isEmpty(cachedChannel)) {
                        // External storage is read only after the APK gives a value. A valid
                        // stored value then replaces that value, so an earlier saved channel
                        // outlives a different APK channel.
                        final String channel = readChannelFromSdcard(context);
                        if (!TextUtils.isEmpty(channel)) {
                            cachedChannel = channel;
                        }
                    }
                }

                // Persists the winning value so a later process start is answered from
                // preferences.
                if (!TextUtils.isEmpty(cachedChannel)) {
                    saveChannelToPrefs(context, cachedChannel);
                    saveChannelToSdcard(context, cachedChannel);

                    result = cachedChannel;
                } else {
                    // The default is cached in memory but not persisted, so a fresh process
                    // retries every source.
                    cachedChannel = defaultChannel;

                    result = defaultChannel;
                }
            }
        }

        return result;
    }

    /**
     * 读取渠道号：使用统一渠道号时取缓存或统一渠道号，否则从APK的 META-INF 条目中读取，若无则返回空字符串.
     */
    public static String readChannelFromApk(Context context, String tag) {
        String result = "";

        if (useSharedChannel) {
            // fallbackChannel is reused only when it holds a real value. A cached default sends
            // the lookup back to ChannelResolver.
            if (fallbackChannel != null && !TextUtils.equals(fallbackChannel, DEFAULT_CHANNEL)) {
                result = fallbackChannel;
            } else {
                result = ChannelResolver.getChannel(context);
            }
        } else {
            final String dir = context.getApplicationInfo().sourceDir;
            final String tagDir = "META-INF/" + tag;

            ZipFile file = null;
            try {
                file = new ZipFile(dir);
                final Enumeration<? extends ZipEntry> entries = file.entries();
                while (entries.hasMoreElements()) {
                    final String name = entries.nextElement().getName();
                    // Takes the first entry whose name starts with the prefix, in the zip's entry
                    // order.
                    if (name.startsWith(tagDir)) {
                        result = name;
                        break;
                    }
                }
            } catch (IOException e) {
                // On failure result stays empty, which the split below turns into an empty
                // channel.
                DebugLog.w("ChannelUtil", e.getMessage());
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        DebugLog.w("ChannelUtil", e.getMessage());
                    }
                }
            }

            // Keeps everything after the first underscore. An entry named
            // META-INF/acosch_huawei_market splits into three parts; split[0] is META-INF/acosch,
            // and the substring gives huawei_market. No match leaves one empty part and yields an
            // empty string.
            final String[] split = result.split("_");
            if (split != null && split.length >= 2) {
                result = result.substring(split[0].length() + 1);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * 从SDCard中读取渠道号.
     */
    private static String readChannelFromSdcard(Context context) {
        String newChannel = null;

        // When external storage is not mounted, the method skips the read and returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final String dir = ChannelFileStore.getDirectory();
            final String fileName = getChannelFileName();
            // Directory and file name are joined by plain concatenation, so the directory string
            // has to end with a separator.
            final File file = new File(dir + fileName);
            if (file.exists()) {
                final String data = ChannelFileStore.readFile(file);
                // An invalid file is deleted so it cannot override the APK value on later lookups.
                if (ChannelFileStore.isValid(data)) {
                    newChannel = data;
                } else {
                    FileUtils.deleteFile(file);
                    Log.e("data","data is invalid from sdcard for channel !!!");
                }
            }
        }

        return newChannel;
    }

    /**
     * 获取渠道号文件名.
     */
    private static String getChannelFileName() {
        return "channel.data";
    }

    /**
     * 给SDCARD上新增渠道号.
     */
    private static void saveChannelToSdcard(Context context, String channel) {
        if (!TextUtils.isEmpty(channel)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                final String dir = ChannelFileStore.getDirectory();
                File channelFile;
                String fileName = getChannelFileName();
                channelFile = new File(dir + fileName);
                if (!channelFile.exists()) {
                    ChannelFileStore.writeFile(channel, dir, fileName);
                }
            }
        }
    }

    /**
     * 读取渠道号，可以兼容OPPO/华为/小米渠道号，其他厂商读取系统中的渠道号.
     */
    public static String getManufacturerChannel(Context context) {
        String manufacturer = CommonUtils.getDeviceManufacture();
        if (!TextUtils.isEmpty(manufacturer)) {
            // Lower-cased so the comparisons below match whatever case the maker string uses.
            manufacturer = manufacturer.toLowerCase();
            boolean isOppo = TextUtils.equals(manufacturer, "oppo");
            boolean isHuawei = TextUtils.equals(manufacturer, "huawei");
            boolean isXiaomi = TextUtils.equals(manufacturer, "xiaomi");

            if (isOppo) {
                return readOppoChannel();
            } else if (isHuawei) {
                return readHuaweiChannel();
            } else if (isXiaomi) {
                return readXiaomiChannel(context);
            }
        }

        // Reached only for other makers or an empty maker string. A null from one of the three
        // maker-specific readers is returned as-is without trying this file.
        return readSystemChannel();
    }

    /**
     * 读取OPPO渠道号.
     */
    private static String readOppoChannel() {
        String filePath = "/system/etc/appchannel/xmpchannel.txt";
        String result = FileUtils.file2String(new File(filePath));

        if (!TextUtils.isEmpty(result)) {
            // Trimmed before decoding so trailing whitespace does not make the decode fail and
            // return the raw text.
            result = result.trim();
            result = decodeChannel(result);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * 读取系统中的渠道号.
     */
    private static String readSystemChannel() {
        String filePath = "/system/etc/xmpchannel.txt";
        String result = FileUtils.file2String(new File(filePath));

        if (!TextUtils.isEmpty(result)) {
            result = result.trim();
            result = decodeChannel(result);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * 读取小米渠道号.
     */
    private static String readXiaomiChannel(Context context) {
        // The path comes from a MIUI framework method looked up by reflection.
        String filePath = getMiuiChannelPath(context.getPackageName());
        String result = FileUtils.file2String(new File(filePath));

        if (!TextUtils.isEmpty(result)) {
            result = result.trim();
            result = decodeChannel(result);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * 获取小米渠道号文件路径.
     */
    private static String getMiuiChannelPath(String packageName) {
        String result = "";
        try {
            // Any reflection failure, such as the class being absent, leaves the empty string.
            Class<?> miuiInitClass = Class.forName("miui.os.MiuiInit");
            Method getChannelPathMethod = miuiInitClass.getMethod(
                    "getMiuiChannelPath", String.class);
            result = (String) getChannelPathMethod.invoke(null, packageName);
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }
    /**
     * 读取华为渠道号.
     */
    private static String readHuaweiChannel() {
        String result = null;
        String filePath = getHuaweiChannelPath();
        if (!TextUtils.isEmpty(filePath)) {
            String content = FileUtils.file2String(new File(filePath));

            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
                result = decodeChannel(content);
            }
        }

        return result;
    }

    /**
     * 获取华为渠道号文件路径.
     */
    private static String getHuaweiChannelPath() {
        String result = null;
        try {
            // SystemProperties is reached by reflection. Its get method is static, so the receiver
            // passed to invoke is ignored. Any failure leaves null, which readHuaweiChannel treats
            // as no path.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getChannelPathMethod = systemPropertiesClass.getDeclaredMethod(
                    "get", String.class);
            result = (String) getChannelPathMethod.invoke(systemPropertiesClass,
                    "ro.huaweiMarket.xmpchannel.path");
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    /**
     * 渠道号编码.
     */
    private static String encodeChannel(String str) {
        try {
            final char[] data = str.toCharArray();
            final StringBuilder sb = new StringBuilder();
            for (char c : data) {
                // Each char becomes its decimal code's digit count followed by the code. 'a' (97)
                // gives 297 and 'b' (98) gives 298, so "ab" encodes to 297298.
                sb.append(String.valueOf((int) c).length()).append((int) c);
            }
            str = sb.toString();
        } catch (Exception e) {
            // ignore it
        }

        return str;
    }

    /**
     * 渠道号解码.
     */
    private static String decodeChannel(String str) {
        try {
            final StringBuilder sb = new StringBuilder();
            int endIndex = 0;
            while (endIndex < str.length()) {
                // Reads one digit as the length of the next number, then that many digits as a
                // char code. For 297298 it reads 2 then 97, and 2 then 98, giving "ab".
                final int length = Integer.parseInt(str.substring(endIndex, endIndex + 1));
                endIndex += 1;
                final String result = str.substring(endIndex, endIndex + length);
                endIndex += length;
                sb.append((char) Integer.parseInt(result));
            }
            // str is replaced only after the whole loop succeeds. Malformed input, such as a
            // non-digit or a length running past the end, comes back unchanged rather than partly
            // decoded.
            str = sb.toString();
        } catch (Exception e) {
            // ignore it
        }

        return str;
    }

    /**
     * 保存渠道号到SP.
     */
    private static void saveChannelToPrefs(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CHANNEL_KEY, channel);
        // A -1 from getAppVersionCode is stored as-is, and later makes readChannelFromPrefs treat
        // the entry as missing.
        edit.putInt(CHANNEL_VERSION_KEY, getAppVersionCode(context));
        edit.apply();
    }

    /**
     * 从SP中读取渠道号.
     */
    private static String readChannelFromPrefs(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Only checks that a version was stored, not that it equals the current one.
        if (getAppVersionCode(context) == -1) {
            return "";
        }

        if (sp.getInt(CHANNEL_VERSION_KEY, -1) == -1) {
            return "";
        }

        final String channel = sp.getString(CHANNEL_KEY, "");
        if (ChannelFileStore.isValid(channel)) {
            return channel;
        } else {
            sp.edit().remove(CHANNEL_KEY).apply();
            Log.e("data","data is invalid from sp for channel !!!");
            // Returns null here rather than an empty string. getChannelOrDefault treats both as a
            // miss through TextUtils.isEmpty.
            return null;
        }
    }

    /**
     * 获取版本号, 可能获取失败.
     */
    public static int getAppVersionCode(Context context) {
        // -1 marks failure, for example when the package lookup throws.
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 是否预装应用
     */
    public static boolean isPreinstalledApp(Context context) {
        boolean result = false;
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // True for apps on the system image and for updated versions of such apps.
            if (hasSystemFlag(pkgInfo) || hasUpdatedSystemFlag(pkgInfo)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * is a system flag
     */
    private static boolean hasSystemFlag(PackageInfo pkgInfo) {
        return pkgInfo != null && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Has update from a system flag
     */
    private static boolean hasUpdatedSystemFlag(PackageInfo pkgInfo) {
        return pkgInfo != null && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * 从内存或APK中读取渠道号.
     */
    public static String getCachedChannel(Context context) {
        return getCachedChannelOrDefault(context, DEFAULT_CHANNEL);
    }

    /**
     * 是否是华为应用市场渠道号.
     */
    public static boolean isHuaweiMarket(Context context) {
        String channel = getCachedChannel(context);
        return TextUtils.equals(channel, HUAWEI_MARKET_CHANNEL);
    }

    /**
     * 从内存或APK中读取渠道号，若无则返回默认值.
     */
    private static String getCachedChannelOrDefault(Context context, String defaultChannel) {
        String result;

        // Separate from cachedChannel: this path never reads preferences, external storage or
        // maker files.
        if (!TextUtils.isEmpty(fallbackChannel)) {
            result = fallbackChannel;
        } else {
            fallbackChannel = readChannelFromApk(context, CHANNEL_KEY);
            if (!TextUtils.isEmpty(fallbackChannel)) {
                result = fallbackChannel;
            } else {
                // The only caller passes DEFAULT_CHANNEL. Under useSharedChannel,
                // readChannelFromApk therefore sees this cached value as the default and asks
                // ChannelResolver again instead of reusing it.
                fallbackChannel = defaultChannel;
                result = defaultChannel;
            }
        }

        return result;
    }
}
