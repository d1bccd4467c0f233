/*
 * Runs an upgrade check in two steps. checkAppUpdate, when config allows it, fetches the version
 * reply asynchronously and passes its data to offerIfNewer. That step drops the offer unless the
 * version is newer and not ignored, then shows UpgradeDialog. The singleton's offeredVersionCode
 * links the offer to setUpdateVersionIgnored. Either cancel path records that version and calls
 * onIgnore; confirming starts the APK download, stores its id and calls onUpdate.
 */
package com.yixia.bb.module.appshell.upgrade;

import android.app.Activity;
import android.content.DialogInterface;

import com.yixia.bb.education.business.config.ConfigSpTools;
import com.yixia.bb.education.business.deliver.AppStatistics;

import org.json.JSONObject;

import app.config.AppConfig;
import app.config.ChannelUtil;
import app.network.ApiUrls;
import common.PrefsStore;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Asks the server for the newest version and, when it is newer, offers it and downloads it.
 */
public class CheckUpdateTools {

  /** The version code the user turned down; it is not offered again. */
  private static final String KEY_IGNORED_VERSION = "upgrade_ignored_version_code";

  /**
   * One shared instance, so offeredVersionCode always holds the version of the latest offer from
   * any activity.
   */
  private static final CheckUpdateTools instance = new CheckUpdateTools();

  /** The version last offered, so setUpdateVersionIgnored knows which one to skip. */
  private int offeredVersionCode;

  public static CheckUpdateTools getInstance() {
    return instance;
  }

  public interface OnUpdateResultListener {
    void onUpdate();

    void onIgnore();
  }

  public void checkAppUpdate(final Activity activity, final OnUpdateResultListener listener) {
    if (!AppConfig.getInstance().isUpdateCheckEnabled()) {
      return;
    }
    // A network failure is dropped: no dialog is shown and the listener hears nothing.
    NetGo.get(ApiUrls.ServiceUrls.APP_VERSION_URL).enqueue(new StringCallback() {
      @Override
      public void onSuccess(NetResponse<String> response) {
        try {
          JSONObject json = new JSONObject(response.getBody());
          // The code is compared as text; a missing "data" object makes getJSONObject throw, which
          // the catch below absorbs, so no offer is made.
          if ("0".equals(json.optString("code"))) {
            offerIfNewer(activity, json.getJSONObject("data"), listener);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(NetException error) {
      }
    });
  }

  /**
   * Before any offer in this process, offeredVersionCode is still 0 and that is what gets stored.
   */
  public void setUpdateVersionIgnored() {
    PrefsStore.getInstance().putInt(KEY_IGNORED_VERSION, offeredVersionCode);
  }

  private void offerIfNewer(final Activity activity, JSONObject data, final OnUpdateResultListener listener) {
    final int versionCode = data.optInt("versionCode");
    // Example: installed 120, ignored 121; a reply of 121 is skipped, a reply of 122 is offered.
    // optInt yields 0 when versionCode is missing, which is not newer than any installed code
    // above 0.
    if (versionCode <= ChannelUtil.getAppVersionCode(activity)
        || versionCode == PrefsStore.getInstance().getInt(KEY_IGNORED_VERSION, -1)
        || activity.isFinishing()) {
      return;
    }
    // Set before the dialog shows, so either cancel path records this exact version.
    offeredVersionCode = versionCode;
    final DownloadModel model = new DownloadModel(DownloadType.Apk);
    model.setPackageName(activity.getPackageName());
    model.setVersionCode(versionCode);
    model.setMd5(data.optString("md5"));
    model.setDownloadUrl(data.optString("downloadUrl"));
    model.setMimeType("application/vnd.android.package-archive");
    // The forced flag comes from local config, not from the server reply.
    final boolean forcibly = ConfigSpTools.getInstance().getBoolean(ConfigSpTools.KEY_FORCIBLY_UPGRADE, false);
    final UpgradeDialog dialog = new UpgradeDialog(activity);
    dialog.setUpgradeCallback(new UpgradeDialog.UpgradeDialogCallback() {
      @Override
      public void onDialogDismiss(DialogInterface d) {
      }

      // Dismissing by cancel has the same effect as the cancel button: the version is ignored from
      // then on.
      @Override
      public void onDialogCancel() {
        setUpdateVersionIgnored();
        listener.onIgnore();
      }

      @Override
      public void onClickConfirmBtn() {
        AppStatistics.getInstance().onUpgradeDialogClick();
        // A negative id means no download was started, so nothing is stored; otherwise the id is
        // kept as text under KEY_POLY_UPDATE_TASK.
        long id = DownloadTools.doDownload(activity, model, false);
        if (id >= 0) {
          PrefsStore.getInstance().putString(PrefsStore.KEY_POLY_UPDATE_TASK, String.valueOf(id));
        }
        // In a forced upgrade the dialog is shown again in its forced form after confirming, and
        // onUpdate is still called.
        if (forcibly) {
          dialog.showUpgradeForcibly();
        }
        listener.onUpdate();
      }

      @Override
      public void onClickCancelBtn() {
        setUpdateVersionIgnored();
        listener.onIgnore();
      }
    });
    dialog.showUpgrade(data.optString("title"), data.optString("versionName"), data.optString("msg"), forcibly);
    AppStatistics.getInstance().onUpgradeDialogShow();
  }
}
