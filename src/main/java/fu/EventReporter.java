package fu;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Sends the app's statistics events to the analytics service.
 */
public class EventReporter {

  public static void report(Context context, String event) {
    MobclickAgent.onEvent(context, event);
  }

  public static void report(Context context, String event, Map<String, String> params) {
    MobclickAgent.onEvent(context, event, params);
  }
}
