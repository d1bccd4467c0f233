package app.upnp.listener;

import android.content.Context;
import android.support.annotation.af_2;

import org.fourthline.cling.model.meta.b_2;

import device.DeviceBase;
import controller.MainController;
import controller.RendererController;
import dlna.ClingManager;
import util.NullChecks;
import util.ServiceRegistries;
import registry.ServiceRegistry;

/**
 * Lifecycles 管理
 */
public class DeviceLifecycleImpl implements DeviceLifecycle<b_2> {

    private MainController mainController;

    private RendererController rendererController;

    @Override
    public void register(@af_2 DeviceBase<b_2> aDevice, @af_2 Context aContext) {
        // Ends any earlier main controller before replacing it. Without a registry the field keeps
        // that ended instance.
        if (NullChecks.isNotNull(mainController)) {
            mainController.end();
        }
        ServiceRegistry serviceRegistry = ServiceRegistries.getRegistry();
        if (!NullChecks.isNull(serviceRegistry)) {
            mainController = new MainController(aDevice.getDevice().c(ClingManager.MAIN_SERVICE), aContext);
            serviceRegistry.add(mainController);
        }
    }

    @Override
    public void unregister(@af_2 DeviceBase<b_2> aDevice, @af_2 Context aContext) {
        // Ends any earlier renderer controller first. Without a registry the old, ended instance
        // stays in the field.
        if (NullChecks.isNotNull(rendererController)) {
            rendererController.end();
        }
        ServiceRegistry serviceRegistry = ServiceRegistries.getRegistry();
        if (!NullChecks.isNull(serviceRegistry)) {
            rendererController = new RendererController(aDevice.getDevice().c(ClingManager.RENDERER_SERVICE), aContext);
            serviceRegistry.add(rendererController);
        }
    }

    @Override
    public void start() {
        // Ends both controllers but leaves the fields set, so a later call ends them again.
        if (NullChecks.isNotNull(mainController)) {
            mainController.end();
        }
        if (NullChecks.isNotNull(rendererController)) {
            rendererController.end();
        }
    }
}
