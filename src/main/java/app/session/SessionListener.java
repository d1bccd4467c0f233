/*
 * Lifecycle callbacks for a session, each given its info; progress adds a long value, finish a
 * reason and success flag.
 */
package app.session;

import model.SessionInfo;

public interface SessionListener<T extends SessionInfo> {

    void onStart(final T sessionInfo);

    void onProgress(final T sessionInfo, long progress);

    void onFinish(final T sessionInfo, String reason, boolean success);

    void onPause(final T sessionInfo);

    void onResume(final T sessionInfo);

    void onStop(final T sessionInfo);


}
