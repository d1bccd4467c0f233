/*
 * Describes one download request and derives where it is saved. For the Apk type the file goes
 * under apks/<packageName>/ and, when an md5 is set, is named <versionCode>&<md5>.apk.
 * DownloadTools reads the getters to build the DownloadManager request and the save path.
 * convertToDownloadModelFromSaveFilePath runs that naming backwards to rebuild a model from a path
 * on disk. Because '&' separates version code from md5, filterData rejects package names and md5
 * values that contain it.
 */
package com.yixia.bb.module.appshell.upgrade;

import android.text.TextUtils;

import java.io.File;

/**
 * model
 */
public final class DownloadModel {

    /* apk下载存放路径的目录 */
    private static final String APK_DIR = "apks";
    /* 文件都存放为apk */
    private static final String apk_file_suffix = ".apk";
    /* 拼接文件的分割符号 */
    private static final String file_gap = "&";


    /* 下载包的类型 */
    private DownloadType downloadType;


    /* 应用包名 */
    private String packageName;
    /* 版本号 */
    private int versionCode;
    /* 下载链接 */
    private String downloadUrl;
    /* 不为空时，保存的文件名由版本号和md5组成 */
    private String md5;


    /* 下载包保存的文件名 */
    private String saveFileName;
    /* 通知栏显示的标题 */
    private String notifyTitle;
    /* mime type */
    private String mimeType;


    /**
     * The type is fixed at construction and may not be null, since validation, the save directory
     * and the file name all branch on it.
     */
    public DownloadModel(DownloadType type) {
        if (type == null) {
            throw new IllegalArgumentException("DownloadType can't be null");
        }
        downloadType = type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        // filterData throws IllegalArgumentException for null, blank or '&'-containing names, but
        // the stored value is the untrimmed argument.
        filterData(packageName);
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        // Empty URLs are rejected at once, before any field changes.
        if (TextUtils.isEmpty(downloadUrl)) {
            throw new IllegalArgumentException("download url can't be null");
        }
        this.downloadUrl = downloadUrl;

        //获取文件名称
        int queryIndex = this.downloadUrl.indexOf("?");
        int lastPathIndex = this.downloadUrl.lastIndexOf("/");
        String downloadFileName = null;
        // A URL with no '/', or only one at index 0, yields no name. A trailing '/' yields an
        // empty name, which the check below ignores.
        if (lastPathIndex > 0) {
            if (queryIndex > lastPathIndex) {
                downloadFileName = this.downloadUrl.substring(lastPathIndex + 1, queryIndex);
            } else {
                downloadFileName = this.downloadUrl.substring(lastPathIndex + 1);
            }
        }

        if (!TextUtils.isEmpty(downloadFileName)) {
            //saveFileName和通知栏标题未设置时,使用链接中的文件名
            if (TextUtils.isEmpty(saveFileName)) {
                saveFileName = downloadFileName;
            }
            if (TextUtils.isEmpty(notifyTitle)) {
                notifyTitle = downloadFileName;
            }
        }
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        // An empty md5 is skipped without error and leaves any earlier value; a non-empty one must
        // still pass filterData.
        if (TextUtils.isEmpty(md5)) return;
        filterData(md5);
        this.md5 = md5;
    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    public void setSaveFileName(String saveFileName) {
        // Trimmed before storing; null stays null.
        this.saveFileName = saveFileName != null ? saveFileName.trim() : saveFileName;
    }


    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    //判断实体类中保存的关键值是否允许下载
    public boolean isValidForDownload() {
        // Apk downloads require packageName, which forms the directory, and downloadUrl. The else
        // branch requires saveFileName and downloadUrl instead.
        boolean isValid = true;
        if (DownloadType.Apk == downloadType) {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadUrl)) {
                isValid = false;
            }
        } else {
            if (TextUtils.isEmpty(saveFileName) || TextUtils.isEmpty(downloadUrl)) {
                isValid = false;
            }
        }

        return isValid;
    }


    //获取保存的文件夹目录
    public String getSaveDirectory() {
        // Relative to the download base; for example, package com.a.b gives apks/com.a.b.
        return DownloadType.Apk == downloadType ? (APK_DIR + "/" + packageName) : "";
    }

    //根据不同的类型,转换最终保存的文件名称
    public String convertToSaveFileName() {
        String saveName;
        // With an md5 set, an Apk model is named from version code and md5, so version 12 and md5
        // abc give 12&abc.apk. Without an md5, saveFileName gets .apk appended, and an empty
        // saveFileName falls back to notifyTitle unchanged.
        if (!TextUtils.isEmpty(md5)) {
            if (downloadType == DownloadType.Apk) {
                saveName = versionCode + file_gap + (TextUtils.isEmpty(md5) ? "" : md5) + apk_file_suffix;
            } else {
                saveName = (saveFileName == null ? "" : saveFileName);
            }
        } else {
            saveName = TextUtils.isEmpty(saveFileName) ? notifyTitle : (saveFileName + apk_file_suffix);
        }
        return saveName;
    }


    /**
     * 根据文件的存在路径,反向推导出文件对应的model
     * 只处理apk类型
     */
    public static DownloadModel convertToDownloadModelFromSaveFilePath(String filePath) {
        // Only paths containing /apks/ are treated as Apk downloads; all others give null.
        if (TextUtils.isEmpty(filePath) || !filePath.contains("/apks/")) {
            return null;
        }
        return convertToApkDownloadFromSaveFileName(filePath);
    }

    //转换为apk类型
    private static DownloadModel convertToApkDownloadFromSaveFileName(String filePath) {
        DownloadModel info = null;
        try {
            info = new DownloadModel(DownloadType.Apk);
            // The path ends in <packageName>/<versionCode>&<md5>.apk, or <saveFileName>.apk without md5.
            File file = new File(filePath);
            // The parent folder's name becomes the package name. Any exception here or below is
            // caught, and the model built so far is still returned.
            info.setPackageName(file.getParentFile().getName());
            String name = file.getName();
            if (name.endsWith(apk_file_suffix)) {
                name = name.substring(0, name.length() - apk_file_suffix.length());
            }
            // gap > 0 needs at least one character before '&'. A name without '&', or starting
            // with it, is kept whole as saveFileName. A non-numeric prefix makes parseInt throw,
            // which the catch absorbs.
            int gap = name.indexOf(file_gap);
            if (gap > 0) {
                info.setVersionCode(Integer.parseInt(name.substring(0, gap)));
                info.setMd5(name.substring(gap + 1));
            } else {
                info.setSaveFileName(name);
            }
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * Trims a local copy only for the check; the caller's value is not changed.
     */
    private void filterData(String item) {
        if (item != null) {
            item = item.trim();
        }
        if (TextUtils.isEmpty(item) || item.contains(file_gap)) {
            throw new IllegalArgumentException(item + " is null or contain \"&\" character");
        }
    }
}
