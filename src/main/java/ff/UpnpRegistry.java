package ff;

import app.upnp.listener.DeviceLifecycleImpl;

/**
 * The event subscriptions held on the selected renderer.
 */
public class UpnpRegistry {
    private static final UpnpRegistry INSTANCE = new UpnpRegistry();
    private final DeviceLifecycleImpl lifecycle = new DeviceLifecycleImpl();

    public static UpnpRegistry getInstance() {
        return INSTANCE;
    }

    public DeviceLifecycleImpl getLifecycle() {
        return lifecycle;
    }

    /** Ends the subscriptions. */
    public void release() {
        lifecycle.endSubscriptions();
    }
}
