// Stand-in for the maker's card list holder (com.commonview.card).
package com.commonview.card;

import java.util.List;

public interface CardDataHolder<D> {
    List<D> getCardItems();
}
