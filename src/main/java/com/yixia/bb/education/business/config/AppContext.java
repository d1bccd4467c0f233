/*
 * Process-wide static holder for the Application, a Context, a channel id and a card-style flag.
 * The four Context getters all return the same field, which stays null until setContext runs.
 * ConfigSpTools reads it once, when that class is loaded.
 */
package com.yixia.bb.education.business.config;

import android.app.Application;
import android.content.Context;

import common.PrefsStore;

/**
 * App Context 相关数据
 */
public class AppContext {
  private static volatile Application application;
  private static volatile Context context;
  private static String channelId;

  public static Application getApplication() {
    return application;
  }

  public static void setApplication(Application app) {
    application = app;
  }

  public static Context getContext() {
    return context;
  }

  public static Context get() {
    return context;
  }

  public static Context getAppContext() {
    return context;
  }

  public static Context getGlobalContext() {
    return context;
  }

  public static void setContext(Context con) {
    context = con;
  }

  public static void setChannelId(String id) {
    channelId = id;
  }

  public static String getChannelId() {
    return channelId;
  }

  public static boolean hasContext() {
    return context != null;
  }

  public static int cardStyle = -1;

  public static int getIndexCardStyle() {
    int defStyle = 1;
    return PrefsStore.getInstance().getInt("kg_index_card_style", defStyle);
  }

  /**
   * Looks only at the cardStyle field, which starts at -1 and is not changed by getIndexCardStyle;
   * returns true only for 1 or 3.
   */
  public static boolean isSpecialCardStyle() {
    boolean specialCard = false;
    if (cardStyle == 1 || cardStyle == 3) {
      specialCard = true;
    }
    return specialCard;
  }

}
