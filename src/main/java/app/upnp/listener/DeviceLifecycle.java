package app.upnp.listener;

import android.content.Context;

import device.DeviceBase;

/**
 * T is the device type held by the DeviceBase passed to subscribeTransport and subscribeRenderingControl.
 */
public interface DeviceLifecycle<T> {

    void subscribeTransport(DeviceBase<T> aDevice, final Context aContext);

    void subscribeRenderingControl(DeviceBase<T> aDevice, final Context aContext);

    void endSubscriptions();

}
