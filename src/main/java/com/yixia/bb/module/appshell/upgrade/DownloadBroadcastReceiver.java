/*
 * Handles three broadcasts about downloads the app started: a tap on a download notification, a
 * finished download, and the dismissal of the auto-update notification. Each branch first compares
 * the intent's download id with ids kept in PrefsStore, using the is...Task helpers, and drops the
 * broadcast when none matches. It then queries the system DownloadManager for that id and reads
 * the status and local URI from the cursor. It either installs the APK through DownloadTools or,
 * for an auto-update package, posts its own notification. That notification's click and delete
 * intents carry actions that onReceive handles.
 */
package com.yixia.bb.module.appshell.upgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.yixia.bb.education.business.deliver.AppStatistics;
import com.yixia.bb.education.business.deliver.StatisticsEvents;
import com.yixia.bb.module.appshell.R;

import common.PrefsStore;

import notification.NotificationConfig;

import java.io.File;

import video.yixia.tv.lab.io.IoUtil;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 下载监听
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {

    /**
     * Custom action set as the delete intent of the auto-update notification. The download id
     * travels in EXTRA_DOWNLOAD_ID, as with the system actions.
     */
    public static final String NOTIFICATION_DELETED_ACTION = "action_download_notification_cancel";

    //下载完成的状态栏通知id
    public static final int NOTIFICATION_UPDATE_VERSION_ID = 12235;

    /**
     * Dispatches on the intent action. A missing EXTRA_DOWNLOAD_ID defaults to 0, which matches a
     * stored id only if that id was saved as 0.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.d("DownloadBroadcastReceiver", "action = " + action);
        if (android.app.DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            // On receiving the notification click when the download is completed or the download is in progress.

            long downLoadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Clicks are handled only for ids matching isWifiBarDownloadTask, isPolyUpdateTask,
            // isBfDownloadTask or isApkAutoUpdateTask. Unlike the completion branch,
            // isKuaikanDlDownloadTask is not consulted here.
            if (!isWifiBarDownloadTask(downLoadId)
                  && !isPolyUpdateTask(downLoadId)
                  && !isBfDownloadTask(downLoadId)
                  && !isApkAutoUpdateTask(downLoadId)) {
                return;
            }
            // using query method
            android.app.DownloadManager manager = ((android.app.DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
            // Declared outside the try so the finally block can close it whatever the query does.
            Cursor cursor = null;
            try {
                cursor = manager.query(new android.app.DownloadManager.Query().setFilterById(downLoadId));
                if (cursor != null && cursor.moveToFirst()) {
                    // COLUMN_STATUS holds a DownloadManager STATUS_* value. Only STATUS_SUCCESSFUL
                    // leads to an install below, so clicking a pending, running, paused or failed
                    // download does nothing.
                    int status = cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
                    String localPath = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(localPath)) {
                        final String filePath = new File(Uri.parse(localPath).getPath()).getAbsolutePath();
                        DebugLog.w("DownloadBroadcastReceiver", "ACTION_NOTIFICATION_CLICKED status = " + status + "; localPath = " + filePath);
                        if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                            //下载完成,点击时候去安装
                            if (isPolyUpdateTask(downLoadId)) {
                                // The isPolyUpdateTask, isBfDownloadTask and isApkAutoUpdateTask
                                // checks form an if/else chain, so the first match wins and at
                                // most one of them installs.
                                DownloadTools.startInstallApk(context, filePath);
                            } else {
                                if (isBfDownloadTask(downLoadId)) {
                                    DownloadTools.startInstallApk(context, filePath);
                                } else {
                                    if (isApkAutoUpdateTask(downLoadId)) {
                                        // Removes the notification posted by
                                        // showAutoUpdatePackageDownloadedNotification under the
                                        // same id before the installer starts. The
                                        // auto_new_app_version_show flag and the click event are
                                        // recorded afterwards.
                                        NotificationManagerCompat.from(context).cancel(NOTIFICATION_UPDATE_VERSION_ID);
                                        DownloadTools.startInstallApk(context, filePath);
                                        PrefsStore.getInstance().putBoolean("auto_new_app_version_show", true);
                                        AppStatistics.onEvent(StatisticsEvents.UPDATE_AUTO_NOTIFY_CLICK);
                                    }
                                }
                            }

                            // This check stands outside the chain above, so an id stored under
                            // both this key and one of the others is installed by both branches.
                            if (isWifiBarDownloadTask(downLoadId)) {
                                DownloadTools.startInstallApk(context, filePath);
                            }

                        }
                    }
                }
            } finally {
                // Runs whether the query succeeded or threw, so the cursor is released on every
                // path out of this branch.
                IoUtil.closeSilently(cursor);
            }
        } else if (android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            long downLoadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DebugLog.d("DownloadBroadcastReceiver", "downLoadId = " + downLoadId);
            // Unlike the click branch, completion also accepts the isKuaikanDlDownloadTask id.
            if (!isWifiBarDownloadTask(downLoadId)
                  && !isKuaikanDlDownloadTask(downLoadId)
                  && !isPolyUpdateTask(downLoadId)
                  && !isBfDownloadTask(downLoadId)
                  && !isApkAutoUpdateTask(downLoadId)) {
                return;
            }
            // using query method
            android.app.DownloadManager manager = ((android.app.DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
            Cursor cursor = manager.query(new android.app.DownloadManager.Query().setFilterById(downLoadId));
            // With no cursor there is nothing to read, so the broadcast is dropped before the try
            // block.
            if (cursor == null) {
                IoUtil.closeSilently(cursor);
                return;
            }
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
                    // COLUMN_REASON is read only for the log line below.
                    int info = cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_REASON));
                    // COLUMN_TITLE is the title given to the request (DownloadTools sets it from
                    // notifyTitle). It is reused as the auto-update notification title.
                    String title = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TITLE));
                    String localPath = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(localPath)) {
                        final String filePath = new File(Uri.parse(localPath).getPath()).getAbsolutePath();
                        DebugLog.w("DownloadBroadcastReceiver", "ACTION_DOWNLOAD_COMPLETE status = " + status + "; localPath = " + filePath + ";info=" + info + ";title=" + title);
                        // Only STATUS_SUCCESSFUL has a case, so failed or other statuses leave the
                        // switch without any action.
                        switch (status) {
                            case android.app.DownloadManager.STATUS_SUCCESSFUL:
                                // The first matching helper wins, so the Wi-Fi bar id is reached
                                // only when no other id matches. The isPolyUpdateTask case
                                // installs at once and sets manual_new_app_version_show. The
                                // isApkAutoUpdateTask case defers installation to a tap on its
                                // notification.
                                if (isPolyUpdateTask(downLoadId)) {
                                    PrefsStore.getInstance().putBoolean("manual_new_app_version_show", true);
                                    DownloadTools.startInstallApk(context, filePath);
                                    AppStatistics.onEvent(StatisticsEvents.UPDATE_CHECK_DOWNLOAD);
                                } else {
                                    if (isBfDownloadTask(downLoadId)) {
                                        DownloadTools.startInstallApk(context, filePath);
                                    } else {
                                        if (isApkAutoUpdateTask(downLoadId)) {
                                            // The id is cast to int to serve as the PendingIntent
                                            // request code, and the notification casts it back to
                                            // long. For example, id 42 becomes 42 and then 42L,
                                            // which round-trips only while the id fits in 32 bits.
                                            showAutoUpdatePackageDownloadedNotification(context, title, (int) downLoadId);
                                            AppStatistics.onEvent(StatisticsEvents.UPDATE_AUTO_DOWNLOAD);
                                        } else {
                                            if (isKuaikanDlDownloadTask(downLoadId)) {
                                                DownloadTools.startInstallApk(context, filePath);
                                            } else if (isWifiBarDownloadTask(downLoadId)) {
                                                DownloadTools.startInstallApk(context, filePath);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                IoUtil.closeSilently(cursor);
            }

        }
        // A plain if rather than else-if. An action equal to either DownloadManager constant
        // cannot equal this custom action, so at most one branch runs per broadcast.
        if (NOTIFICATION_DELETED_ACTION.equals(action)) {
            // On receiving the notification deletion when the notification is dismissed by the user.
            long downLoadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Only showAutoUpdatePackageDownloadedNotification attaches this delete intent, so ids
            // other than the auto-update task are ignored.
            if (!isApkAutoUpdateTask(downLoadId)) {
                return;
            }
            // using query method
            android.app.DownloadManager manager = ((android.app.DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
            Cursor cursor = manager.query(new android.app.DownloadManager.Query().setFilterById(downLoadId));
            try {
                // The version is marked ignored and the cancel event logged before the cursor is
                // checked, so both happen even when the download record no longer exists.
                CheckUpdateTools.getInstance().setUpdateVersionIgnored();
                AppStatistics.onEvent(StatisticsEvents.UPDATE_AUTO_NOTIFY_CANCEL);
                if (cursor == null) {
                    IoUtil.closeSilently(cursor);
                    return;
                }
                // When a record with a local URI exists, the downloaded package is removed from
                // disk with clearDir, which renames it before deleting.
                if (cursor.moveToFirst()) {
                    String localPath = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(Uri.parse(localPath).getPath());
                        DownloadTools.clearDir(file);
                        DebugLog.w("DownloadBroadcastReceiver", "NOTIFICATION_DELETED_ACTION delete File");
                    }
                }
            } catch (Exception e) {
            } finally {
                IoUtil.closeSilently(cursor);
            }
        }
    }

    /**
     * 判断是否是手动检查更新的下载任务
     */
    private boolean isPolyUpdateTask(long downLoadId) {
        // The id is stored as text. An absent or empty value never matches; otherwise the id's
        // decimal text is compared, so 57 matches only "57".
        String downloadId = PrefsStore.getInstance().getString(PrefsStore.KEY_POLY_UPDATE_TASK, null);
        return !TextUtils.isEmpty(downloadId) && TextUtils.equals(downloadId, Long.toString(downLoadId));
    }

    /**
     * 判断是否是包分发软件下载任务
     */
    private boolean isBfDownloadTask(long downLoadId) {
        // The id is stored as a long, and a missing key reads as -1, so an unset key matches only
        // an id of -1.
        long downloadId = PrefsStore.getInstance().getLong("bfkg_download", -1L);
        return downloadId == downLoadId;
    }

    /**
     * 判断是否是快看软件下载任务
     */
    private boolean isKuaikanDlDownloadTask(long downLoadId) {
        // Same long-based match as isBfDownloadTask, read from its own preference key with -1 as
        // the missing default.
        long downloadId = PrefsStore.getInstance().getLong("friend_dl_kuaikan_download", -1L);
        return downloadId == downLoadId;
    }

    /**
     * 判断是否是自动更新的下载任务
     */
    private boolean isApkAutoUpdateTask(long downLoadId) {
        // String-based match like isPolyUpdateTask, so an empty or missing
        // KEY_APK_AUTO_UPDATE_TASK never matches.
        String downloadId = PrefsStore.getInstance().getString(PrefsStore.KEY_APK_AUTO_UPDATE_TASK, null);
        return !TextUtils.isEmpty(downloadId) && TextUtils.equals(downloadId, Long.toString(downLoadId));
    }

    /**
     * Wi-Fi助手
     */
    private boolean isWifiBarDownloadTask(long downLoadId) {
        // Long-based match; an unset key reads as -1.
        long downloadId = PrefsStore.getInstance().getLong("kg_wifi_calendar_download_task_id", -1L);
        return downloadId == downLoadId;
    }

    //展示一条通知  提醒更新包已下载完成
    private void showAutoUpdatePackageDownloadedNotification(Context context, String title, int requestCode) {
        // Passes the category key to NotificationConfig.createBuilder and then fills in icon,
        // title, default notification sound and both intents.
        final NotificationCompat.Builder builder = NotificationConfig.createBuilder(context, "notification_download_category");
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Both PendingIntents are broadcasts carrying the download id. They share a request code
        // but differ in action, so they stay distinct. A tap arrives as
        // ACTION_NOTIFICATION_CLICKED and installs; a swipe-away arrives as
        // NOTIFICATION_DELETED_ACTION and discards the package.
        builder.setSmallIcon(R.mipmap.ic_notification)
              .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))
              .setContentTitle(title)
              .setTicker(title)
              .setSound(soundUri)
              .setContentIntent(PendingIntent.getBroadcast(context, requestCode, new Intent(android.app.DownloadManager.ACTION_NOTIFICATION_CLICKED).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, (long) requestCode), 0))
              .setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, new Intent(DownloadBroadcastReceiver.NOTIFICATION_DELETED_ACTION).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, (long) requestCode), 0));
        final Notification notification = builder.build();
        // Posted under the fixed NOTIFICATION_UPDATE_VERSION_ID, so a newer auto-update
        // notification replaces an older one and the click branch can cancel it by that id.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_UPDATE_VERSION_ID, notification);
    }
}
