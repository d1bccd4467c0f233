// Stand-in for the maker's zoomable image view (tv.yixia.component.third.sample): double tap zooms, single tap clicks.
package tv.yixia.component.third.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float ZOOM = 2f;

    private final GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener onDoubleTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return (onDoubleTapListener != null && onDoubleTapListener.onSingleTapConfirmed(e)) || performClick();
            }

            /** Unless the listener takes it, a double tap zooms in around the tap, or back out. */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null && onDoubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                float scale = getScaleX() > 1f ? 1f : ZOOM;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    /** Back to the unzoomed photo. */
    public void reset() {
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
