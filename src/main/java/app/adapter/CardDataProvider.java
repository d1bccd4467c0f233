/*
 * Narrows the library's CardDataHolder to education card items, re-declaring getCardItems with
 * that element type.
 */
package app.adapter;

import com.commonview.card.CardDataHolder;
import com.yixia.bb.education.business.card.CardDataItemForEducation;

import java.util.List;

public interface CardDataProvider extends CardDataHolder<CardDataItemForEducation> {
    @Override
    List<CardDataItemForEducation> getCardItems();
}
