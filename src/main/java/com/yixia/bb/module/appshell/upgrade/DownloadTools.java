/*
 * Starts APK downloads through the system DownloadManager, checks whether a download is already on
 * disk, and launches the installer. doDownload and doDownloadForPackage look for the file at the
 * path DownloadModel derives under the app's external Downloads directory. If the file is missing
 * or forceDownload is set, they empty that directory and enqueue a request; otherwise they check
 * the earlier task through downloadQuery and install the existing file. Results are codes: a
 * DownloadManager id after enqueue, -1 for bad input or failure, -2 when the file already exists,
 * -3 below API 9, and -5 while the earlier task still runs.
 */
package com.yixia.bb.module.appshell.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.commonview.prompt.PromptManager;

import common.PrefsStore;

import java.io.File;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;

/**
 * 下载工具类
 */
public class DownloadTools {

    /**
     * 下载完成后,如果是apk则执行安装的操作。
     */
    public static void onDownloadFinish(Context context, String filePath) {
        // Only paths under an apks directory rebuild a model. doInstallApk then recomputes the
        // path from that model and installs only if the file is there.
        if (context == null || TextUtils.isEmpty(filePath)) return;
        DownloadModel downloadModel = DownloadModel.convertToDownloadModelFromSaveFilePath(filePath);
        if (downloadModel == null) return;

        //下载的是apk,立即安装apk
        if (DownloadType.Apk == downloadModel.getDownloadType()) {
            doInstallApk(context, downloadModel);
        }
    }

