// Stand-in for the maker's LinearLayoutManager (com.commonview.recyclerview).
package com.commonview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LLinearLayoutManager extends LinearLayoutManager {

    public LLinearLayoutManager(Context context) {
        super(context);
    }
}
