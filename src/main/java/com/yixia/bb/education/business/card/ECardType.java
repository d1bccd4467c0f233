/*
 * Kinds of education card; each constant's ordinal is the item type number that
 * CardDataItemForEducation uses.
 */
package com.yixia.bb.education.business.card;

public enum ECardType {
  CourseCardType,
  HomeWorkCardType,
  StudentCardType,
  EduLabelCardType,
  EduDataTipCardType;

  /**
   * Scans values() in order: 3 returns EduLabelCardType, while 5 or -1 throws
   * IllegalArgumentException.
   */
  public static ECardType getCardType(int type) {
    for (ECardType cardType : ECardType.values()) {
      if (cardType.ordinal() == type) {
        return cardType;
      }
    }
    throw new IllegalArgumentException("invalid ordinal to find a special ECardType");
  }
}
