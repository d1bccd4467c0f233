/*
 * Shared catalogue of analytics event names, used as the string passed to the reporting calls.
 * AppLifeStatistics sends APP_START, and AppStatistics sends the two upgrade-dialog names. The
 * constants are grouped by area: start and errors, upgrade, automatic download, and reward video
 * ads.
 */
package com.yixia.bb.education.business.deliver;

import ft.EventBase;

/**
 * Extends EventBase, so implementers and users also see any names that EventBase declares; every
 * field here is implicitly public static final.
 */
public interface StatisticsEvents extends EventBase {
    /********************************应用启动事件**********************************************/
    //应用崩溃
    String APP_CRASH = "app_crash";
    //client_api错误
    String EVENT_CLIENT_API_ERROR = "event_client_api_error";
    //ocpa数据上报
    String EVENT_OCPA_DELIVER = "event_ocpa_deliver";
    //应用启动信息
    String APP_START = "app_start";
    //应用启动完成
    String APP_START_FINISH = "app_start_finish";
    //应用启动
    String START = "start";
    //应用退出
    String EXIT = "exit";

    /********************************升级事件**********************************************/
    //更新对话框显示
    String APP_UPGRADE_DIALOG_SHOW_EVENT = "app_upgrade_dialog_show_event";
    //更新对话框点击事件
    String APP_UPGRADE_DIALOG_CLICK_EVENT = "app_upgrade_dialog_click_event";
    //全局配置请求失败
    String GLOBAL_REQUEST_NEW_CONFIG_FAIL = "global_request_new_config_fail";

    /******************************自动下载、自动升级事件**********************************************/
    //更新自动下载
    String UPDATE_AUTO_DOWNLOAD = "update_auto_download";
    //更新通知栏点击自动升级
    String UPDATE_AUTO_NOTIFY_CLICK = "update_auto_notify_click";
    //自动更新取消
    String UPDATE_AUTO_NOTIFY_CANCEL = "update_auto_notify_cancel";
    //自动更新对话框点击确认更新直接下载更新
    String UPDATE_CHECK_DOWNLOAD = "update_check_download";


    //激励视频广告状态事件
    String BB_REWARD_VIDEO_AD_STATUS = "bb_reward_video_ad_status";

}
