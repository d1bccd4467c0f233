// Stand-in for the maker's text-with-icon view (com.commonview.view): a TextView whose compound drawables come from XML.
package com.commonview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextDrawableView extends TextView {

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
