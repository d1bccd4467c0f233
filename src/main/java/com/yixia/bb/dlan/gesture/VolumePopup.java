/*
 * Moves the device media volume as a finger rises or falls on the right side. show captures the
 * current volume index as a base and moves the bar to it. Each adjustVolume call maps the drag to
 * an offset in volume steps from that base and to a 0–100 bar value. getVolumeProgress hands that
 * bar value to GestureLayerView when the gesture ends.
 */
package com.yixia.bb.dlan.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import app.config.ImageCacheConfig;

import com.yixia.dlan.R;

import video.yixia.tv.lab.device.PlayTools;
import video.yixia.tv.lab.system.CommonTools;

public class VolumePopup extends PopupWindow {

    private ProgressBar volumeProgress;
    private Activity activity;
    private View anchorView;
    /**
     * Volume index read at show time and kept for the rest of the gesture.
     */
    private int baseVolume = 0;

    public VolumePopup(Activity context, View anchor) {
        super(context);
        activity = context;
        anchorView = anchor;
        View view = View.inflate(activity, R.layout.player_module_popup_volume, null);
        volumeProgress = view.findViewById(R.id.gesture_volume_progress);
        setContentView(view);
        setWidth((int) activity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) activity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        syncVolume();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    /**
     * delY is the total rise since touch-down. Example: max volume 15, base 6, screen 1000 and
     * delY 200 give percent 0.2, offset 3 and target 9. The bar shows (0.2 + 0.4) * 100 = 60.
     */
    public void adjustVolume(int delY) {
        float percent = delY * 1.0f / (CommonTools.isLandscape(activity) ? ImageCacheConfig.getScreenWidth() : ImageCacheConfig.getScreenHeight());//每次移动的系数
        // Truncates toward zero: max 15, base 6 and delY -200 (finger moved down) give offset -3
        // and target 3, while the bar shows 20.
        int offset = (int) (percent * PlayTools.getmMaxVolume(activity));//当前移动举例
        int target = offset + baseVolume;

        // Skips the call when the target equals the current index, so repeated small moves do not
        // set the same value again.
        if (PlayTools.getCurrentVolume(activity) != target) {
            PlayTools.changeCurrentVolume(activity, target);
        }

        int progress = (int)  ((percent + baseVolume * 1.0f / PlayTools.getmMaxVolume(activity)) * 100);
        if (progress > 100) {
            progress = 100;
        }

        // Lower clamp for downward drags, whose percent is negative.
        progress = progress < 0 ? 0 : progress;

        volumeProgress.setProgress(progress);
    }

    private void syncVolume() {
        baseVolume = PlayTools.getCurrentVolume(activity);

        //设置进度条到当前位置
        volumeProgress.setMax(100);
        // The max is set before the progress so the value is not clamped against an older max.
        volumeProgress.setProgress((int) (baseVolume * 100 * 1.0f / PlayTools.getmMaxVolume(activity)));
    }


    public int getVolumeProgress() {
        return volumeProgress.getProgress();
    }
}
