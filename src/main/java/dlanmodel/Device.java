package dlanmodel;

import org.jupnp.model.meta.Service;

import device.DeviceBase;
import dlna.ClingManager;

/**
 * A row of the device list: a renderer, or an entry with a name only (the help entry).
 */
public class Device implements DeviceBase<org.jupnp.model.meta.Device> {
    private final org.jupnp.model.meta.Device device;
    private final String name;
    private boolean selected;
    private boolean playing;

    public Device(String name) {
        this.device = null;
        this.name = name;
    }

    public Device(org.jupnp.model.meta.Device device) {
        this.device = device;
        this.name = device.getDetails().getFriendlyName();
    }

    @Override
    public org.jupnp.model.meta.Device getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    /** The renderer's AVTransport, or null for an entry without a renderer. */
    public Service getService() {
        return device != null ? device.findService(ClingManager.AV_TRANSPORT_SERVICE) : null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** True from a successful play on this renderer until it is stopped. */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