    /**
     * 执行下载
     *
     * @param forceDownload false：会先判断下载文件是否已存在，true:直接执行下载任务
     */
    public static long doDownload(Context context, DownloadModel downloadModel, boolean forceDownload) {
        long downloadId;
        // Models failing isValidForDownload are rejected with -1 before any disk access.
        if (context == null || downloadModel == null || !downloadModel.isValidForDownload()) {
            DebugLog.d("download", "checkIsHaveDownloadApk = cancel request : ");
            return -1;
        }

        //只有文件不存在或强制下载的时候会下载
        if (forceDownload || !checkIsHaveDownloadFile(context, downloadModel)) {
            if (DownloadType.Apk == downloadModel.getDownloadType()) {
                //清空下载目录
                clearDownloadDir(context, downloadModel);
                // forceDownload is passed on as noNotify, so a forced download runs with its
                // system notification hidden.
                downloadId = executeDownload(context, downloadModel, forceDownload);
            } else {
                DebugLog.d("download", "download type unknown");
                downloadId = -1;
            }
        } else {
            // -2 signals that the file already exists. It is returned only when the earlier task
            // is found neither running nor failed.
            downloadId = -2;
            //文件直接提示
            if (DownloadType.Apk == downloadModel.getDownloadType()) {
                //检测任务是否存在当前数据库
                try {
                    // The earlier task id is read from KEY_POLY_UPDATE_TASK, the key
                    // DownloadBroadcastReceiver.isPolyUpdateTask also checks. A non-numeric value
                    // throws in parseLong; the catch absorbs it and installation proceeds.
                    String downloadIdStr = PrefsStore.getInstance().getString(PrefsStore.KEY_POLY_UPDATE_TASK, null);
                    if (!TextUtils.isEmpty(downloadIdStr)) {
                        long lastDownloadId = Long.parseLong(downloadIdStr);
                        if (lastDownloadId >= 0) {
                            // Passing false keeps downloadQuery from installing or removing
                            // anything; it only reports the status code.
                            long status = downloadQuery(context, lastDownloadId, false);
                            if (status == -5) {
                                PromptManager.getInstance().show(context, "下载中，请稍候重试");
                                return -5;
                            }

                            if (status == -1) {
                                PromptManager.getInstance().show(context, "下载失败");
                                return -1;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                doInstallApk(context, downloadModel);
            }
        }
        return downloadId;
    }

    /**
     * 执行下载
     *
     * @param forceDownload false：会先判断下载文件是否已存在，true:直接执行下载任务
     */
    public static long doDownloadForPackage(Context context, DownloadModel downloadModel, boolean forceDownload) {
        // Same flow as doDownload, with two differences. The earlier task id is looked up under
        // the package name as the PrefsStore key. A failed earlier task does not stop the existing
        // file from being installed.
        long downloadId;
        if (context == null || downloadModel == null || !downloadModel.isValidForDownload()) {
            DebugLog.d("download", "checkIsHaveDownloadApk = cancel request : ");
            return -1;
        }

        //只有文件不存在或强制下载的时候会下载
        if (forceDownload || !checkIsHaveDownloadFile(context, downloadModel)) {
            if (DownloadType.Apk == downloadModel.getDownloadType()) {
                //清空下载目录
                clearDownloadDir(context, downloadModel);
                downloadId = executeDownload(context, downloadModel, forceDownload);
            } else {
                DebugLog.d("download", "download type unknown");
                downloadId = -1;
            }
        } else {
            downloadId = -2;
            //文件直接提示
            if (DownloadType.Apk == downloadModel.getDownloadType()) {
                //检测任务是否存在当前数据库
                try {
                    String downloadIdStr = PrefsStore.getInstance().getString(downloadModel.getPackageName(), null);
                    if (!TextUtils.isEmpty(downloadIdStr)) {
                        long lastDownloadId = Long.parseLong(downloadIdStr);
                        if (lastDownloadId >= 0) {
                            long status = downloadQuery(context, lastDownloadId, false);
                            if (status == -5) {
                                PromptManager.getInstance().show(context, "下载中，请稍候重试");
                                return -5;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                doInstallApk(context, downloadModel);
            }
        }
        return downloadId;
    }

    //执行下载逻辑
    private static long executeDownload(Context context, DownloadModel downloadModel, boolean noNotify) {
        DebugLog.d("download", "execute download task");
        long downloadId;
        // DownloadManager is available only from API 9, so older systems get -3.
        if (Build.VERSION.SDK_INT < 9) {
            return -3;
        }
        android.app.DownloadManager downloadManager = (android.app.DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(downloadModel.getDownloadUrl()));
        // setNotificationVisibility exists only from API 11; below that the request keeps its
        // default visibility.
        if (Build.VERSION.SDK_INT >= 11) {
            request.setNotificationVisibility(noNotify ? android.app.DownloadManager.Request.VISIBILITY_HIDDEN : android.app.DownloadManager.Request.VISIBILITY_VISIBLE);

        }
        if (!TextUtils.isEmpty(downloadModel.getNotifyTitle())) {
            request.setTitle(downloadModel.getNotifyTitle());
        }

        if (!TextUtils.isEmpty(downloadModel.getMimeType())) {
            request.setMimeType(downloadModel.getMimeType());
        }

        // Makes the save path relative by stripping the base. For example, base /x/Download and
        // path /x/Download/apks/com.a/12&abc.apk give /apks/com.a/12&abc.apk.
        // setDestinationInExternalFilesDir then places it back under the app's Downloads
        // directory.
        String prefix = getDownloadBase(context, downloadModel);
        String savePath = getDownloadFilePath(context, downloadModel);
        DebugLog.d("download", prefix + "  save path = " + savePath);
        savePath = savePath.replace(prefix, "");
        try {
            // An IllegalStateException here, raised when the external files directory cannot be
            // used, is reported as -1.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, savePath);
        } catch (IllegalStateException e) {
            return -1;
        }
        try {
            // The returned id is what callers store in PrefsStore so the receiver can recognise
            // the completion broadcast.
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            downloadId = -1;
        }
        return downloadId;
    }

    /**
     * 查询下载结果
     */
    public static long downloadQuery(Context context, long downloadId, boolean autoReDownloadIfNot) {
        // Maps the DownloadManager status of one id to caller codes: -5 pending, running or
        // paused; -2 successful; -1 failed; 0 when there is no record or no local path. With
        // autoReDownloadIfNot, a successful task's file is installed if it still exists, otherwise
        // its record is removed. A failed task's record is also removed; nothing is enqueued here.
        android.app.DownloadManager downloadManager = (android.app.DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // 0 when the task is unknown (e.g. removed), so a file already there gets installed.
        long statusFlag = 0;
        if (cursor != null && cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
            String filePath = null;
            // From API 24 COLUMN_LOCAL_FILENAME is deprecated, so the path is taken from
            // COLUMN_LOCAL_URI via Uri.getPath instead.
            if (Build.VERSION.SDK_INT > 23) {
                String localUri = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(localUri)) {
                    filePath = Uri.parse(localUri).getPath();
                }
            } else {
                filePath = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_FILENAME));
            }

            // Without a local path the status is not inspected and 0 is returned, so callers go on
            // to install.
            if (!TextUtils.isEmpty(filePath)) {
                switch (downloadStatus) {
                    case android.app.DownloadManager.STATUS_RUNNING:
                    case android.app.DownloadManager.STATUS_PAUSED:
                    case android.app.DownloadManager.STATUS_PENDING:
                        statusFlag = -5;
                        break;
                    case android.app.DownloadManager.STATUS_SUCCESSFUL:
                        statusFlag = -2;
                        if (autoReDownloadIfNot) {
                            if (new File(filePath).exists()) {
                                startInstallApk(context, filePath);
                            } else {
                                downloadManager.remove(downloadId);
                            }
                        }
                        break;
                    case android.app.DownloadManager.STATUS_FAILED:
                        statusFlag = -1;
                        if (autoReDownloadIfNot) {
                            downloadManager.remove(downloadId);
                        }
                        break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return statusFlag;
    }

    //检查指定包的下载文件是否存在
    private static boolean checkIsHaveDownloadFile(Context context, DownloadModel downloadModel) {
        // getDownloadFilePath creates missing parent folders, so even this check leaves
        // apks/<package> on disk.
        String filePath = getDownloadFilePath(context, downloadModel);
        return new File(filePath).exists();
    }

    /**
     * Returns null when the app's external Downloads directory cannot be obtained.
     */
    public static String getAppBasePath(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    //拿到下载文件的前缀
    public static String getDownloadBase(Context context, DownloadModel downloadModel) {
        // Falls back to the shared external Downloads folder when the app-specific directory is
        // unavailable. The model argument is not used here.
        String filePath = null;
        File cachePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (cachePath != null) {
            filePath = cachePath.getAbsolutePath();
        }
        if (filePath == null) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
            DebugLog.e("download", "download maybe failure,please check sdcard status ");
        }
        // Creates the base folder if absent, so callers can build paths under it.
        File fp = new File(filePath);
        if (!fp.exists()) {
            fp.mkdirs();
        }
        return fp.getAbsolutePath();
    }

    //获取文件下载具体目录
    private static String getDownloadDir(Context context, DownloadModel downloadModel) {
        // For an Apk model this gives <base>/apks/<packageName>, created if missing.
        String filePath = getDownloadBase(context, downloadModel) + "/" + downloadModel.getSaveDirectory();
        File fp = new File(filePath);
        if (!fp.exists()) {
            fp.mkdirs();
        }
        return fp.getAbsolutePath();
    }

    //返回下载文件的具体路径
    private static String getDownloadFilePath(Context context, DownloadModel downloadModel) {
        // For example, <base>/apks/com.a/12&abc.apk when the model has version 12 and md5 abc.
        return getDownloadDir(context, downloadModel) + "/" + downloadModel.convertToSaveFileName();
    }

    //当已经下载过了，就可以执行安装操作
    private static void doInstallApk(Context context, DownloadModel downloadModel) {
        // Installs only when the computed file exists, so a missing download starts no installer.
        if (context == null
              || downloadModel == null
              || !checkIsHaveDownloadFile(context, downloadModel)) {
            return;
        }
        String downloadFile = getDownloadFilePath(context, downloadModel);
        startInstallApk(context, downloadFile);
    }

    /**
     * 检测外部存储是否可用
     */
    public static boolean isExternalEnable(Context context) {
        boolean isEnable;
        // True only when external storage is mounted and the app's external Downloads directory
        // can be obtained.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //外部存储可用
            DebugLog.d("download", "isExternalEnable : " + context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            isEnable = (context != null && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null);
        } else {
            isEnable = false;
        }
        return isEnable;
    }

    /**
     * 清空名称中包含kg的数据库文件
     */
    public static void cleanDatabases(Context context) {
        // Builds the databases path from the fixed /data/data prefix and the package name. Each
        // entry whose name contains kg is removed through clearDir.
        File databaseDir = new File("/data/data/" + context.getPackageName() + "/databases");
        File[] files = databaseDir.listFiles();
        if (files != null && files.length > 0) {
            for (File child : files) {
                if (child.getName().contains("kg")) {
                    clearDir(child);
                }
            }
        }
    }

    /**
     * 清空share中的配置
     */
    public static void cleanSharedPreference(Context context) {
        // Removes the whole shared_prefs folder, the folder itself included.
        File sharedPreferenceDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        clearDir(sharedPreferenceDir);
    }

    //清除下载文件夹
    private static void clearDownloadDir(Context context, DownloadModel downloadModel) {
        // getDownloadDir creates the folder if missing, so it normally exists here. clearDir then
        // removes it with its contents, and later path lookups recreate it.
        String downloadDir = getDownloadDir(context, downloadModel);
        File downloadDirFile = new File(downloadDir);
        if (downloadDirFile.exists()) {
            clearDir(downloadDirFile);
        }
    }

    /**
     * 先重命名再递归删除文件或目录
     */
    public static void clearDir(File file) {
        if (file != null) {
            // First renames the item by appending the current time in milliseconds, then deletes
            // under the new name. The original path is thus free at once; if the rename fails, the
            // original path is deleted instead.
            File newName = new File(file.getAbsolutePath() + System.currentTimeMillis());
            if (file.renameTo(newName)) {
                file = newName;
            }
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            clearDir(files[i]);// 递归深度删除文件夹
                        } else if (files[i].isFile()) {
                            files[i].delete();// 删除文件
                        }
                    }
                }
                // Children are deleted first because File.delete fails on a non-empty directory.
                file.delete();// 删除已清空的目录
            } else if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 开始安装apk文件,返回是否安装成功
     */
    public static boolean startInstallApk(Context context, String filePath) {
        // Returns false for a null context or empty path without calling the installer. Otherwise
        // the result is whatever AppUtils.install reports.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        return AppUtils.install(context, filePath);
    }

}
