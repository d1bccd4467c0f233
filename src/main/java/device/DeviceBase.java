package device;

/**
 * A device of the app wrapping the UPnP device T.
 */
public interface DeviceBase<T> {
    T getDevice();
}
