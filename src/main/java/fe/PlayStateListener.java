package fe;

import ff.ActionResponse;

/**
 * Play state of the renderer, as DlanManager learns it.
 */
public interface PlayStateListener {
    void onPlayStarted();

    void onPlay();

    void onPause();

    void onStop();

    void onTransitioning();

    void onError();

    /** The answer to a status poll (GetPositionInfo). */
    void onStatusResponse(ActionResponse response);
}
