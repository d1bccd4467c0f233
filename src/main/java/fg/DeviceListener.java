/*
 * Callbacks for a device being found or lost during discovery.
 */
package fg;

import device.DeviceBase;

public interface DeviceListener {
    void onDeviceAdded(DeviceBase device);

    void onDeviceRemoved(DeviceBase device);
}
