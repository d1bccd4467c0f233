package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.yixia.bb.education.business.config.AppContext;

/**
 * The app's own key-value store, one SharedPreferences file on the application context.
 */
public class PrefsStore {

  /** Download ids of the upgrade the user asked for and of the silent one, stored as Strings. */
  public static final String KEY_POLY_UPDATE_TASK = "poly_update_task";
  public static final String KEY_APK_AUTO_UPDATE_TASK = "apk_auto_update_task";

  private static final String FILE_NAME = "edu_prefs";

  private final String fileName;

  protected PrefsStore(String fileName) {
    this.fileName = fileName;
  }

  public static PrefsStore getInstance() {
    return Holder.instance;
  }

  private static class Holder {
    static final PrefsStore instance = new PrefsStore(FILE_NAME);
  }

  /** Looked up on each call, so it always uses the context the Application holds now. */
  public SharedPreferences getPreferences() {
    return AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
  }

  public String getString(String key, String def) {
    return getPreferences().getString(key, def);
  }

  public void putString(String key, String value) {
    getPreferences().edit().putString(key, value).apply();
  }

  public int getInt(String key, int def) {
    return getPreferences().getInt(key, def);
  }

  public void putInt(String key, int value) {
    getPreferences().edit().putInt(key, value).apply();
  }

  public boolean getBoolean(String key, boolean def) {
    return getPreferences().getBoolean(key, def);
  }

  public void putBoolean(String key, boolean value) {
    getPreferences().edit().putBoolean(key, value).apply();
  }

  public long getLong(String key, long def) {
    return getPreferences().getLong(key, def);
  }

  public float getFloat(String key, float def) {
    return getPreferences().getFloat(key, def);
  }

  public void putFloat(String key, float value) {
    getPreferences().edit().putFloat(key, value).apply();
  }

  public void remove(String key) {
    getPreferences().edit().remove(key).apply();
  }
}
