/*
 * Shows a popup and sets the brightness of the host activity's own window during a vertical drag.
 * show reads the window brightness, or the system setting when the window has none, into a 0–255
 * base and moves the bar to it. Each adjustBrightness call then derives a percent from that fixed
 * base plus the drag distance and writes it to the window attributes, so show must run before any
 * adjust.
 */
package com.yixia.bb.dlan.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import app.config.ImageCacheConfig;

import com.yixia.dlan.R;

import video.yixia.tv.lab.system.CommonTools;

public class BrightnessPopup extends PopupWindow {

    /**
     * Upper bound for the bar and for computed percents; syncFromWindow sets the bar max to 100 to
     * match.
     */
    private final int maxProgress = 100;
    private ProgressBar brightnessProgress;
    private Activity activity;
    private View anchorView;
    /**
     * Base brightness on a 0–255 scale, captured once per show and left unchanged while dragging,
     * so every adjust step is measured from the value at popup start.
     */
    private int currentBrightness = 1;

    public BrightnessPopup(Activity context, View anchor) {
        super(context);
        activity = context;
        anchorView = anchor;
        View view = View.inflate(activity, R.layout.player_module_popup_brightness, null);
        brightnessProgress = view.findViewById(R.id.gesture_bright_progress);
        setContentView(view);
        setWidth((int) activity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) activity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        syncFromWindow();
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    /**
     * delY is the total rise from the touch point, not a per-move step. Example: with a 1000 px
     * screen, delY 500 and currentBrightness 51, percent is 0.5 and progress is (0.5 + 0.2) * 100
     * = 70.
     */
    public void adjustBrightness(int delY) {
        float percent = delY * 1.0f / (CommonTools.isLandscape(activity) ? ImageCacheConfig.getScreenWidth() : ImageCacheConfig.getScreenHeight());//每次移动的系数
        int progress = (int) ((percent + currentBrightness * 1.0f / 255) * 100);
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        // A downward drag gives a negative delY: base 51, screen 1000 and delY -300 give (-0.3 +
        // 0.2) * 100 = -10, which is raised to 10.
        progress = progress < 10 ? 10 : progress;

        brightnessProgress.setProgress(progress);
        // Reads the bar back so the window gets exactly the clamped percent the bar shows.
        applyBrightness(brightnessProgress.getProgress());

    }

    /**
     * 将系统屏幕亮度调节到实际页面
     */
    private void applyBrightness(int brightness) {
        int bt = brightness == 0 ? 10 : brightness; // 屏幕亮度百分比不能为0,否则变黑
        // 获取Activity的属性
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Maps the percent to the window's 0–1.0 range, so 70 becomes 0.7; only this activity's
        // window changes, not the system setting.
        layoutParams.screenBrightness = bt * 1f / 100; // 屏幕亮度0~1.0
        activity.getWindow().setAttributes(layoutParams);
    }

    private void syncFromWindow() {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A window with no brightness override reports a negative screenBrightness, so the scaled
        // value drops below zero and the system setting is read instead.
        currentBrightness = (int) (windowBrightness * 255);
        currentBrightness = currentBrightness < 0 ? readSystemBrightness(activity) : currentBrightness;
        //设置进度条到当前亮度位置
        brightnessProgress.setMax(100);//现设置最大进度数为100时，再设置进度数
        brightnessProgress.setProgress((int) (currentBrightness * maxProgress * 1.0f / 255));
    }

    /**
     * Returns the system brightness setting, or 0 when that setting cannot be found.
     */
    private int readSystemBrightness(Activity activity) {
        int systemBrightness = 0;
        ContentResolver resolver = activity.getContentResolver();

        try {
            systemBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return systemBrightness;
    }

}
