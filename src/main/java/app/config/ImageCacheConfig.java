/*
 * Supplies Glide's disk cache strategy, RESOURCE, which stores decoded and transformed images
 * rather than source data, and reads screen size from the application context's current display
 * metrics on every call.
 */
package app.config;

import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yixia.bb.education.business.config.AppContext;

/**
 * Image cache and screen size settings shared by the image views.
 */
public class ImageCacheConfig {

  public static DiskCacheStrategy getCacheStrategy() {
    return DiskCacheStrategy.RESOURCE;
  }

  public static int getScreenWidth() {
    return metrics().widthPixels;
  }

  public static int getScreenHeight() {
    return metrics().heightPixels;
  }

  private static DisplayMetrics metrics() {
    return AppContext.getContext().getResources().getDisplayMetrics();
  }
}
