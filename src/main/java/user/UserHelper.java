/*
 * Keeps the signed-in user in one shared instance. getUserInfo loads it lazily from PrefsStore as
 * Gson JSON under one key. saveUserInfo writes it to memory and to the store, while cacheUserInfo
 * writes memory only. logout clears memory, the saved user and the token. A user counts as logged
 * in only when it has a non-empty uid.
 */
package user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yixia.bb.education.business.model.UserInfoWrap;

import common.PrefsStore;

/**
 * The signed-in user: kept in memory and in PrefsStore, so a restart stays signed in.
 */
public class UserHelper {

  private static final String KEY_USER_INFO = "edu_user_info";
  private static final String KEY_TOKEN = "edu_user_token";

  private static final UserHelper instance = new UserHelper();

  /**
   * Null until it is set or first loaded; while the store holds nothing, each getUserInfo call
   * reads the store again.
   */
  private UserInfoWrap.UserInfo userInfo;

  public static UserHelper getInstance() {
    return instance;
  }

  public boolean isLogin() {
    UserInfoWrap.UserInfo info = getUserInfo();
    return info != null && !TextUtils.isEmpty(info.uid);
  }

  public boolean isLoggedIn() {
    return isLogin();
  }

  /** The user in memory, else the one saved by an earlier run; null when signed out. */
  public synchronized UserInfoWrap.UserInfo getUserInfo() {
    if (userInfo == null) {
      String json = PrefsStore.getInstance().getString(KEY_USER_INFO, null);
      if (!TextUtils.isEmpty(json)) {
        userInfo = new Gson().fromJson(json, UserInfoWrap.UserInfo.class);
      }
    }
    return userInfo;
  }

  public String getUserId() {
    UserInfoWrap.UserInfo info = getUserInfo();
    return info == null || info.uid == null ? "" : info.uid;
  }

  /**
   * Memory only: after a restart, getUserInfo returns whatever saveUserInfo last stored, not this
   * user.
   */
  public synchronized void cacheUserInfo(UserInfoWrap.UserInfo info) {
    userInfo = info;
  }

  public synchronized void saveUserInfo(UserInfoWrap.UserInfo info) {
    userInfo = info;
    PrefsStore.getInstance().putString(KEY_USER_INFO, info == null ? null : new Gson().toJson(info));
  }

  public void saveToken(String token) {
    PrefsStore.getInstance().putString(KEY_TOKEN, token);
  }

  /**
   * Clearing the field and the key together is what makes later getUserInfo calls return null.
   */
  public synchronized void logout(Context context, int from) {
    userInfo = null;
    PrefsStore.getInstance().remove(KEY_USER_INFO);
    PrefsStore.getInstance().remove(KEY_TOKEN);
  }
}
