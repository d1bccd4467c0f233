/*
 * Turns gesture detector callbacks into message codes for a Handler. onDown records where the
 * touch began and resets state. onScroll classifies the drag as vertical (volume on the right
 * half, brightness on the left) or horizontal (seek), locks onto that type for the gesture and
 * posts one message per qualifying step. finishGesture, called by the owner on finger lift, posts
 * the final seek step or volume apply plus delayed dismissal codes. Thresholds come from step
 * tables built once from the screen size and chosen by setLandscape.
 */
package com.yixia.bb.dlan.gesture;

import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.config.ImageCacheConfig;

public class GestureTouchListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * down 会获取到手指x轴所在的百分比，其中小于50%的位亮度区域
     */
    public static  int MSG_BRIGHTNESS = 256;
    /**
     * The codes run consecutively from 256, so each is distinct and none equals the stage value 1
     * sent by finishGesture.
     */
    public static  int MSG_VOLUME = MSG_BRIGHTNESS + 1;
    public static  int MSG_SEEK = MSG_VOLUME + 1;
    public static  int MSG_SEEK_BACKWARD = MSG_SEEK + 1;
    public static  int MSG_SEEK_FORWARD = MSG_SEEK_BACKWARD + 1;
    public static final int MSG_VOLUME_UP = MSG_SEEK_FORWARD + 1;
    public static final int MSG_VOLUME_DOWN = MSG_VOLUME_UP + 1;
    public static final int MSG_BRIGHTNESS_UP = MSG_VOLUME_DOWN + 1;
    public static final int MSG_BRIGHTNESS_DOWN = MSG_BRIGHTNESS_UP + 1;
    public static  int MSG_SINGLE_TAP = MSG_BRIGHTNESS_DOWN + 1;
    public static  int MSG_DOUBLE_TAP = MSG_SINGLE_TAP + 1;
    public static  int MSG_APPLY_VOLUME = MSG_DOUBLE_TAP + 1;

    /**
     * Index 0 is the horizontal step in px, index 1 the vertical step in px, index 2 the size
     * split into left and right halves. For a 1080 x 1920 screen portrait is {16, 19, 1080} and
     * landscape {9, 10, 1920}.
     */
    private int[] portraitSteps = new int[3];
    private int[] landscapeSteps = new int[3];
    /**
     * Points at one of the two tables, not a copy.
     */
    private int[] steps = null;
    private float lastSeekX;
    private float lastY;
    /**
     * Upper bound on seek steps in one gesture.
     */
    private static final int MAX_STEP = 60;
    /**
     * Rise (start y minus current y) as of the previous qualifying vertical move; positive when
     * the finger moved up.
     */
    private float verticalDelta;
    private Handler handler;
    private int seekStep;
    private int startX;
    private int moveCount;
    /**
     * 0 between gestures; once it holds a seek code, vertical moves are ignored until the next
     * down or lift, and volume or brightness codes block horizontal moves the same way.
     */
    private int gestureType;

    public GestureTouchListener(Handler handler) {
        this.handler = handler;
        initSteps();
        setLandscape(false);
    }

    public void setLandscape(boolean landscape) {
        this.steps = landscape ? landscapeSteps : portraitSteps;
    }

    /**
     * The final seek step (stage 1) is queued before the delayed MSG_SEEK dismissal; volume gets
     * an immediate apply, then a dismissal after 1000 ms.
     */
    public void finishGesture() {
        // lastSeekX is reset here rather than in onDown, so the first horizontal check of the next
        // gesture measures from 0.
        lastSeekX = 0;
        if (gestureType == MSG_SEEK_BACKWARD || gestureType == MSG_SEEK_FORWARD) {
            handler.obtainMessage(gestureType, seekStep, 1).sendToTarget();
            handler.sendEmptyMessageDelayed(MSG_SEEK, 1000);


        } else if (gestureType == MSG_VOLUME_DOWN || gestureType == MSG_VOLUME_UP) {
            //将音量实际协商到播放器
            handler.sendEmptyMessageDelayed(MSG_APPLY_VOLUME,0);
            handler.sendEmptyMessageDelayed(MSG_VOLUME, 1000);
        } else if (gestureType == MSG_BRIGHTNESS_UP || gestureType == MSG_BRIGHTNESS_DOWN) {
            handler.sendEmptyMessageDelayed(MSG_BRIGHTNESS, 1000);
        }
        // The gesture is over: a touch that reaches no onDown (not playing) must not repeat it.
        gestureType = 0;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        handler.sendEmptyMessage(MSG_SINGLE_TAP);

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        handler.sendEmptyMessage(MSG_DOUBLE_TAP);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = false;
        if (e1 != null && e2 != null) {
            // More than one pointer means a multi-finger touch, which is consumed with no action.
            boolean multiTouch = Build.VERSION.SDK_INT >= 8 && e1.getPointerCount() > 1;
            if (multiTouch) {
                return true;
            }

            //如果手势是上下滑动绝大部分情况则不需要再处理左右数据
            float absY = Math.abs(e1.getRawY() - e2.getRawY());
            float absX = Math.abs(e1.getRawX() - e2.getRawX());
            if (absY > absX) {
                //上下滑动调节音量和亮度
                if (Math.abs(e2.getRawY() - lastY) > steps[1] && gestureType != MSG_SEEK_FORWARD && gestureType != MSG_SEEK_BACKWARD) {
                    moveCount++;
                    // The first two qualifying moves only count up, filtering jitter before a
                    // gesture type is chosen.
                    if (moveCount < 3) {
                        return false;
                    }

                    if (e1.getRawY() > e2.getRawY()) {
                        // The touch began past half of steps[2], for example beyond 540 of 1080 in
                        // portrait.
                        if (startX * 2 > steps[2]) {//右侧
                            if (verticalDelta > e1.getRawY() - e2.getRawY()) {

                                gestureType = MSG_VOLUME_UP;
                            } else {
                                gestureType = MSG_VOLUME_DOWN;
                            }
                            // arg1 is the rise stored before this move; it is updated only after
                            // posting, so the first message of a gesture carries 0.
                            handler.obtainMessage(gestureType, (int) verticalDelta, 0).sendToTarget();
                        } else {
                            //左侧向上
                            if (verticalDelta > e1.getRawY() - e2.getRawY()) {
                                gestureType = MSG_BRIGHTNESS_DOWN;
                            } else {
                                gestureType = MSG_BRIGHTNESS_UP;
                            }

                            handler.obtainMessage(gestureType, (int) verticalDelta, 0).sendToTarget();
                        }


                    } else {
                        //下滑
                        if (startX * 2 > steps[2]) {
                            if (verticalDelta < e1.getRawY() - e2.getRawY()) {
                                gestureType = MSG_VOLUME_DOWN;
                            } else {
                                gestureType = MSG_VOLUME_UP;
                            }
                            // Cancels a dismissal queued by an earlier finishGesture so the popup
                            // stays open during a new drag.
                            if (handler.hasMessages(MSG_VOLUME)) {
                                handler.removeMessages(MSG_VOLUME);
                            }

                            handler.obtainMessage(gestureType, (int) verticalDelta, 0).sendToTarget();

                        } else {

                            if (verticalDelta < e1.getRawY() - e2.getRawY()) {
                                //亮度递增
                                gestureType = MSG_BRIGHTNESS_UP;

                            } else {
                                //亮度递减
                                gestureType = MSG_BRIGHTNESS_DOWN;
                            }

                            if (handler.hasMessages(MSG_BRIGHTNESS)) {
                                handler.removeMessages(MSG_BRIGHTNESS);
                            }

                            handler.obtainMessage(gestureType, (int) verticalDelta, 0).sendToTarget();

                        }

                    }
                    lastY = e2.getRawY();
                    verticalDelta = e1.getRawY() - e2.getRawY();


                }
            } else {
                //左右滑动，快进后退--x轴的步长为0直接返回
                if (Math.abs(e2.getRawX() - lastSeekX) > steps[0] && gestureType != MSG_VOLUME_DOWN && gestureType != MSG_VOLUME_UP && gestureType != MSG_BRIGHTNESS_UP && gestureType != MSG_BRIGHTNESS_DOWN) {
                    moveCount++;
                    // steps[0] is 0 on a screen under 120 px, which would make the division below
                    // fail, so seeking is skipped.
                    if (moveCount < 3 || steps[0] == 0) {
                        return false;
                    }
                    // With steps[0] 16, a 480 px drag gives 30 steps; a 1200 px drag gives 75,
                    // capped to 60.
                    seekStep = (int) Math.abs((e1.getRawX() - e2.getRawX())) / steps[0];
                    seekStep = seekStep <= MAX_STEP ? seekStep : MAX_STEP;

                    if (e1.getRawX() > e2.getRawX()) {
                        //向左滑动出现后退界面
                        handler.obtainMessage(MSG_SEEK_BACKWARD, seekStep, e2.getRawX() < lastSeekX ? MSG_SEEK_BACKWARD : MSG_SEEK_FORWARD).sendToTarget();
                        gestureType = MSG_SEEK_BACKWARD;
                    } else {
                        handler.obtainMessage(MSG_SEEK_FORWARD, seekStep, e2.getRawX() > lastSeekX ? MSG_SEEK_FORWARD : MSG_SEEK_BACKWARD).sendToTarget();
                        gestureType = MSG_SEEK_FORWARD;
                    }
                    lastSeekX = e2.getRawX();
                }
            }

            handled = super.onScroll(e1, e2, distanceX, distanceY);
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastY = 0;
        verticalDelta = 0;
        moveCount = 0;
        gestureType = 0;
        // Raw screen x, compared with steps[2] to pick the side.
        startX = (int) e.getRawX();
        return true;
    }

    /**
     * 根据不同的目标高宽初始化不同的步长
     */
    private void initSteps() {
        // Screen sizes are read only here; later size changes do not update the tables.
        portraitSteps[0] = ImageCacheConfig.getScreenHeight() / 120;
        portraitSteps[1] = ImageCacheConfig.getScreenHeight() / 100;
        portraitSteps[2] = ImageCacheConfig.getScreenWidth();

        landscapeSteps[0] = ImageCacheConfig.getScreenWidth() / 120;
        landscapeSteps[1] = ImageCacheConfig.getScreenWidth() / 100;
        landscapeSteps[2] = ImageCacheConfig.getScreenHeight();
    }


}
