/*
 * Event object posted by education card views. The ECardEvent's ordinal goes to BaseCardEvent as
 * its numeric id. Three int slots and an Object payload carry extra data and stay 0 or null until
 * set; AbsCardItemViewForEducation puts its payload index in the first slot.
 */
package com.yixia.bb.education.business.card;

import android.support.annotation.NonNull;

import com.commonview.card.BaseCardEvent;

/**
 * 自定义的CardEvent实现
 */
public class CardEventData extends BaseCardEvent<EducationCardView> {
  private ECardEvent event;
  private int firstValue;
  private int secondValue;
  private int thirdValue;
  private Object payload;

  public CardEventData(@NonNull ECardEvent event) {
    super(event.ordinal());
    this.event = event;
  }

  public ECardEvent getEvent() {
    return event;
  }

  /**
   * Only the local field changes; the id given to the superclass stays the one from construction.
   */
  public void setEvent(ECardEvent event) {
    this.event = event;
  }

  public int getFirstValue() {
    return firstValue;
  }

  public void setFirstValue(int firstValue) {
    this.firstValue = firstValue;
  }

  public int getSecondValue() {
    return secondValue;
  }

  public void setSecondValue(int secondValue) {
    this.secondValue = secondValue;
  }

  public int getThirdValue() {
    return thirdValue;
  }

  public void setThirdValue(int thirdValue) {
    this.thirdValue = thirdValue;
  }

  public Object getPayload() {
    return payload;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
  }
}
