/*
 * Wraps a jUPnP control point so that subscription callbacks are started by handing them to add,
 * which passes each one to the control point's execute.
 */
package registry;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.controlpoint.SubscriptionCallback;

/**
 * Starts event subscriptions through the control point.
 */
public class ServiceRegistry {
    private final ControlPoint controlPoint;

    public ServiceRegistry(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    public void add(SubscriptionCallback subscription) {
        controlPoint.execute(subscription);
    }
}
