package common;

import android.app.Activity;
import android.os.Bundle;

import login.BaseLogin;
import user.UserHelper;

/**
 * Hands login requests to the login module the Application registered.
 */
public class MessageCenter {

  private static final MessageCenter instance = new MessageCenter();

  private BaseLogin login;

  public static MessageCenter getInstance() {
    return instance;
  }

  public void register(BaseLogin login) {
    this.login = login;
  }

  /** Opens the login page; config travels with it (e.g. the screen to open once signed in). */
  public void login(Activity context, int from, Bundle config) {
    if (login != null) {
      login.showLoginPanel(context, from, config);
    }
  }

  /**
   * Signs in only when needed: a signed-in user's profile is refreshed and no page is shown;
   * otherwise the login page opens.
   */
  public void login(Activity context, int from, LoginCallback callback) {
    if (login == null) {
      return;
    }
    if (UserHelper.getInstance().isLogin()) {
      login.updateUserInfo(context, from, callback);
    } else {
      login.showLoginPanel(context, from, null);
    }
  }
}
