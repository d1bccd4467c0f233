/*
 * Fetches the global server configuration and stores its fields in ConfigSpTools and PrefsStore.
 * requestConfig moves the singleton from Init to Requesting and posts the request. ConfigCallback
 * passes the body or the error to handleConfigResult, which sets Success or drops back to Init; on
 * failure it schedules up to three retries through a Handler on the main looper. restartIfNeeded
 * starts over when no request is in flight, and isInUpdateWindow draws a random daily slot that
 * decides when a successful fetch is recorded as the last update.
 */
package com.yixia.bb.education.business.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import common.PrefsStore;
import common.SpTools;

import app.network.ApiUrls;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.DataUtils;

import com.yixia.bb.education.business.deliver.AppStatistics;
import com.yixia.bb.education.business.deliver.StatisticsEvents;

import env.AppEnv;

public class GlobalConfig {

  private static final String TAG = "GlobalConfig";

  private static final int MSG_INIT_RETRY = 0x0F;
  private static final int MSG_PLACEHOLDER = 0xAF;

  private enum InitConfigureStatus {
    Init,
    Requesting,
    Success;
  }

  /**
   * Once this is Success, requestConfig returns at once until reset moves it back to Init.
   */
  private InitConfigureStatus status = InitConfigureStatus.Init;

  /**
   * Counts failures since the last success or give-up: 1 to 3 means a retry message is queued, 0
   * means none.
   */
  private int retryCount;

  private final int MAX_RETRY = 3;

  private Handler handler;

  private ReentrantLock lock = new ReentrantLock();

  public static GlobalConfig getInstance() {
    //单例模式中获取唯一的GlobalConfig实例
    if (InstanceHolder.instance == null) {
      synchronized (GlobalConfig.class) {
        if (InstanceHolder.instance == null) {
          InstanceHolder.instance = new GlobalConfig();
        }
      }
    }
    return InstanceHolder.instance;
  }

  public void reset() {
    status = InitConfigureStatus.Init;
    retryCount = 0;
  }

  /**
   * Restarts when no request is in flight and retryCount is 0 or has reached 3; at 3 the final
   * retry is still queued, and requestConfig's removeMessages drops it before sending. Because
   * reset also leaves Success, this refetches after a successful load too.
   */
  public boolean restartIfNeeded() {
    boolean res = false;
    boolean isNeedRestart = false;
    if (status != InitConfigureStatus.Requesting && (retryCount <= 0 || retryCount >= MAX_RETRY)) {
      isNeedRestart = true;
    }
    if (isNeedRestart) {
      reset();
      requestConfig();
      res = true;
    }
    return res;
  }

  private static class InstanceHolder {
    private static GlobalConfig instance = new GlobalConfig();
  }

  private static class ConfigHandler extends Handler {

