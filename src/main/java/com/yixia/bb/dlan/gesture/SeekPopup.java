/*
 * Popup showing a seek's target time, the total duration and a direction icon near the top of the
 * anchor's window. GestureLayerView calls showDuration when the popup is not showing, then
 * updateSeek at each drag step; both times are formatted by CommonTools.StringForTime.
 */
package com.yixia.bb.dlan.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.dlan.R;

import video.yixia.tv.lab.system.CommonTools;

/**
 * 快进快退界面
 */
public class SeekPopup extends PopupWindow {


    private TextView currentTimeText, durationText;
    private ImageView iconView;
    private Activity activity;
    private View anchorView;

    /**
     * Size comes from the same dimensions as the volume and brightness popups; the transparent
     * background leaves drawing to the inflated layout.
     */
    public SeekPopup(Activity context, View anchor) {
        super(context);
        activity = context;
        anchorView = anchor;
        View view = View.inflate(activity, R.layout.player_module_popup_seek, null);
        currentTimeText = view.findViewById(R.id.play_progress_time);
        durationText = view.findViewById(R.id.play_progress_time_duration);
        iconView = view.findViewById(R.id.play_progress_gesture_icon);
        setContentView(view);
        setWidth((int) activity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) activity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public void showDuration(int durationTime) {
        String durationTxt = CommonTools.StringForTime(durationTime);
        durationText.setText(durationTxt);
        // Opens the popup as well as setting the text, at the top of the anchor's window offset
        // 100 px down.
        super.showAtLocation(anchorView, Gravity.TOP, 0, 100);
    }

    private void setCurrentTime(int currentTime) {
        // Formats the given time and writes it to the current time text.
        String currentTimeTxt = CommonTools.StringForTime(currentTime);
        currentTimeText.setText(currentTimeTxt);
    }

    /**
     * Only the current time and the icon change here. The duration stays as set by showDuration.
     * forward follows the latest finger movement, not the side of the seek.
     */
    public void updateSeek(int progress, boolean forward) {
        setCurrentTime(progress);
        iconView.setBackgroundResource(forward ? R.mipmap.player_land_gesture_forward :
                R.mipmap.player_land_gesture_backward);
    }

}
