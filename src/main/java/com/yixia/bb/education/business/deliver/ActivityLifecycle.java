/*
 * Keeps track of whether the app is in the foreground or the background. It does this from
 * activity callbacks, memory-trim callbacks and screen broadcasts, and publishes the result
 * through static flags that any instance updates and any caller can read. A counter of started
 * activities marks the app as backgrounded when it drops to zero. The next start then counts as a
 * return and allows banners to show. Screen-off and the UI_HIDDEN trim level both clear the
 * foreground flag and ask AppLifeStatistics to close its usage session.
 */
package com.yixia.bb.education.business.deliver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.yixia.bb.education.business.config.AppContext;

import java.util.concurrent.atomic.AtomicInteger;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 通过Activity生命周期、onTrimMemory以及锁屏等广播维护应用的前后台状态
 */
@TargetApi(14)
@Keep
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = "ActivityLifecycle";
    /**
     * Set true on any start or resume, and false on pause, screen-off or UI_HIDDEN, so it reflects
     * the latest event rather than the activity count.
     */
    private static boolean isForeground = false;
    /**
     * Becomes true when the started-activity count reaches zero, and is cleared by the next
     * onActivityStarted.
     */
    private static boolean isRunInBackGround = false;
    /**
     * This class only ever sets it to true, on a return from background; callers clear it through
     * setIsAllowBannerShow.
     */
    private static boolean isAllowBannerShow = false;
    private ScreenStateReceiver mBroadcastReceiverImpl;
    /**
     * Counts activities that are started but not yet stopped. Example: A starts (1), B starts (2),
     * A stops (1), B stops (0), and leaveApp runs.
     */
    private AtomicInteger appCount = new AtomicInteger();

    public static boolean isIsAllowBannerShow() {
        return isAllowBannerShow;
    }

    public static void setIsAllowBannerShow(boolean isAllowBannerShow) {
        ActivityLifecycle.isAllowBannerShow = isAllowBannerShow;
    }

    /**
     * Registers the screen receiver on the application context returned by AppContext; any
     * exception during registration is caught so construction still completes.
     */
    public ActivityLifecycle() {
        if (mBroadcastReceiverImpl == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            try {
                mBroadcastReceiverImpl = new ScreenStateReceiver();
                AppContext.getContext().registerReceiver(mBroadcastReceiverImpl, filter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityCreated " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first start after the count fell to zero finds isRunInBackGround set and reports the
        // return before the foreground flag is raised.
        appCount.incrementAndGet();
        if (isRunInBackGround) {
            back2App(activity);
        }
        isForeground = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityStarted " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityResumed " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityPaused " + activity.getComponentName());
        }
        // During a switch between activities, the next activity's onActivityResumed sets the flag
        // back to true.
        isForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the stop that takes the count from 1 to 0 triggers leaveApp.
        if (appCount.decrementAndGet() == 0) {
            leaveApp(activity);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityStopped " + activity.getComponentName());
        }
    }

    private void back2App(Activity activity) {
        isRunInBackGround = false;
        isAllowBannerShow = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "应用从后台返回");
        }
    }

    private void leaveApp(Activity activity) {
        isRunInBackGround = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "应用置于后台");
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityDestroyed " + activity.getComponentName());
        }
    }

    /**
     * 获取应用是否位于前台
     */
    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * Lets outside code override the foreground flag; the log reuses the resume and pause wording.
     */
    public static void setIsForeground(boolean isForeground) {
        ActivityLifecycle.isForeground = isForeground;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, isForeground ? "onActivityResumed" : "onActivityPaused");
        }
    }

    public static boolean isRunInBackGround() {
        return isRunInBackGround;
    }

    /**
     * Non-static inner class, so it can call the outer onTrimMemoryForStatistics.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "receive " + action);
            }
            // Screen-on and user-present only reach the log above; they change no state.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                // Screen-off is handled like UI_HIDDEN for statistics and foreground, but
                // isRunInBackGround is untouched, so unlocking does not trigger back2App.
                onTrimMemoryForStatistics(TRIM_MEMORY_UI_HIDDEN);
                isForeground = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            }
        }

    }


    @Override
    public void onTrimMemory(int level) {
        // UI_HIDDEN is the level delivered when the app's UI is no longer visible; other levels
        // are only logged, and onTrimMemoryForStatistics ignores them.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isForeground = false;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onTrimMemory " + level);
        }

        onTrimMemoryForStatistics(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onConfigurationChanged ");
        }
    }

    @Override
    public void onLowMemory() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onLowMemory ");
        }
    }

    /**
     * 为统计维护前后台状态
     */
    private void onTrimMemoryForStatistics(int level) {
        // Only UI_HIDDEN, from onTrimMemory or from screen-off, ends the statistics session.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            AppLifeStatistics.getInstance().exitAppIfNeeded();
        }
    }

}
