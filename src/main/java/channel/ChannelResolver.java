package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.config.ChannelUtil;

/**
 * Reads the channel the package was built for: the manifest's meta-data named ChannelUtil.CHANNEL_KEY.
 */
public class ChannelResolver {

  /** Null when the package names no channel. */
  public static String getChannel(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle meta = info.metaData;
      return meta == null ? null : meta.getString(ChannelUtil.CHANNEL_KEY);
    } catch (Exception e) {
      return null;
    }
  }
}
