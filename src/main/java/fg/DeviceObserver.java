package fg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.DeviceBase;

/**
 * Passes renderers found and lost on to its listeners, on the thread that reports them.
 */
public class DeviceObserver implements DeviceListener {
    protected final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DeviceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onDeviceAdded(DeviceBase device) {
        for (DeviceListener listener : listeners) {
            listener.onDeviceAdded(device);
        }
    }

    @Override
    public void onDeviceRemoved(DeviceBase device) {
        for (DeviceListener listener : listeners) {
            listener.onDeviceRemoved(device);
        }
    }
}
