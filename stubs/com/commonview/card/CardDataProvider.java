// Stand-in for the maker's card event callback (com.commonview.card): the adapter hands it to every card.
package com.commonview.card;

import android.support.v4.app.Fragment;

public interface CardDataProvider<D extends CardDataItem, E extends BaseCardEvent> {
    Fragment getFragment();

    void onCardEvent(D item, E event);

    void onRelease();

    default void release() {
        onRelease();
    }
}
