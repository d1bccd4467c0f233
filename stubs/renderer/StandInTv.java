// Stand-in for a TV on the network: a DLNA MediaRenderer (AVTransport, RenderingControl) that keeps URI, state, position and volume and decodes nothing.
package renderer;

import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.registry.Registry;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.lastchange.LastChangeDelegator;
import org.jupnp.support.lastchange.LastChangeParser;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.lastchange.ChannelMute;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StandInTv {
    public static final String NAME = "Stand-in TV";
    private static final StandInTv INSTANCE = new StandInTv();

    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in-tv");
        thread.setDaemon(true);
        return thread;
    });
    private LocalDevice device;
    private LastChangeAwareServiceManager<?>[] managers;
    private boolean firePending;

    private String uri;
    private String metadata;
    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private long positionMs;
    private long playingSince;
    private int volume = 50;
    private boolean muted;

    public static StandInTv getInstance() {
        return INSTANCE;
    }

    /** A search reaches the TV: it answers by joining the registry that searched, once. */
    public synchronized void answerSearch(Registry registry) {
        LocalDevice tv = getDevice();
        if (registry.getLocalDevice(tv.getIdentity().getUdn(), true) == null) {
            registry.addDevice(tv);
        }
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized TransportState getState() {
        return state;
    }

    public synchronized long getPositionSeconds() {
        return position() / 1000;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    /**
     * No media length is known here. A playing position keeps growing past the end, and the state
     * never leaves PLAYING by itself, while a TV stops when its media ends.
     */
    private long position() {
        return state == TransportState.PLAYING ? positionMs + System.currentTimeMillis() - playingSince : positionMs;
    }

    private void setState(TransportState newState) {
        positionMs = position();
        playingSince = System.currentTimeMillis();
        state = newState;
        ((Transport) managers[0].getImplementation()).getLastChange()
                .setEventedValue(0, new AVTransportVariable.TransportState(state));
        eventLater();
    }

    /** Events go out a moment after a change, together, and no closer than subscribers accept them. */
    private void eventLater() {
        if (!firePending) {
            firePending = true;
            events.schedule(() -> {
                synchronized (StandInTv.this) {
                    firePending = false;
                }
                for (LastChangeAwareServiceManager<?> manager : managers) {
                    manager.fireLastChange();
                }
            }, 250, TimeUnit.MILLISECONDS);
        }
    }

    private LocalDevice getDevice() {
        if (device == null) {
            try {
                LocalService<Transport> transport = service(Transport.class, new AVTransportLastChangeParser());
                LocalService<Rendering> rendering = service(Rendering.class, new RenderingControlLastChangeParser());
                managers = new LastChangeAwareServiceManager<?>[]{
                        (LastChangeAwareServiceManager<?>) transport.getManager(),
                        (LastChangeAwareServiceManager<?>) rendering.getManager()};
                device = new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(NAME.getBytes()))),
                        new UDADeviceType("MediaRenderer", 1), new DeviceDetails(NAME),
                        new LocalService[]{transport, rendering});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return device;
    }

    @SuppressWarnings("unchecked")
    private <T extends LastChangeDelegator> LocalService<T> service(final Class<T> type, LastChangeParser parser)
            throws Exception {
        LocalService<T> service = new AnnotationLocalServiceBinder().read(type);
        final T implementation = type == Transport.class ? (T) new Transport() : (T) new Rendering();
        service.setManager(new LastChangeAwareServiceManager<T>(service, parser) {
            @Override
            protected T createServiceInstance() {
                return implementation;
            }
        });
        return service;
    }

    private static AVTransportException unsupported() {
        return new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    private static final UnsignedIntegerFourBytes[] INSTANCE_IDS = {new UnsignedIntegerFourBytes(0)};

    public class Transport extends AbstractAVTransportService {
        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return INSTANCE_IDS;
        }

        @Override
        public void setAVTransportURI(UnsignedIntegerFourBytes id, String currentURI, String currentURIMetaData) {
            synchronized (StandInTv.this) {
                uri = currentURI;
                metadata = currentURIMetaData;
                positionMs = 0;
                setState(TransportState.STOPPED);
            }
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String nextURI, String metaData)
                throws AVTransportException {
            throw unsupported();
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            synchronized (StandInTv.this) {
                return new MediaInfo(uri, metadata);
            }
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            synchronized (StandInTv.this) {
                return new TransportInfo(state);
            }
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            synchronized (StandInTv.this) {
                // The track duration is sent as zero, and the relative and absolute times are the
                // same clock value. A renderer reports the media's real length here.
                String time = ModelUtil.toTimeString(position() / 1000);
                return new PositionInfo(1, ModelUtil.toTimeString(0), uri, time, time);
            }
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings();
        }

        @Override
        public void stop(UnsignedIntegerFourBytes id) {
            synchronized (StandInTv.this) {
                setState(TransportState.STOPPED);
                positionMs = 0;
            }
        }

        @Override
        public void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
            synchronized (StandInTv.this) {
                if (uri == null) {
                    throw new AVTransportException(ErrorCode.ACTION_FAILED, "no media");
                }
                setState(TransportState.PLAYING);
            }
        }

        @Override
        public void pause(UnsignedIntegerFourBytes id) {
            synchronized (StandInTv.this) {
                setState(TransportState.PAUSED_PLAYBACK);
            }
        }

        @Override
        public void seek(UnsignedIntegerFourBytes id, String unit, String target) {
            // Unlike the state changes, a seek sends no LastChange event.
            synchronized (StandInTv.this) {
                positionMs = ModelUtil.fromTimeString(target) * 1000;
                playingSince = System.currentTimeMillis();
            }
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw unsupported();
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw unsupported();
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw unsupported();
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) throws AVTransportException {
            throw unsupported();
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String mode) throws AVTransportException {
            throw unsupported();
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop,
                    TransportAction.Seek};
        }
    }

    public class Rendering extends AbstractAudioRenderingControl {
        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return INSTANCE_IDS;
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        @Override
        public boolean getMute(UnsignedIntegerFourBytes id, String channel) {
            synchronized (StandInTv.this) {
                return muted;
            }
        }

        @Override
        public void setMute(UnsignedIntegerFourBytes id, String channel, boolean desiredMute) {
            synchronized (StandInTv.this) {
                muted = desiredMute;
                getLastChange().setEventedValue(0, new RenderingControlVariable.Mute(
                        new ChannelMute(Channel.Master, muted)));
                eventLater();
            }
        }

        @Override
        public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes id, String channel) {
            synchronized (StandInTv.this) {
                return new UnsignedIntegerTwoBytes(volume);
            }
        }

        @Override
        public void setVolume(UnsignedIntegerFourBytes id, String channel, UnsignedIntegerTwoBytes desiredVolume) {
            synchronized (StandInTv.this) {
                volume = desiredVolume.getValue().intValue();
                getLastChange().setEventedValue(0, new RenderingControlVariable.Volume(
                        new ChannelVolume(Channel.Master, volume)));
                eventLater();
            }
        }
    }
}
