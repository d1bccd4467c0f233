/*
 * Narrows jUPnP registry events to devices offering the AV transport service and forwards them to
 * the ClingManager's device observers.
 */
package fi;

import org.jupnp.model.meta.Device;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import dlna.ClingManager;

/**
 * Tells the device observers of renderers (devices with AVTransport) as discovery finds and loses them.
 */
public class RegistryListener extends DefaultRegistryListener {

    @Override
    public void deviceAdded(Registry registry, Device device) {
        // Devices without that service are ignored on add and remove alike, so observers never see
        // them.
        if (device.findService(ClingManager.AV_TRANSPORT_SERVICE) != null) {
            ClingManager manager = ClingManager.getInstance();
            // Observers take a DeviceBase, so the jUPnP device goes through wrap here, while
            // removal goes through forget instead.
            manager.getDeviceObservers().onDeviceAdded(manager.wrap(device));
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        if (device.findService(ClingManager.AV_TRANSPORT_SERVICE) != null) {
            ClingManager manager = ClingManager.getInstance();
            manager.getDeviceObservers().onDeviceRemoved(manager.forget(device));
        }
    }
}
