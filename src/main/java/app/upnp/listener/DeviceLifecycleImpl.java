/*
 * Keeps one transport controller and one rendering controller for a jupnp device, built from the
 * AV transport and renderer services found on it. Each subscribe call first ends the controller it
 * replaces, then creates a new one and adds it to the shared service registry, but only when
 * ServiceRegistries returns a registry. endSubscriptions ends both current controllers but keeps
 * the references, so a later subscribe call ends them again before replacing them, and a second
 * endSubscriptions ends the same instances again.
 */
package app.upnp.listener;

import android.content.Context;
import android.support.annotation.NonNull;

import org.jupnp.model.meta.Device;

import device.DeviceBase;
import controller.TransportController;
import controller.RendererController;
import dlna.ClingManager;
import util.NullChecks;
import util.ServiceRegistries;
import registry.ServiceRegistry;

/**
 * Lifecycles 管理
 */
public class DeviceLifecycleImpl implements DeviceLifecycle<Device> {

    private TransportController transportController;

    private RendererController rendererController;

    @Override
    public void subscribeTransport(@NonNull DeviceBase<Device> aDevice, @NonNull Context aContext) {
        // Ends any earlier transport controller before replacing it. Without a registry the field keeps
        // that ended instance.
        if (NullChecks.isNotNull(transportController)) {
            transportController.end();
        }
        ServiceRegistry serviceRegistry = ServiceRegistries.getRegistry();
        if (!NullChecks.isNull(serviceRegistry)) {
            transportController = new TransportController(aDevice.getDevice().findService(ClingManager.AV_TRANSPORT_SERVICE), aContext);
            serviceRegistry.add(transportController);
        }
    }

    @Override
    public void subscribeRenderingControl(@NonNull DeviceBase<Device> aDevice, @NonNull Context aContext) {
        // Same rule as for transport: with no registry, rendererController keeps the instance
        // ended here.
        if (NullChecks.isNotNull(rendererController)) {
            rendererController.end();
        }
        ServiceRegistry serviceRegistry = ServiceRegistries.getRegistry();
        if (!NullChecks.isNull(serviceRegistry)) {
            rendererController = new RendererController(aDevice.getDevice().findService(ClingManager.RENDERER_SERVICE), aContext);
            serviceRegistry.add(rendererController);
        }
    }

    @Override
    public void endSubscriptions() {
        if (NullChecks.isNotNull(transportController)) {
            transportController.end();
        }
        if (NullChecks.isNotNull(rendererController)) {
            rendererController.end();
        }
    }
}
