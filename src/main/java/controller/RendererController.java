package controller;

import android.content.Context;
import android.util.Log;

import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.meta.Service;

/**
 * Subscription to the renderer's RenderingControl events (volume and mute), which are logged.
 */
public class RendererController extends TransportController {

    public RendererController(Service service, Context context) {
        super(service, context);
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        Log.i(TAG, "rendering control: " + subscription.getCurrentValues().get("LastChange"));
    }
}
