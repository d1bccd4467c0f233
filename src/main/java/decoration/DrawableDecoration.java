/*
 * A RecyclerView decoration that reserves space on each item's right and bottom equal to one
 * drawable's intrinsic size, then paints the drawable into both strips.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable below and right of every item, as wide and high as the drawable's intrinsic size.
 */
public class DrawableDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable is shared by every child; its bounds are reset before each draw.
     */
    private final Drawable divider;

    public DrawableDecoration(Context context, @DrawableRes int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: a 2×2 drawable gives each item 2px right and bottom. An intrinsic size of -1,
        // as a drawable with no size reports, is clamped to 0, so no space is reserved.
        outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 0), Math.max(divider.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int w = Math.max(divider.getIntrinsicWidth(), 0);
            int h = Math.max(divider.getIntrinsicHeight(), 0);
            // The bottom strip runs w past the right edge, filling the corner where the two strips
            // meet.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + w, child.getBottom() + h);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom());
            divider.draw(c);
        }
    }
}
