// Stand-in for the maker's card view factory contract (com.commonview.card).
package com.commonview.card;

import android.content.Context;

public interface CardAdapterInterface<D extends CardDataItem, E extends BaseCardEvent> {
    CardView<D, E> createCardView(Context context, int type);

    int getCardTypeCount();
}
