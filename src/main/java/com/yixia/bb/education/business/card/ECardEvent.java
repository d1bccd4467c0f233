/*
 * Events a card view can post through CardEventData, identified by their ordinal.
 */
package com.yixia.bb.education.business.card;

public enum ECardEvent {
  BlockMore,
  RequestLiveInfo,
}
