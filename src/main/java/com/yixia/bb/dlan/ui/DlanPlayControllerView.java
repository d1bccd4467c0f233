/*
 * Serves as the full-panel remote control for cast playback. It shows the title, position and
 * duration, and sends mute, play/pause, seek, volume and stop commands to the DlanManager
 * singleton. It receives position updates from DlanEventHub only while attached to a window.
 * bindPlayInfo must supply a PlayInfo first. Positions in PlayInfo and the seek bar are multiplied
 * by 1000 before formatting and before seekTo.
 */
package com.yixia.bb.dlan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commonview.prompt.PromptDialogs;
import com.yixia.dlan.DlanManager;
import com.yixia.dlan.R;
import com.yixia.bb.dlan.gesture.GestureLayerView;

import dlanevents.DlanEventHub;
import uiutil.ActivityUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

public class DlanPlayControllerView extends FrameLayout implements
        GestureLayerView.GestureListener, DlanEventHub.DlanEventListener {
    private GestureLayerView gestureView;
    private PlayInfo playInfo;
    private TextView titleView;
    private TextView muteButton;
    private TextView playTimeView;
    private SeekBar seekBar;
    private ImageView playButton;

    public DlanPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public DlanPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlanPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs
            , int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dlan_play_controller_layout, this, true);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(Color.parseColor("#a6afb5"));
        // Setting a listener, even null, marks the view clickable. Taps on empty areas are then
        // consumed here and do not reach views underneath.
        setOnClickListener(null);
        gestureView = findViewById(R.id.dlan_gesture_view);
        gestureView.init();
        gestureView.setGestureListener(this);
        // Locked, the layer hands volume swipes to onVolumeChanged, that is to the TV.
        gestureView.disableGesture();
        titleView = findViewById(R.id.dlan_video_title);
        muteButton = findViewById(R.id.dlan_mute_btn);
        playTimeView = findViewById(R.id.dlan_play_time);
        seekBar = findViewById(R.id.dlan_seekbar);
        playButton = findViewById(R.id.dlan_btnPlay);
        // The button starts selected. After each tap it is set from togglePlayback, selected only
        // when that call returns 0.
        playButton.setSelected(true);

        findViewById(R.id.dlan_video_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitConfirm();
            }
        });
        findViewById(R.id.dlan_exit_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitConfirm();
            }
        });
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new mute state is the inverse of the button's current selected state. The
                // manager is told first, then the button is updated to match.
                boolean muted = !view.isSelected();
                DlanManager.getInstance().setMuted(muted);
                view.setSelected(muted);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int status = DlanManager.getInstance().togglePlayback();
                playButton.setSelected(status == 0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int
                    progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek is sent only when the finger is lifted, not on every progress change.
                // Example: progress 90 with max 600 formats 90000 and 600000 and calls
                // seekTo(90000).
                String currTime = CommonTools.StringForTime(seekBar.getProgress() * 1000);
                String totalTime = CommonTools.StringForTime(seekBar.getMax() * 1000);
                playTimeView.setText(currTime + " / " + totalTime);
                DlanManager.getInstance().seekTo(seekBar.getProgress() * 1000);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so status events reach the view only
        // while it is on screen.
        DlanEventHub.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any gesture layer popups before the view leaves the window.
        gestureView.dismissAll();
        DlanEventHub.getInstance().removeListener(this);
    }

    public void showExitConfirm() {
        // Only the positive button runs exitPlayback. The negative button has a null listener, so
        // it just closes the dialog.
        PromptDialogs.showConfirm(ActivityUtils.getActivity(this), "确认退出投屏播放吗?", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitPlayback();
                    }
                }, null);
    }

    private void exitPlayback() {
        // Playback is stopped on the remote side before the manager clears the control view.
        DlanManager.getInstance().stopPlayback();
        DlanManager.getInstance().clearPlayView();
    }

    public void bindPlayInfo(PlayInfo playInfo) {
        // A null argument is ignored, and the previously bound info stays in place.
        if (playInfo == null) {
            return;
        }
        this.playInfo = playInfo;
        titleView.setText(playInfo.getName());
        // The max is set before the progress because SeekBar clamps progress to the current max.
        // Setting the progress first against an old, smaller max would cut it short.
        seekBar.setMax(playInfo.getDuration());
        seekBar.setProgress(playInfo.getPosition());
        String currTime = CommonTools.StringForTime(playInfo.getPosition() * 1000);
        String totalTime = CommonTools.StringForTime(playInfo.getDuration() * 1000);
        playTimeView.setText(currTime + " / " + totalTime);
    }

    @Override
    public void onUpdatePlayStatus(final int currentPosition, final int playState) {
        DebugLog.i("DlanPlayControllerView","onUpdatePlayStatus = " + currentPosition);
        // bindPlayInfo must have stored a non-null PlayInfo before hub events arrive. The
        // position is written into that shared object.
        playInfo.setPosition(currentPosition);
        String currTime = CommonTools.StringForTime(playInfo.getPosition() * 1000);
        String totalTime = CommonTools.StringForTime(playInfo.getDuration() * 1000);
        // The seek bar clamps the value to the max set from the duration in bindPlayInfo.
        seekBar.setProgress(playInfo.getPosition());
        playTimeView.setText(currTime + " / " + totalTime);
    }

    @Override
    public void onSeekTo(final int progress) {

    }

    @Override
    public void onTouchDown(boolean isFingerDown) {

    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public int getCurrentPlayProgress() {
        return 0;
    }

    @Override
    public int getCurrentPlayDuration() {
        return 0;
    }

    @Override
    public void onVolumeChanged(int volumePercent) {
        // The gesture layer's percentage is passed to the manager unchanged.
        DlanManager.getInstance().setVolume(volumePercent);
    }
}
