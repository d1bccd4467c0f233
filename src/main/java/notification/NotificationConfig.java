/*
 * Returns a notification builder tied to a channel id, creating that channel first on Android 8.0
 * and later, where notifications need one.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds notifications on a channel, creating the channel on API 26 and above.
 */
public class NotificationConfig {

  public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // An existing channel is left alone; a new one uses the id as its user-visible name too.
      if (nm != null && nm.getNotificationChannel(channelId) == null) {
        nm.createNotificationChannel(new NotificationChannel(channelId, channelId,
            NotificationManager.IMPORTANCE_DEFAULT));
      }
    }
    return new NotificationCompat.Builder(context, channelId);
  }
}
