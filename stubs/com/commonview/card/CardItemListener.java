// Stand-in for the maker's card item hooks (com.commonview.card): a recycled card and a tap on the whole card.
package com.commonview.card;

import android.view.View;

public interface CardItemListener {
    void onReset();

    void onItemClick(View view);
}
