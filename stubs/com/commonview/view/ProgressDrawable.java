// Stand-in for the maker's spinner drawable (com.commonview.view), on the support library's CircularProgressDrawable.
package com.commonview.view;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

public class ProgressDrawable extends CircularProgressDrawable {

    /** The parent is the view that shows it; it redraws through the drawable's callback. */
    public ProgressDrawable(Context context, View parent) {
        super(context);
    }

    public void setColors(int[] colors) {
        setColorSchemeColors(colors);
    }

    /** CircularProgressDrawable.LARGE (0) or DEFAULT (1). */
    public void setSize(int size) {
        setStyle(size);
    }

    public void setScale(float scale) {
        setArrowScale(scale);
    }

    public void setTrim(float start, float end) {
        setStartEndTrim(start, end);
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }
}
