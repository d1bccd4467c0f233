/*
 * Binds the generic CardView contract to education card data and CardEventData events.
 */
package com.yixia.bb.education.business.card;

import com.commonview.card.CardView;

public interface EducationCardView
    extends CardView<CardDataItemForEducation, CardEventData> {

}
