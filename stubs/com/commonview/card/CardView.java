// Stand-in for the maker's card view contract (com.commonview.card): what BaseCardAdapter needs of a card.
package com.commonview.card;

import android.view.View;

/**
 * The methods take the base types, not D and E: AbsCardItemView supplies them without implementing this interface.
 */
public interface CardView<D extends CardDataItem, E extends BaseCardEvent> {
    View getView();

    void setCardDataProvider(CardDataProvider provider);

    void bindCardData(CardDataItem item);
}
