/*
 * Holds the UPnP state for casting: the bound service, a cache of renderer wrappers and the
 * selected renderer. Most methods do nothing, or return null, until setUpnpService supplies a
 * service. getDevices lists the registry's AVTransport devices through wrap, so a renderer's
 * selected and playing flags survive each refresh. Selecting one clears the flag on the others,
 * the subscribe calls act on the selection, and release drops all of it.
 */
package dlna;

import android.content.Context;

import com.yixia.bb.dlan.service.ClingUpnpService;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dlanmodel.Device;
import fg.DeviceObservers;
import ff.UpnpRegistry;

/**
 * The UPnP side of casting: the bound service, the renderers found and the one selected. Each renderer
 * keeps one Device for as long as it is known.
 */
public class ClingManager {
    /**
     * Used to filter the registry and to look up a renderer's services.
     */
    public static final ServiceType AV_TRANSPORT_SERVICE = new UDAServiceType("AVTransport");
    public static final ServiceType RENDERER_SERVICE = new UDAServiceType("RenderingControl");

    private static final ClingManager INSTANCE = new ClingManager();

    private final DeviceObservers deviceObservers = new DeviceObservers();
    private final Map<org.jupnp.model.meta.Device, Device> devices = new ConcurrentHashMap<>();
    /**
     * Volatile, so a service set on one thread is seen by callers on others.
     */
    private volatile ClingUpnpService upnpService;
    private volatile Device selectedDevice;

    public static ClingManager getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService service) {
        upnpService = service;
    }

    public void addRegistryListener(fi.RegistryListener listener) {
        if (upnpService != null) {
            upnpService.getRegistry().addListener(listener);
        }
    }

    public DeviceObservers getDeviceObservers() {
        return deviceObservers;
    }

    public void startDiscovery() {
        if (upnpService != null) {
            // Results arrive later through registry listeners, not as a return value.
            upnpService.getControlPoint().search();
        }
    }

    public ControlPoint getControlPoint() {
        return upnpService != null ? upnpService.getControlPoint() : null;
    }

    /** A new list of the renderers known now, or null without a service. */
    public Collection<Device> getDevices() {
        if (upnpService == null) {
            return null;
        }
        Registry registry = upnpService.getRegistry();
        Collection<Device> list = new ArrayList<>();
        for (org.jupnp.model.meta.Device device : registry.getDevices(AV_TRANSPORT_SERVICE)) {
            list.add(wrap(device));
        }
        return list;
    }

    public Device wrap(org.jupnp.model.meta.Device device) {
        // An existing wrapper is reused so its flags persist; a renderer seen for the first time
        // gets a fresh one.
        Device wrapped = devices.get(device);
        if (wrapped == null) {
            wrapped = new Device(device);
            devices.put(device, wrapped);
        }
        return wrapped;
    }

    /**
     * After this, the next wrap of that renderer makes a new Device with both flags false.
     */
    public Device forget(org.jupnp.model.meta.Device device) {
        return devices.remove(device);
    }

    public void setSelectedDevice(Device device) {
        // Example: with A selected, choosing B sets A false and B true. The device must not be
        // null.
        for (Device known : devices.values()) {
            known.setSelected(known == device);
        }
        // Also marks a device that is not in the cache, such as a name-only entry.
        device.setSelected(true);
        selectedDevice = device;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    /** Subscribes to the selected renderer's AVTransport events. */
    public void subscribeTransportEvents(Context context) {
        if (selectedDevice != null) {
            UpnpRegistry.getInstance().getLifecycle().subscribeTransport(selectedDevice, context);
        }
    }

    /** Subscribes to the selected renderer's RenderingControl events. */
    public void subscribeRenderingControlEvents(Context context) {
        if (selectedDevice != null) {
            UpnpRegistry.getInstance().getLifecycle().subscribeRenderingControl(selectedDevice, context);
        }
    }

    /**
     * Afterwards the service-backed calls do nothing until setUpnpService is called again.
     */
    public void release() {
        upnpService = null;
        selectedDevice = null;
        devices.clear();
    }
}
