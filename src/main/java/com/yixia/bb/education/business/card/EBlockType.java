/*
 * Block kinds an education card item may carry; CardLabel is the only one defined.
 */
package com.yixia.bb.education.business.card;

public enum EBlockType {
  CardLabel;
}
