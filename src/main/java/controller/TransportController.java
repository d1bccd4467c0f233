/*
 * Turns the renderer's AVTransport GENA events into app broadcasts. eventReceived takes the
 * LastChange value, parses it with the AVTransport parser, reads the TransportState of instance 0
 * and maps it through actionOf to a DlanActions action, which it sends as a bare Intent. The other
 * jUPnP callbacks only log. Subclasses such as RendererController override eventReceived to read
 * other services' events through the same subscription plumbing.
 */
package controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.model.state.StateVariableValue;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;

import fj.DlanActions;

/**
 * Subscription to the renderer's AVTransport events: each transport state it reports is broadcast as
 * the matching DlanActions action.
 */
public class TransportController extends SubscriptionCallback {
    protected static final String TAG = "dlan";
    /**
     * Used only to send broadcasts, and held for as long as the subscription lives.
     */
    protected final Context context;

    public TransportController(Service service, Context context) {
        super(service);
        this.context = context;
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        // Null when an event carries no LastChange variable; such events are skipped.
        StateVariableValue lastChange = (StateVariableValue) subscription.getCurrentValues().get("LastChange");
        if (lastChange == null) {
            return;
        }
        try {
            // Instance 0 is the one AVTransport instance read; malformed LastChange text throws
            // and is logged, not rethrown.
            AVTransportVariable.TransportState state = new LastChange(new AVTransportLastChangeParser(),
                    lastChange.toString()).getEventedValue(0, AVTransportVariable.TransportState.class);
            // A state absent from the event, or one actionOf does not map, gives null and sends
            // nothing.
            String action = state != null ? actionOf(state.getValue()) : null;
            if (action != null) {
                // The Intent carries no extras: receivers learn the state only from its action.
                context.sendBroadcast(new Intent(action));
            }
        } catch (Exception e) {
            Log.e(TAG, "unreadable LastChange", e);
        }
    }

    /**
     * Example: PAUSED_PLAYBACK maps to PAUSE_ACTION; other states, such as NO_MEDIA_PRESENT,
     * return null.
     */
    private static String actionOf(org.jupnp.support.model.TransportState state) {
        switch (state) {
            case PLAYING:
                return DlanActions.PLAY_ACTION;
            case PAUSED_PLAYBACK:
                return DlanActions.PAUSE_ACTION;
            case STOPPED:
                return DlanActions.STOP_ACTION;
            case TRANSITIONING:
                return DlanActions.TRANSITIONING_ACTION;
            default:
                return null;
        }
    }

    @Override
    protected void established(GENASubscription subscription) {
        Log.i(TAG, "subscribed to " + service.getServiceType());
    }

    /**
     * Failure, end and missed events are only logged; there is no retry and no broadcast, so
     * receivers are not told.
     */
    @Override
    protected void failed(GENASubscription subscription, UpnpResponse response, Exception exception,
                          String defaultMsg) {
        Log.e(TAG, "subscription failed: " + defaultMsg);
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse response) {
        Log.i(TAG, "subscription ended: " + reason);
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        Log.w(TAG, "events missed: " + numberOfMissedEvents);
    }
}
