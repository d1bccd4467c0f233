// Stand-in for the maker's dialog base (com.commonview.view): a Dialog with an optional theme.
package com.commonview.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
