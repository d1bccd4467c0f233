/*
 * Turns drags on a touch layer over a player into volume, brightness and seek popups, and reports
 * taps, volume and seek results to a GestureListener. It intercepts the event stream and feeds it
 * to a GestureDetector. The detector's GestureTouchListener posts message codes to a
 * GestureHandler, which routes each code back to a handle method here. Those methods create popups
 * lazily and read the flags set by the public setters. On finger lift finishGesture queues the
 * final seek or volume step, then delayed popup dismissals.
 */
package com.yixia.bb.dlan.gesture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class GestureLayerView extends RelativeLayout {
    /**
     * Holds the per-gesture state (start x, last positions, current gesture type); one instance
     * serves every touch.
     */
    private GestureTouchListener touchListener;
    private GestureDetector gestureDetector;
    private SeekPopup seekPopup;
    private VolumePopup volumePopup;
    private BrightnessPopup brightnessPopup;
    private GestureHandler handler;
    private GestureListener listener;

    /**
     * Set only by disableGesture; when true, brightness drags are ignored and volume results are
     * passed to the listener.
     */
    private boolean locked = false;
    private boolean active = true;
    private boolean playing = true;
    /**
     * When true no popups are shown for drags, and confirmed taps still reach the listener.
     */
    private boolean singleTapOnly = false;
    private boolean seekEnabled = true;

    public GestureLayerView(Context context) {
        this(context, null);
    }

    public GestureLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

        // The handler is built before the listener that posts to it; Handler() binds to the looper
        // of the constructing thread, so the view must be created on a thread that has one.
        handler = new GestureHandler(this);
        touchListener = new GestureTouchListener(handler);
        gestureDetector = new GestureDetector(getContext(), touchListener);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down is reported as a finger-down before interception is decided, so the
                // listener hears it whatever happens to the gesture.
                dispatchTouchDown(true);
                break;
        }

        // isGestureAllowed returns true, so every event is intercepted here and child views
        // receive no touch stream.
        if (isGestureAllowed()) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 满足一下条件的情况下不再处理手势
     * 1，视图处于不激活状态
     * 2，视频未开始播放
     * 3，不允许拖动的情况下，不再处理拖动事件，之返回命中视图事件
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isGestureAllowed()) {
            return super.onTouchEvent(event);
        }

        //处于非可操作状态
        if (!active) {
            return super.onTouchEvent(event);
        }

        // When not playing, events skip the detector, so no onDown resets the gesture state, yet
        // ACTION_UP below still calls finishGesture.
        if (playing) {
            gestureDetector.onTouchEvent(event);
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                touchListener.finishGesture();
                break;
        }

        // Returning true on the down keeps this view receiving the moves and the up of the same
        // stream.
        return true;
    }

    /**
     * deltY is the rise (start y minus current y, positive upward) recorded at the previous
     * qualifying move. MSG_BRIGHTNESS is the delayed end code that hides the popup; the other
     * codes are drag steps.
     */
    private void handleBrightnessGesture(int msg, int deltY) {
        if (locked) {
            return;
        }

        if (msg == GestureTouchListener.MSG_BRIGHTNESS) {
            if (brightnessPopup != null && brightnessPopup.isShowing()) {
                brightnessPopup.dismiss();
            }
        } else {
            if (singleTapOnly) {
                return;
            }

            if (brightnessPopup == null) {
                // The popup writes to the activity window, so the view's context must be an
                // Activity for this cast to succeed.
                Activity activity = (Activity) getContext();
                brightnessPopup = new BrightnessPopup(activity, this);
            }

            if (!brightnessPopup.isShowing()) {
                brightnessPopup.show();
            }

            brightnessPopup.adjustBrightness(deltY);

        }
    }


    /**
     * Same flow as brightness but not blocked by the locked flag; MSG_VOLUME hides the popup and
     * the other codes move the device volume.
     */
    private void handleVolumeGesture(int msg, int delY) {

        if (msg == GestureTouchListener.MSG_VOLUME) {
            if (volumePopup != null && volumePopup.isShowing()) {
                volumePopup.dismiss();
            }
        } else {


            if (singleTapOnly) {
                return;
            }

            if (volumePopup == null) {
                Activity context = (Activity) getContext();
                volumePopup = new VolumePopup(context, this);
            }

            if (!volumePopup.isShowing()) {
                volumePopup.show();
            }

            volumePopup.adjustVolume(delY);
        }

    }

    /**
     * 只有在 disableGesture() 之后才将音量进度交给监听者
     */
    private void applyVolume() {
        // Runs once per volume gesture end through MSG_APPLY_VOLUME; the listener gets the bar's
        // 0–100 value, not the device volume index.
        if (!locked) {
            return;
        }

        if (volumePopup != null && listener != null) {
            int progress = volumePopup.getVolumeProgress();
            listener.onVolumeChanged(progress);
        }
    }


    /**
     * Sets locked and turns off seeking, so later brightness and seek drags do nothing.
     */
    public void disableGesture() {
        locked = true;
        setEnableSeek(false);
    }


    public void setEnableSeek(boolean enable) {
        seekEnabled = enable;
    }


    private boolean isGestureAllowed() {
        return true;
    }


    /**
     * seekCount is the capped step count; stage is 1 at finger lift or a direction code at each
     * move. The codes start at 256, so a stage of 1 never clashes with them.
     */
    private void handleSeekGesture(int what, int seekCount, int stage) {
        // With seeking off, this returns before the dismissal branch as well, so MSG_SEEK has no
        // effect.
        if (!seekEnabled) {
            return;
        }

        if (what == GestureTouchListener.MSG_SEEK) {
            if (seekPopup != null && seekPopup.isShowing()) {
                seekPopup.dismiss();
            }
        } else {
            if (singleTapOnly) {
                return;
            }

            int progress = listener != null ? listener.getCurrentPlayProgress() : 0;
            int duration = listener != null ? listener.getCurrentPlayDuration() : 0;
            if (GestureTouchListener.MSG_SEEK_BACKWARD == what) {
                // Each step moves 1000 progress units: progress 60000 with 30 steps back gives
                // 30000, and results below 0 become 0.
                progress = progress - seekCount * 1000;
                progress = progress < 0 ? 0 : progress;
            } else if (GestureTouchListener.MSG_SEEK_FORWARD == what) {
                progress = progress + seekCount * 1000;
                // Forward targets are capped at the duration; with no listener both are 0, so a
                // forward seek gives 0.
                progress = progress <= duration ? progress : duration;


            }

            if (seekPopup == null) {
                Activity context = (Activity) getContext();
                seekPopup = new SeekPopup(context, this);
            }

            if (!seekPopup.isShowing()) {
                // The duration text is set only when the popup appears; later steps change just
                // the current time.
                seekPopup.showDuration(listener != null ? listener.getCurrentPlayDuration() : 0);
            }

            //only update progress when fingers are moving
            if (stage != 1) {
                seekPopup.updateSeek(progress, stage == GestureTouchListener.MSG_SEEK_FORWARD);

            }

            // The seek is applied only at finger lift, using the step count from the last move.
            if (stage == 1 && listener != null) {
                listener.onSeekTo(progress);
            }

        }
    }

    private void dispatchTouchDown(boolean isFingerDown) {
        if (listener != null) {
            listener.onTouchDown(isFingerDown);
        }

    }

    private void notifyGestureEnd() {
        if (singleTapOnly) {
            return;
        }

        if (listener != null) {
            listener.onGestureEnd();
        }
    }

    public void setScreenOrientation(boolean landscape) {
        // Switches the listener between its portrait and landscape step tables.
        touchListener.setLandscape(landscape);
    }

    //默认情况下可操作
    public void setActiveStatus(boolean enable) {
        active = enable;
    }


    //播放状态下可操作
    public void setPlayStatus(boolean enable) {
        playing = enable;
    }


    /**
     * 设置是否只处理click事件，不显示亮度、音量和快进快退弹出框
     */
    public void setOnlyResponseSingleTapEvent(boolean enable) {
        singleTapOnly = enable;
    }

    /**
     * 清空消息队列并统一隐藏这些弹出框
     */
    public void dismissAll() {
        if (handler != null) {
            // Removing everything also drops queued delayed dismissals and any pending volume
            // apply or final seek.
            handler.removeCallbacksAndMessages(null);
        }

        if (seekPopup != null && seekPopup.isShowing()) {
            seekPopup.dismiss();
        }

        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();

        }

        if (brightnessPopup != null && brightnessPopup.isShowing()) {
            brightnessPopup.dismiss();
        }


    }

    //======================================================================================================
    //============================================消息队列==================================================
    //======================================================================================================


    private static class GestureHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding the view; messages that arrive after
         * it is collected are dropped.
         */
        WeakReference<GestureLayerView> viewRef;

        GestureHandler(GestureLayerView view) {
            viewRef = new WeakReference<GestureLayerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GestureLayerView view = viewRef.get();

            if (view == null) {
                return;
            }

            // Each code maps to one handle method; arg1 is the drag amount or seek step count,
            // arg2 the seek stage.
            if (msg.what == GestureTouchListener.MSG_VOLUME_UP) {
                //音量渐大
                view.handleVolumeGesture(msg.what, msg.arg1);
            } else if (msg.what == GestureTouchListener.MSG_VOLUME_DOWN) {
                //音量渐小
                view.handleVolumeGesture(msg.what, msg.arg1);
            } else if (msg.what == GestureTouchListener.MSG_VOLUME) {
                //延迟消失
                view.handleVolumeGesture(msg.what, msg.arg1);
            } else if (msg.what == GestureTouchListener.MSG_APPLY_VOLUME) {
                //将音量实际协商到播放器
                view.applyVolume();
            } else if (msg.what == GestureTouchListener.MSG_BRIGHTNESS_DOWN) {
                //亮度渐小
                view.handleBrightnessGesture(msg.what, msg.arg1);
            } else if (msg.what == GestureTouchListener.MSG_BRIGHTNESS_UP) {
                //亮度渐大
                view.handleBrightnessGesture(msg.what, msg.arg1);
            } else if (msg.what == GestureTouchListener.MSG_BRIGHTNESS) {
                //延迟消失
                view.handleBrightnessGesture(msg.what, msg.arg1);
            } else if (msg.what == GestureTouchListener.MSG_SEEK_BACKWARD) {
                //回退
                view.handleSeekGesture(msg.what, msg.arg1, msg.arg2);
            } else if (msg.what == GestureTouchListener.MSG_SEEK_FORWARD) {
                //快进
                view.handleSeekGesture(msg.what, msg.arg1, msg.arg2);
            } else if (msg.what == GestureTouchListener.MSG_SEEK) {
                //延迟消失
                view.handleSeekGesture(msg.what, msg.arg1, msg.arg2);
            } else if (msg.what == GestureTouchListener.MSG_SINGLE_TAP) {
                // A confirmed single tap is reported as onTouchDown(false), unlike the true sent
                // on every raw down.
                view.dispatchTouchDown(false);
            } else if (msg.what == GestureTouchListener.MSG_DOUBLE_TAP) {
                //暂不处理
            }
        }
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host player; both getters are read at every seek step to compute the
     * target.
     */
    public interface GestureListener {
        void onTouchDown(boolean isFingerDown);

        //实际应用音量
        void onVolumeChanged(int progress);

        //移动到某点
        void onSeekTo(int progress);

        //当手势活动结束
        void onGestureEnd();

        int getCurrentPlayDuration();

        int getCurrentPlayProgress();
    }

}
