package fg;

/**
 * The observers that discovery tells of renderers; each is held once.
 */
public class DeviceObservers extends DeviceObserver {

    public void addObserver(DeviceObserver observer) {
        if (!listeners.contains(observer)) {
            addListener(observer);
        }
    }

    public void removeObserver(DeviceObserver observer) {
        listeners.remove(observer);
    }
}