    ConfigHandler() {
      super(Looper.getMainLooper());
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == MSG_INIT_RETRY) {
        GlobalConfig.getInstance().requestConfig();
      } else if (msg.what == MSG_PLACEHOLDER) {

      }
    }
  }

  private GlobalConfig() {
    handler = new ConfigHandler();
  }

  /**
   * The lock and the Init check let one caller switch to Requesting and send; calls made while
   * Requesting or after Success send nothing.
   */
  public void requestConfig() {
    if (DebugLog.isDebug()) {
      DebugLog.d(TAG, "mInitConfigureStatus = " + status);
    }
    if (InitConfigureStatus.Success == status) {
      return;
    }
    lock.lock();
    if (InitConfigureStatus.Init == status) {
      status = InitConfigureStatus.Requesting;
      handler.removeMessages(MSG_INIT_RETRY);
      ConfigCallback configCallback = new ConfigCallback();
      Map<String, String> params = new HashMap<String, String>();
      // The previous start time is read before it is overwritten with now; with nothing stored it
      // reads 0.
      long lastDeeplinkStartTime = ConfigSpTools.getInstance()
          .getLong(ConfigSpTools.KEY_DEEPLINK_START_TIME, 0);
      // 启动相关参数
      ConfigSpTools.getInstance()
          .putLong(ConfigSpTools.KEY_DEEPLINK_START_TIME, System.currentTimeMillis());

      int daysGap = DataUtils.getDayGap(lastDeeplinkStartTime, System.currentTimeMillis());
      DebugLog.e(TAG, "dayGap : " + daysGap);
      // A day gap above 0 marks this start as new and zeroes the deeplink counter, which is then
      // sent as _newInstallDp.
      if (daysGap > 0) {
        ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_NEW_INSTALL_START, true);
        ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_NEW_INSTALL_DEEPLINK_START, 0);
      } else {
        ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_NEW_INSTALL_START, false);
      }
      params.put("_newInstallDp", ConfigSpTools.getInstance()
          .getInt(ConfigSpTools.KEY_NEW_INSTALL_DEEPLINK_START, 0) + "");

      PostRequest request = NetGo.post(ApiUrls.ServiceUrls.GLOBAL_CONFIG_URL);
      request.addObjectParams(params);
      request.tag(TAG).submitType("application/json; charset=utf-8").enqueue(configCallback);
    }
    lock.unlock();
  }

  /**
   * Any exception while parsing or storing counts as failure, as do a body that is not a JSON
   * object (the cast throws) and a code other than "0".
   */
  private void handleConfigResult(@Nullable String data, @Nullable String errorMsg) {
    boolean isSuccess = false;
    try {
      if (DebugLog.isDebug()) {
        DebugLog.d(TAG, "config:" + data);
      }
      if (AppEnv.isEngineerMode()) {
        SpTools.getInstance().putString("engineer_globel_config", data);
      }
      JSONObject jsonObject = (JSONObject) new JSONTokener(data).nextValue();
      if ("0".equals(jsonObject.optString("code"))) {
        jsonObject = jsonObject.getJSONObject("data");
        String abTestKey = jsonObject.optString("abtest.key");
        if (!TextUtils.isEmpty(abTestKey)) {
          PrefsStore.getInstance().putString("KuaiGengAbTestkey", abTestKey);
        }
        // optInt gives 0 for a missing key, so only an explicit 1 turns on forced upgrade; missing
        // protocol keys are stored as empty strings.
        int isForcibly = jsonObject.optInt("bobo.is.upgrade");
        ConfigSpTools.getInstance()
            .putBoolean(ConfigSpTools.KEY_FORCIBLY_UPGRADE, isForcibly == 1);
        ConfigSpTools.getInstance()
            .putString(ConfigSpTools.KEY_PROTOCOL_SERVICE, jsonObject.optString("yhxy"));
        ConfigSpTools.getInstance()
            .putString(ConfigSpTools.KEY_PROTOCOL_POLICY, jsonObject.optString("ysxy"));
        ConfigSpTools.getInstance()
            .putString(ConfigSpTools.KEY_PROTOCOL_ABOUT_US, jsonObject.optString("gywm"));

        ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_MAIN_OPEN,
            jsonObject.optInt("main_page_url_open", 0) == 1);
        ConfigSpTools.getInstance().putString(ConfigSpTools.KEY_MAIN_WEB_URL,
            jsonObject.optString("main_page_url"));
        isSuccess = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Going back to Init on failure is what lets the queued retry's requestConfig send again.
    status = isSuccess ? InitConfigureStatus.Success : InitConfigureStatus.Init;
    if (isSuccess) {
      if (DebugLog.isDebug()) {
        DebugLog.d(TAG, "init silent global configure success");
      }
      // Only a success inside the day's slot stamps the update time and sets S1 and S2 to -1, so
      // the next isInUpdateWindow call draws a new slot.
      if (isInUpdateWindow()) {
        ConfigSpTools.getInstance()
            .putLong(ConfigSpTools.KEY_LAST_UPDATE_CFG_TIME, System.currentTimeMillis());
        ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S1, -1);
        ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S2, -1);
      }
      retryCount = 0;
    } else {
      // Delays grow with the count: 5 s, then 10 s, then 15 s. A failure at retryCount 3 stops and
      // resets it to 0, so one round makes at most four attempts.
      if (retryCount < MAX_RETRY) {
        retryCount++;
        if (DebugLog.isDebug()) {
          DebugLog.d(TAG, "init silent global configure fail try " + retryCount);
        }
        handler.removeMessages(MSG_INIT_RETRY);
        handler.sendEmptyMessageDelayed(MSG_INIT_RETRY, retryCount * 5 * 1000);
      } else {
        if (DebugLog.isDebug()) {
          DebugLog.d(TAG, "init silent global configure fail, no try more");
        }
        retryCount = 0;
      }

    }
    if (!isSuccess) {
      HashMap<String, String> values = new HashMap<>();
      if (errorMsg == null) {
        errorMsg = data;
      }
      // The message, or the body when there is no message, is cut to its first 51200 bytes (50 *
      // 1024) in the default charset before reporting; a null is sent as an empty string.
      if (errorMsg != null) {
        final byte[] errorBuf = errorMsg.getBytes();
        if (errorBuf.length > 50 * 1024) {
          errorMsg = new String(errorBuf, 0, 50 * 1024);
        }
      }
      values.put("error", errorMsg == null ? "" : errorMsg);
      AppStatistics.reportEvent(StatisticsEvents.GLOBAL_REQUEST_NEW_CONFIG_FAIL, values);
    }
  }

  private class ConfigCallback extends StringCallback {
    @Override public void onSuccess(NetResponse<String> response) {
      handleConfigResult(response.getBody(), null);
    }

    @Override public void onFailure(NetException error) {
      if (DebugLog.isDebug()) {
        DebugLog.d(TAG, "onErrorResponse, " + error.getMessage());
      }
      handleConfigResult(null, error.getMessage());
    }
  }

  // 是否已到随机分配的更新时刻（0-6点或17-20点时段内）
  public static boolean isInUpdateWindow() {
    try {
      // S1 and S2 are seconds since midnight. When both are -1, one slot is drawn and stored, and
      // it stays until a successful fetch inside it clears both.
      int s1 = ConfigSpTools.getInstance().getInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S1, -1);
      int s2 = ConfigSpTools.getInstance().getInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S2, -1);
      if (s1 == -1 && s2 == -1) {
        int rand = Math.abs(new Random().nextInt());
        // rand % 32400 lies between 0 and 32399. A result above 21600 (about a third of cases)
        // picks an evening slot of 61200 + rand % 10800, which is 17:00:00 to 19:59:59; any other
        // result picks a night slot of rand % 21600, which is 00:00:00 to 05:59:59. Example: rand
        // 7200 gives 7200, not above 21600, so s1 = 7200, which is 02:00.
        if ((rand % (60 * 60 * 9)) > (3600 * 6)) {
          s2 = 60 * 60 * 17 + Math.abs(rand) % (60 * 60 * 3);
          ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S2, s2);
          ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S1, -1);
          if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "update cfg s=" + s2);
          }
        } else {
          s1 = Math.abs(rand) % (60 * 60 * 6);
          ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S2, -1);
          ConfigSpTools.getInstance().putInt(ConfigSpTools.KEY_LAST_UPDATE_CFG_S1, s1);
          if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "update cfg s=" + s1);
          }
        }
      }
      Calendar c = Calendar.getInstance();
      int currHour = c.get(Calendar.HOUR_OF_DAY);
      int currMinute = c.get(Calendar.MINUTE);
      int currSecond = c.get(Calendar.SECOND);
      int total = currHour * 60 * 60 + currMinute * 60 + currSecond;
      // Hours 0 to 6 test the night slot and hours 17 to 20 the evening slot, so the window runs
      // from the slot to the end of hour 6 or hour 20. With s1 = 7200, 02:30 returns true and
      // 01:59 returns false. Any other hour, an unset slot or a thrown error returns false.
      if (currHour >= 0 && currHour <= 6 && s1 != -1) {
        return total >= s1;
      } else if (currHour >= 17 && currHour <= 20 && s2 != -1) {
        return total >= s2;
      }
    } catch (Throwable e) {
    }
    return false;
  }
}
