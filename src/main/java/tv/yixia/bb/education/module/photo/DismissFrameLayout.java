/*
 * Lets the user drag the target view vertically to dismiss it. SwipeGestureDetector reports the
 * gesture, and drag() moves the view, shrinks it and reports a 0 to 1 fraction to the
 * DismissListener. When the gesture ends, the view either returns to its place through reset() or
 * the listener is told to dismiss through end(). The dragging flag makes sure onDismissStart fires
 * once per drag.
 */
package tv.yixia.bb.education.module.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drags its target view up or down with the finger (SwipeGestureDetector). Released past a quarter of
 * its height, or flung, it ends the dismiss; released before that, the view returns to its place.
 */
public class DismissFrameLayout extends FrameLayout implements SwipeGestureDetector.SwipeListener {

    public interface DismissListener {
        void onDismissMove(boolean alp, boolean v);

        void onDismissStart();

        void onDismissReset();

        void onDismissEnd(boolean next);

        /** alp: 1 at rest, towards 0 as the view is dragged away. */
        void onDismissDrag(float alp);
    }

    private final SwipeGestureDetector detector;
    private DismissListener dismissListener;
    private View targetView;
    /**
     * This becomes true on the first drag step of a gesture. reset() and end() clear it.
     */
    private boolean dragging;

    public DismissFrameLayout(Context context) {
        this(context, null);
    }

    public DismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new SwipeGestureDetector(context, this);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A zoomed photo takes its own drags.
        if (targetView == null || targetView.getScaleX() > 1f) {
            return false;
        }
        return detector.interceptTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return targetView != null && detector.handleTouch(event);
    }

    @Override
    public void onScroll(float variationX, float variationY) {
    }

    @Override
    public void onScrollUp(float variationX, float variationY, float scrollRange) {
        drag(variationY);
    }

    @Override
    public void onScrollDown(float variationX, float variationY, float scrollRange) {
        drag(variationY);
    }

    @Override
    public void onSwipeEnd(int dir, float variationX, float variationY) {
        // The threshold is a quarter of the layout's height. With a height of 800, the view is
        // dismissed when its offset is more than 200 pixels up or down; otherwise it animates
        // back.
        if (Math.abs(targetView.getTranslationY()) > getHeight() / 4f) {
            end();
        } else {
            reset();
        }
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling ends the dismiss whatever the distance dragged.
        end();
    }

    @Override
    public void onScrollCancel(float variationX, float variationY) {
        reset();
    }

    /**
     * Upward and downward scrolls both land here. The sign of variationY sets the direction, and
     * the steps add up in translationY.
     */
    private void drag(float variationY) {
        if (!dragging) {
            dragging = true;
            if (dismissListener != null) {
                dismissListener.onDismissStart();
            }
        }
        float y = targetView.getTranslationY() + variationY;
        targetView.setTranslationY(y);
        // The height is clamped to at least 1 so the division works before layout, when the height
        // is 0. For example, with a height of 800 and an offset of 200, alp is 0.75 and the scale
        // is 0.75. From an offset of 400 the scale stays at 0.5, while alp keeps falling to 0 at
        // 800.
        float alp = 1f - Math.min(1f, Math.abs(y) / Math.max(1, getHeight()));
        targetView.setScaleX(Math.max(0.5f, alp));
        targetView.setScaleY(Math.max(0.5f, alp));
        if (dismissListener != null) {
            dismissListener.onDismissDrag(alp);
        }
    }

    private void reset() {
        dragging = false;
        targetView.animate().translationY(0).scaleX(1f).scaleY(1f).start();
        if (dismissListener != null) {
            dismissListener.onDismissReset();
        }
    }

    /**
     * end() does not move the view back. The listener decides what happens next.
     */
    private void end() {
        dragging = false;
        if (dismissListener != null) {
            dismissListener.onDismissEnd(true);
        }
    }
}
