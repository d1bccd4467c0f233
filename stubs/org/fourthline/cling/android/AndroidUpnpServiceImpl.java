// Stand-in for Cling's Android UPnP service: hosts a jUPnP UpnpService whose router stays off (no sockets, no SSDP); search finds the stand-in TV in-process.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.controlpoint.ControlPointImpl;
import org.jupnp.model.message.header.UpnpHeader;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.jupnp.transport.RouterImpl;

import java.util.Collections;

import renderer.StandInTv;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new Binder();

    /**
     * This binder offers no methods, unlike Cling's binder, which implements AndroidUpnpService
     * and gives access to the service, registry and control point.
     */
    protected class Binder extends android.os.Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InProcessUpnpService service = new InProcessUpnpService();
        service.start();
        upnpService = service;
    }

    @Override
    public void onDestroy() {
        ((InProcessUpnpService) upnpService).stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static class InProcessUpnpService extends UpnpServiceImpl {

        InProcessUpnpService() {
            super(new DefaultUpnpServiceConfiguration(false) {
            });
        }

        void start() {
            // as Cling's service started: no search until the app asks for one
            activate(Collections.singletonMap("initialSearchEnabled", false));
        }

        void stop() {
            deactivate();
        }

        @Override
        protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
            return new RouterImpl(getConfiguration(), protocolFactory) {
                @Override
                public boolean enable() {
                    return false;
                }
            };
        }

        @Override
        protected ControlPoint createControlPoint(ProtocolFactory protocolFactory, final Registry registry) {
            return new ControlPointImpl(getConfiguration(), protocolFactory, registry) {
                @Override
                public void search(UpnpHeader searchType, int mxSeconds) {
                    StandInTv.getInstance().answerSearch(registry);
                }
            };
        }
    }
}
