/*
 * Wraps ClingManager's current control point in a new ServiceRegistry on each call; none is cached
 * here.
 */
package util;

import org.jupnp.controlpoint.ControlPoint;

import dlna.ClingManager;
import registry.ServiceRegistry;

public class ServiceRegistries {

    /** Null while no UPnP service is bound. */
    public static ServiceRegistry getRegistry() {
        ControlPoint controlPoint = ClingManager.getInstance().getControlPoint();
        return controlPoint != null ? new ServiceRegistry(controlPoint) : null;
    }
}
