/*
 * Singleton that tracks one app-usage session at a time. A non-zero sessionStartTime means a
 * session is open: enterApp opens one only when it is zero, and recordAppExit closes one only when
 * it is not. Opening a session stores the enter type and time, clears exitType and sends APP_START
 * with a "from" value and a "newinstall" flag. exitAppIfNeeded closes the session with type 2
 * unless exitType is 1.
 */
package com.yixia.bb.education.business.deliver;

import android.support.v4.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import common.PrefsStore;

import video.yixia.tv.lab.logger.DebugLog;

public class AppLifeStatistics implements StatisticsBase {
    private static final String logTag = "StatisticsForAppLife";
    private int enterType = 1; //进入类型，默认值为1
    private long enterTimeMillis;
    private int exitType; //退出类型
    private long sessionStartTime; //与enterTimeMillis不同，sessionStartTime会多一些清零时机

    /**
     * 单例内类持有-----------------------------------------------------
     */
    private static class AppLifeStatisticsHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        static AppLifeStatistics instance = new AppLifeStatistics();
    }

    /**
     * 单例模式实现获取对象实例方法-----------------------------------------------
     */
    public static AppLifeStatistics getInstance() {
        if (AppLifeStatisticsHolder.instance == null) {
            synchronized (AppLifeStatistics.class) {
                if (AppLifeStatisticsHolder.instance == null) {
                    AppLifeStatisticsHolder.instance = new AppLifeStatistics();
                }
            }
        }
        return AppLifeStatisticsHolder.instance;
    }

    private AppLifeStatistics() {
    }

    /**
     * 公有方法-----------------------------------------------------
     */

    public int getEnterType() {
        return enterType;
    }

    private void recordAppEnter(int type, Map<String, String> params) {
        if (DebugLog.isDebug()) {
            DebugLog.w(logTag, "appEnter", "enter type = " + type);
        }

        if (params == null) {
            params = new HashMap<>();
        }

        // Opening the session sets both timestamps to the same value, and clearing exitType to 0
        // re-enables exitAppIfNeeded.
        enterType = type;
        enterTimeMillis = System.currentTimeMillis();
        sessionStartTime = enterTimeMillis;

        exitType = 0;   //重置退出类型

        String newInstall = "0";
        // Defaults to true, then is written false straight away, so only the first enter after
        // install reports "1".
        boolean isNewUser = PrefsStore.getInstance().getBoolean("_appStartFlagNewUser", true);
        if (isNewUser) {
            newInstall = "1";
        }
        PrefsStore.getInstance().putBoolean("_appStartFlagNewUser", false);
        params.put("newinstall", newInstall);

        ArrayMap<String, String> eventParams = new ArrayMap<>();
        // "from" is added before putAll, so a "from" key in the caller's params replaces the
        // numeric type.
        eventParams.put("from", String.valueOf(type));
        eventParams.putAll(params);
        AppStatistics.onEventWithParams(StatisticsEvents.APP_START, eventParams);
    }

    /**
     * Example: a session opened 5,000 ms earlier gives timeGap 5000, which is logged, and the
     * session is closed.
     */
    public void recordAppExit(int type, String msg, String emsg) {
        if (sessionStartTime == 0) { //起始时间在前台才不会被置为0
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "appExit", "already exit app type = " + type);
            }
            return;
        }

        exitType = type;
        long timeGap = System.currentTimeMillis() - sessionStartTime;
        long dayMillis = 24 * 3600 * 1000;
        // A gap over 86,400,000 ms (24 h) is not logged, but the session is closed all the same.
        if (timeGap > dayMillis) {
            sessionStartTime = 0;
            return;
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "appExit", "timeGap = " + timeGap + "; type = " + type);
        }

        // 重置起始时间
        sessionStartTime = 0;
    }

    /**
     * 离开应用调用的方法，事件内带退出原因
     *
     * @param type
     */
    public void exitApp(int type) {
        recordAppExit(type, null, null);
    }

    /**
     * 进入应用调用的方法，事件内不带参数
     *
     * @param type
     */
    public void enterAppWithoutMap(int type) {
        enterApp(type, null);
    }

    /**
     * 进入应用调用的方法，事件内带参数
     */
    public void enterApp(int type, Map<String, String> params) {
        if (sessionStartTime != 0) {//起始时间在后台会被置为0
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "appEnter", "already enter app type = " + type);
            }
            return; // 重复进入不记录
        }

        recordAppEnter(type, params);
    }

    /**
     * 主要用于退出状态的维护
     */
    public void exitAppIfNeeded() {
        // exitType is 1 only after reset and before the next enter; in that state exit is skipped.
        if (exitType != 1) {
            exitApp(2);
        }
    }

    /**
     * 重置进入及退出状态
     */
    public void reset() {
        // Closes any open session without logging an exit, and restores enter and exit types to 1.
        exitType = 1;
        enterTimeMillis = 0;
        sessionStartTime = 0;
        enterType = 1;
    }
}
