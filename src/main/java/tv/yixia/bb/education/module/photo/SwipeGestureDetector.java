/*
 * Reads single-pointer touch streams to spot vertical swipes and vertical flings and reports them
 * to a SwipeListener. A parent calls interceptTouch while intercepting: it records the down point
 * and, once the vertical offset passes the touch slop and is larger than the horizontal one, sets
 * swiping and returns true so the rest of the gesture comes to handleTouch. handleTouch feeds a
 * VelocityTracker and reports each move's deltas through onScrollUp or onScrollDown. On up or
 * cancel, finishGesture reports onSwipeEnd for a swipe, or onFling for a fast vertical lift that
 * never became a swipe, then recycles the tracker. setDisabled stops swipe tracking until the next
 * down.
 */
package tv.yixia.bb.education.module.photo;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 手势识别
 */

public class SwipeGestureDetector {
    private final static String TAG = "SwipeGestureDetector";
    private final static boolean DEBUG = false;
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_HORIZONTAL = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;
    /**
     * 1.5 times the system minimum fling speed; the maximum caps computeCurrentVelocity.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first event handleTouch sees, recycled in finishGesture.
     */
    private VelocityTracker velocityTracker;
    private int touchSlop;


    /**
     * Disabling also clears swiping; interceptTouch, handleTouch and finishGesture all set
     * disabled back to false.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (this.disabled) {
            this.swiping = false;
        }
    }

    private boolean disabled = false;
    private boolean swiping;
    /**
     * Only DIRECTION_UP or DIRECTION_DOWN is assigned here, when a swipe starts or turns.
     */
    private int direction;
    /**
     * Raw screen coordinates, so moving the view under the finger does not change the offsets.
     */
    private float startX;
    private float lastX;
    private float startY;
    private float lastY;
    private SwipeListener listener;
    /**
     * Private copy of the last down event, recycled when the next down arrives; passed as e1 to
     * onFling.
     */
    private MotionEvent downEvent;


    public interface SwipeListener {
        /**
         * 滑动开始
         */
        void onScroll(float variationX, float variationY);

        /**
         * 向上滑动中
         */
        void onScrollUp(float variationX, float variationY, float scrollRange);

        /**
         * 向下滑动中
         */
        void onScrollDown(float variationX, float variationY, float scrollRange);

        /**
         * 滑动结束
         */
        void onSwipeEnd(@SwipeMarker int dir, float variationX, float variationY);

        /**
         * 发生一次 fling 抛落事件
         *
         * @param e1        第一次按下的事件
         * @param e2        抬起时的事件
         * @param velocityX 与x轴的速度
         * @param velocityY 与y轴的速度
         */
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        /**
         * 取消滑动
         */
        void onScrollCancel(float variationX, float variationY);
    }

