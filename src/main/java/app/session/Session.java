/*
 * Contract for a session tied to a SessionInfo subtype: integer state codes, varargs state checks
 * and updates, tag, priority, duration and a listener.
 */
package app.session;

import model.SessionInfo;

public interface Session<B extends SessionInfo> {

    /**
     * Codes are not contiguous: none uses 6 or 7, and buffering starts at 8.
     */
    int STATE_PREPARED  = 1;
    int STATE_PLAYING   = 2;
    int STATE_PAUSED    = 3;
    int STATE_STOPPED   = 4;
    int STATE_ERROR     = 5;
    int STATE_BUFFERING = 8;
    int STATE_COMPLETED = 9;
    int STATE_RELEASED  = 10;

    int checkState(final int... states);

    int updateState(final boolean away, final int... states);

    int removeState(final int... states);

    void setStatus(int status);

    long getDuration();

    B getInfo();

    String getTag();

    int getPriority();

    void addListener(SessionListener<B> listener);

    SessionListener<B> getListener();

    boolean isActive();

}
