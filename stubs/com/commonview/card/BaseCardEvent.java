// Stand-in for the maker's card event base (com.commonview.card): an event type number; T is the card view kind.
package com.commonview.card;

public class BaseCardEvent<T> {
    private final int eventType;

    public BaseCardEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
