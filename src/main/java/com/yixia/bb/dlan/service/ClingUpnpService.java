/*
 * Runs the UPnP stack as a bound Android service and gives bound clients the parent's control
 * point, registry and protocol factory. onCreate swaps the parent's binder for a LocalBinder, so a
 * client that binds gets this service object back through getService.
 */
package com.yixia.bb.dlan.service;

import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;

public class ClingUpnpService extends
        AndroidUpnpServiceImpl {

    public class LocalBinder extends AndroidUpnpServiceImpl.Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate so that onBind returns this LocalBinder rather than the
        // parent's binder.
        binder = new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private LocalDevice device = null;

    public LocalDevice getDevice() {
        return device;
    }

    public ControlPoint getControlPoint() {
        // Delegates to the parent's upnpService, which the parent sets up in onCreate.
        return upnpService.getControlPoint();
    }

    public Registry getRegistry() {
        return upnpService.getRegistry();
    }

    public ProtocolFactory getProtocolFactory() {
        return upnpService.getProtocolFactory();
    }
}
