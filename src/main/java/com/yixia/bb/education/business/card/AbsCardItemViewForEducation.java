/*
 * Base for education card views: bindItem narrows each CardDataItem to CardDataItemForEducation
 * and hands it to bindEducationItem, which subclasses override to fill their views. dispatchEvent
 * wraps an ECardEvent, with an optional index, in a CardEventData and sends it through postEvent
 * from the base card view. onReset and onItemClick do nothing here.
 */
package com.yixia.bb.education.business.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.commonview.card.AbsCardItemView;
import com.commonview.card.CardDataItem;
import com.commonview.card.CardItemListener;

public abstract class AbsCardItemViewForEducation extends AbsCardItemView
    implements CardItemListener,
    EducationCardView {

  /**
   * The cast throws ClassCastException if any other CardDataItem subclass is bound to this view.
   */
  @Override protected void bindItem(CardDataItem cardDataItem) {
    bindEducationItem((CardDataItemForEducation) cardDataItem);
  }

  /**
   * child view special override
   */
  protected void bindEducationItem(CardDataItemForEducation item) {

  }

  public AbsCardItemViewForEducation(Context context) {
    this(context, null);
  }

  public AbsCardItemViewForEducation(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbsCardItemViewForEducation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onReset() {

  }

  @Override public void onItemClick(View view) {

  }

  public final void dispatchEvent(ECardEvent event) {
    CardEventData eventData = new CardEventData(event);
    postEvent(eventData);

  }

  public final void dispatchEvent(ECardEvent event, int payloadIndex) {
    CardEventData eventData = new CardEventData(event);
    eventData.setFirstValue(payloadIndex);
    postEvent(eventData);
  }
}