    public SwipeGestureDetector(Context context, @NonNull SwipeListener listener) {
        this.listener = listener;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Example: a system minimum of 50 px/s gives a fling threshold of 75 px/s.
        minFlingVelocity = (int) (1.5f * configuration.getScaledMinimumFlingVelocity());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 判断是否拦截后续事件
     *
     * @return true, 后续事件由父布局消费处理，不传递到自身的handleTouch
     * false, 不拦截，后续事件继续传递到自身的handleTouch
     */
    public boolean interceptTouch(MotionEvent event) {
        boolean intercept = false;
        int action = event.getAction();
        // 多点触控不拦截
        if (event.getPointerCount() > 1) {
            intercept = false;
        } else {
            float absoluteX = event.getRawX();
            float absoluteY = event.getRawY();
            // Up or cancel ends the gesture here using the start point as the end point, so an
            // onSwipeEnd sent from this path carries zero variation.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                finishGesture(event, startX, startY);
                intercept = false;
            } else if (action == MotionEvent.ACTION_DOWN || !swiping) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = absoluteX;
                        startX = absoluteX;
                        lastY = absoluteY;
                        startY = absoluteY;
                        disabled = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!disabled) {
                            // Example with a touch slop of 16: moving 20 down and 5 across starts
                            // a DOWN swipe; 20 down and 25 across does not.
                            float offsetX = Math.abs(absoluteX - startX);
                            float offsetY = Math.abs(absoluteY - startY);
                            if (offsetY > touchSlop && offsetY > offsetX) {
                                swiping = true;
                                if ((absoluteY - startY) > 0) {
                                    direction = DIRECTION_DOWN; //下滑
                                } else {
                                    direction = DIRECTION_UP; //上滑
                                }
                            }
                        }
                        break;
                }
                intercept = swiping;
            } else {
                // Once swiping, every later event is intercepted until up or cancel.
                intercept = true;
            }
        }
        return intercept;
    }


    public boolean handleTouch(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        // 多点触控不处理
        if (event.getPointerCount() > 1) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        float absoluteX = event.getRawX();
        float absoluteY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = absoluteX;
                startX = absoluteX;
                lastY = absoluteY;
                startY = absoluteY;
                // A new down clears any swipe and disabled state left from the previous gesture.
                swiping = false;
                disabled = false;
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // Copied because the framework reuses the event object passed in.
                downEvent = MotionEvent.obtain(event);
                handled = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                finishGesture(event, absoluteX, absoluteY);
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (disabled) {
                    swiping = false;
                } else {
                    // The deltas are measured from the previous move, while scrollRange is the
                    // distance from the start. Example: start 100, last 130, now 140 gives varY 10
                    // and range 40.
                    float varX = absoluteX - lastX;
                    float varY = absoluteY - lastY;
                    lastX = absoluteX;
                    lastY = absoluteY;
                    if (swiping) {
                        // An up swipe that crosses back below the start turns into a down swipe; a
                        // down swipe is not turned back to up.
                        if (direction == DIRECTION_UP) {
                            //这里去判断一下，可能滑到一半又折返了，变下滑了
                            if (absoluteY - startY > 0) {
                                direction = DIRECTION_DOWN;
                            } else {
                                direction = DIRECTION_UP;
                            }
                        }

                        if (direction == DIRECTION_UP) {
                            if (listener != null) {
                                listener.onScrollUp(varX, varY, Math.abs(absoluteY - startY));
                            }
                        } else if (direction == DIRECTION_DOWN) {
                            if (listener != null) {
                                listener.onScrollDown(varX, varY, Math.abs(absoluteY - startY));
                            }
                        }
                    } else {
                        float offsetX = Math.abs(absoluteX - startX);
                        float offsetY = Math.abs(absoluteY - startY);
                        // Same threshold as in interceptTouch, for gestures that reach this method
                        // without being intercepted first.
                        if (offsetY > touchSlop && offsetY > offsetX) {
                            swiping = true;
                            if ((absoluteY - startY) > 0) {
                                direction = DIRECTION_DOWN;
                            } else {
                                direction = DIRECTION_UP;
                            }
                        }
                    }
                }
                handled = true;
                break;
            default:
                // Other actions are consumed so the stream keeps arriving here.
                handled = true;
                break;
        }
        return handled;
    }

    private void finishGesture(MotionEvent event, float absoluteX, float absoluteY) {
        disabled = false;
        // Both branches report onSwipeEnd with the displacement from the start point.
        if (swiping) {
            // 已经滑动
            if (velocityTracker == null || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (listener != null) {
                    listener.onSwipeEnd(direction, absoluteX - startX, absoluteY - startY);
                }
            } else {
                if (listener != null) {
                    listener.onSwipeEnd(direction, absoluteX - startX, absoluteY - startY);
                }
            }
        } else {
            // 未滑动
            if (velocityTracker != null && event.getAction() != MotionEvent.ACTION_CANCEL) {
                int pointerId = event.getPointerId(0);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);
                // Example with a threshold of 75: velocityY -900 and velocityX 200 report a fling;
                // velocityY 60 does not.
                if (Math.abs(velocityY) > minFlingVelocity && Math.abs(velocityY) > Math.abs(velocityX) && listener != null) {
                    listener.onFling(downEvent, event, velocityX, velocityY);
                }
            }
        }
        // Recycled after every up or cancel, so the next gesture starts with a new tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
    }

    /**
     * Limits onSwipeEnd's dir to these constants; the annotation is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DIRECTION_NONE, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_HORIZONTAL})
    @interface SwipeMarker {

    }


}
