/*
 * Key names and one shared instance for the global configuration store, kept under the file name
 * bobo_global_config through BaseSPTools. GlobalConfig writes the launch, upgrade, protocol,
 * main-page and update-slot entries around each config request. The instance is built once, when
 * the class loads, so AppContext.setContext has to run before the first getInstance call;
 * otherwise the store gets a null Context.
 */
package com.yixia.bb.education.business.config;

import android.content.Context;

import video.yixia.tv.lab.cache.BaseSPTools;

public class ConfigSpTools extends BaseSPTools {

  public static final String KEY_AGREEMENT_CHECKED = "bobo.AGREENMENT_CHECKED";

  public static final String KEY_FORCIBLY_UPGRADE = "bb_forcibly_upgrade";
  public static final String KEY_NEW_INSTALL_START = "bb_new_install_start";//布尔值
  public static final String KEY_NEW_INSTALL_DEEPLINK_START =
      "bb_new_install_deeplink_start";
  /**
   * Millisecond time of the last config request start; requestConfig compares it with the current
   * time to count days.
   */
  public static final String KEY_DEEPLINK_START_TIME =
      "bb_deeplink_start_time";
  public static final String KEY_LAST_UPDATE_CFG_TIME = "bbLastUpdateCfgTime";
  /**
   * Seconds since midnight of the chosen update slot, or -1 when unset; the shown code sets at
   * most one of S1 and S2 at a time.
   */
  public static final String KEY_LAST_UPDATE_CFG_S1 = "bbLastUpdateCfgS1";
  public static final String KEY_LAST_UPDATE_CFG_S2 = "bbLastUpdateCfgS2";

  public static final String KEY_AD_SDK_CONFIG = "bobo_ad_sdk_config";
  public static final String KEY_REWARD_VIDEO_AD_DELAY = "bobo_game_reward_video_ad_delay_time";
  public static final String KEY_REWARD_VIDEO_AD = "bobo_game_reward_video_ad";

  public static final String KEY_PROTOCOL_SERVICE = "bb_protocol_service";
  public static final String KEY_PROTOCOL_POLICY = "bb_protocol_policy";
  public static final String KEY_PROTOCOL_ABOUT_US = "bb_protocol_aboutus";

  public static final String KEY_SHARE_TITLE = "bb_share_title";
  public static final String KEY_SHARE_DES = "bb_share_des";
  public static final String KEY_SHARE_URL = "bb_share_url";
  public static final String KEY_GRAPHIC_FEED_IMG_URL = "bobo_graphic_feed_config_imgurl";
  public static final String KEY_MAIN_WEB_URL = "education_main_webUrl";

  public static final String KEY_MAIN_OPEN = "education_main_open";

  private static final String SP_FILE_NAME = "bobo_global_config";
  /**
   * Created when the class loads, taking AppContext.getAppContext() once at that moment.
   */
  private static ConfigSpTools instance =
      new ConfigSpTools(AppContext.getAppContext(), SP_FILE_NAME);

  private ConfigSpTools(Context context, String fileName) {
    super(context, fileName);
  }

  public static ConfigSpTools getInstance() {
    return instance;
  }


}
