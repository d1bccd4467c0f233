package app.upnp.listener;

import android.content.Context;

import device.DeviceBase;

/**
 * T is the device type held by the DeviceBase passed to register and unregister.
 */
public interface DeviceLifecycle<T> {

    void register(DeviceBase<T> aDevice, final Context aContext);

    void unregister(DeviceBase<T> aDevice, final Context aContext);

    void start();

}
