package event;

/**
 * Retry of a failed section: posted by the tip card and the home header, received by the home and
 * calendar pages.
 */
public class CardRetryEvent {

    private final int status;
    private final int cardType;

    public CardRetryEvent(int status, int cardType) {
        this.status = status;
        this.cardType = cardType;
    }

    public int getStatus() {
        return status;
    }

    public int getCardType() {
        return cardType;
    }

    @Override
    public String toString() {
        return "CardRetryEvent{status=" + status + ", cardType=" + cardType + "}";
    }
}
