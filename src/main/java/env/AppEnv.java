package env;

import app.config.AppConfig;

/**
 * Run-time environment switches.
 */
public class AppEnv {

  /** Engineer mode (keeps the raw global config) is on in test-mode builds only. */
  public static boolean isEngineerMode() {
    return AppConfig.isDevMode();
  }
}
