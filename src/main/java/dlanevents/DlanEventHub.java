/*
 * Relays casting state to views on the main thread. Callers first store the state with
 * setPlayState; each PlayStateListener callback then publishes the stored state with the last
 * position, since none of them sets the state. onStatusResponse refreshes the position from a
 * position reply. notifyDlanConnected resets the position, and notifyDlanClosed publishes state 6.
 */
package dlanevents;

import android.os.Handler;
import android.os.Looper;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.support.model.PositionInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import fe.PlayStateListener;
import ff.ActionResponse;

/**
 * Hands the renderer's play state and position to the views, on the main thread. Play states: 1 play,
 * 2 pause, 3 stop, 4 transitioning, 5 error, and 6 once casting is closed.
 */
public class DlanEventHub implements PlayStateListener {

    public interface DlanEventListener {
        /** currentPosition in seconds. */
        void onUpdatePlayStatus(int currentPosition, int playState);
    }

    public static final int STATE_CLOSED = 6;
    private static final DlanEventHub INSTANCE = new DlanEventHub();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners add or remove themselves while a publish iterates on the main
     * thread.
     */
    private final List<DlanEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as stop (3) until setPlayState stores another value.
     */
    private volatile int playState = 3;
    private volatile int position;

    public static DlanEventHub getInstance() {
        return INSTANCE;
    }

    public void addListener(DlanEventListener listener) {
        // Duplicates are skipped, so one publish calls a listener once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DlanEventListener listener) {
        listeners.remove(listener);
    }

    public void setPlayState(int state) {
        playState = state;
    }

    public void notifyDlanConnected() {
        position = 0;
    }

    /** Listeners learn the position the renderer reached, with state 6. */
    public void notifyDlanClosed() {
        playState = STATE_CLOSED;
        publish();
    }

    private void publish() {
        // Snapshot taken on the caller's thread, so changes made before the posted task runs don't
        // alter this publish.
        final int currentPosition = position;
        final int state = playState;
        handler.post(() -> {
            for (DlanEventListener listener : listeners) {
                listener.onUpdatePlayStatus(currentPosition, state);
            }
        });
    }

    /**
     * Like the other state callbacks, this publishes whatever setPlayState stored last.
     */
    @Override
    public void onPlayStarted() {
        publish();
    }

    @Override
    public void onPlay() {
        publish();
    }

    @Override
    public void onPause() {
        publish();
    }

    @Override
    public void onStop() {
        publish();
    }

    @Override
    public void onTransitioning() {
        publish();
    }

    @Override
    public void onError() {
        publish();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onStatusResponse(ActionResponse response) {
        ActionInvocation invocation = response.getInvocation();
        // Replies without RelTime, such as those of other actions, leave the position unchanged
        // and publish nothing.
        if (invocation != null && invocation.getOutput("RelTime") != null) {
            // Example: a RelTime of "00:01:30" gives 90 seconds.
            position = (int) new PositionInfo((Map) invocation.getOutputMap()).getTrackElapsedSeconds();
            publish();
        }
    }
}
