/*
 * Keeps one process-wide renderer list that setDevices replaces whole and clear empties; a null
 * collection just empties it, and both methods lock on the instance.
 */
package ff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dlanmodel.Device;

/**
 * The renderers last shown in the device popup.
 */
public class DeviceRegistry {
    private static final DeviceRegistry INSTANCE = new DeviceRegistry();
    private final List<Device> devices = new ArrayList<>();

    public static DeviceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void setDevices(Collection<Device> list) {
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
    }

    public synchronized void clear() {
        devices.clear();
    }
}
