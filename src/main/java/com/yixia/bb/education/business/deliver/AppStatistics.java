/*
 * Thin entry points for sending analytics events. The static methods hand an event name, with or
 * without a string map, to EventReporter using the application context, or to AppEventReporter
 * without one. onEventWithJson turns a JSON object into a map for MobclickAgent. The
 * upgrade-dialog methods run on the singleton and send fixed names from StatisticsEvents.
 */
package com.yixia.bb.education.business.deliver;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.yixia.bb.education.business.config.AppContext;

import ft.AppEventReporter;

import fu.EventReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatistics implements StatisticsBase {
    public static final int maxFileSize = 50 * 1024;
    private static final String logTag = "Statistics";
    public String eventName;

    /**
     * 单例内类持有-----------------------------------------------------
     */
    private static class AppStatisticsHolder {
        /**
         * Built when the holder class is first loaded, on the first getInstance call.
         */
        static AppStatistics instance = new AppStatistics();
    }

    /**
     * 单例模式实现获取对象实例方法-----------------------------------------------
     */
    public static AppStatistics getInstance() {
        if (AppStatisticsHolder.instance == null) {
            synchronized (AppStatistics.class) {
                if (AppStatisticsHolder.instance == null) {
                    AppStatisticsHolder.instance = new AppStatistics();
                }
            }
        }
        return AppStatisticsHolder.instance;
    }

    private AppStatistics() {
    }

    //上报事件
    public static void onEvent(String event) {
        EventReporter.report(AppContext.getContext(), event);
    }



    //上报带属性的事件
    public static void onEventWithParams(String event, Map<String, String> params) {
        EventReporter.report(AppContext.getContext(), event, params);
    }

    /**
     * Reports through AppEventReporter.report, a different path from onEvent and onEventWithParams.
     */
    public static void reportEvent(String event, Map<String, String> params) {
        AppEventReporter.report(event, params);
    }

    /*************升级更新**********/
    //更新对话框显示
    public void onUpgradeDialogShow() {
        EventReporter.report(AppContext.getContext(), StatisticsEvents.APP_UPGRADE_DIALOG_SHOW_EVENT);
    }

    //更新对话框点击
    public void onUpgradeDialogClick() {
        EventReporter.report(AppContext.getContext(), StatisticsEvents.APP_UPGRADE_DIALOG_CLICK_EVENT);
    }

    /**
     * Copies each top-level key of the JSON object into a map. Nested objects and arrays go in as
     * the org.json objects returned by get. The map is then sent with MobclickAgent.onEventObject.
     */
    public void onEventWithJson(Context context, String event, String jsonString) {

        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator itKeys = jsonObject.keys();

            //JSON解析并将数据放入 MAP
            while (itKeys.hasNext()) {
                // org.json keys() yields an untyped Iterator whose elements are the String key
                // names, hence the cast.
                String key = (String) itKeys.next();
                params.put(key, jsonObject.get(key));
            }

            MobclickAgent.onEventObject(context, event, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
