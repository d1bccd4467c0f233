/*
 * Sets the status bar colour on Android 5.0 and later. From 6.0 it also turns the icons dark or
 * light according to the colour's brightness.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status bar, with dark icons on a light colour.
 */
public class StatusBarHelper {

  public static void setStatusBarColor(Activity activity, @ColorInt int color) {
    if (Build.VERSION.SDK_INT < 21) {
      return;
    }
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    activity.getWindow().setStatusBarColor(color);
    if (Build.VERSION.SDK_INT >= 23) {
      View decor = activity.getWindow().getDecorView();
      int flags = decor.getSystemUiVisibility();
      // Brightness weights red, green and blue by 299, 587 and 114 per thousand, so white gives
      // 255 and black gives 0. A value above 186 counts as light and gets dark icons.
      boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
      flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      decor.setSystemUiVisibility(flags);
    }
  }
}
