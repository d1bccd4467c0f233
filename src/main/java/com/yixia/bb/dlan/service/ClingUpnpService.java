package com.yixia.bb.dlan.service;

import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.f_2;
import org.fourthline.cling.registry.c_2;

public class ClingUpnpService extends
        AndroidUpnpServiceImpl {

    /**
     * Bound clients call getService to get this service directly, without going through an
     * interface.
     */
    public class LocalBinder extends AndroidUpnpServiceImpl.a_2 {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate() so that onBind returns this LocalBinder, through which
        // clients reach this service instance.
        b = new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return b;
    }

    private f_2 device = null;

    public f_2 getDevice() {
        return device;
    }

    public upnpcontrol.UpnpControlPoint getControlPoint() {
        return a.a();
    }

    public c_2 getRegistry() {
        return a.d();
    }

    public upnpprotocol.UpnpProtocolFactory getProtocolFactory() {
        return a.b();
    }
}
