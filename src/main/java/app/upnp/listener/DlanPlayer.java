/*
 * Drives a UPnP media renderer through jupnp: every public method names an AVTransport or
 * rendering-control action, and invoke finds the selected device's service and action through
 * ClingManager, fills in its arguments and executes it on the control point. Results return
 * through ActionCallback, and a ResponseCallback also gets the answer through onResponse. play
 * chains SetAVTransportURI and Play, and only when both succeed is the device marked as playing.
 * The state field is just set and read by callers; no method here changes it.
 */
package app.upnp.listener;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.InvalidValueException;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.util.MimeType;

import callback.ActionCallback;
import callback.ResponseCallback;
import dlanmodel.Device;
import dlna.ClingManager;
import ff.ActionResponse;

/**
 * Sends the casting actions to the selected renderer. State: 1 play, 2 pause, 3 stop; it starts stopped.
 */
public class DlanPlayer {
    /**
     * Volatile, so a value set from a callback thread is seen by other threads.
     */
    private volatile int state = 3;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Sets the renderer's media to url, then plays it. */
    public void play(String url, String title, final ActionCallback callback) {
        // Play is sent only from the first action's success, because the renderer needs the URI
        // set before it can play; a failure of either step goes straight to the caller's
        // onFailure.
        invoke(ClingManager.AV_TRANSPORT_SERVICE, "SetAVTransportURI", new ActionCallback() {
            @Override
            public void onSuccess(ActionResponse response) {
                invoke(ClingManager.AV_TRANSPORT_SERVICE, "Play", new ActionCallback() {
                    @Override
                    public void onSuccess(ActionResponse response) {
                        Device device = ClingManager.getInstance().getSelectedDevice();
                        if (device != null) {
                            // Marked playing only once the renderer has accepted Play.
                            device.setPlaying(true);
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(ActionResponse response) {
                        callback.onFailure(response);
                    }
                }, "Speed", "1");
            }

            @Override
            public void onFailure(ActionResponse response) {
                callback.onFailure(response);
            }
        }, "CurrentURI", url, "CurrentURIMetaData", metadata(url, title));
    }

    public void start(ActionCallback callback) {
        invoke(ClingManager.AV_TRANSPORT_SERVICE, "Play", callback, "Speed", "1");
    }

    public void pause(ActionCallback callback) {
        invoke(ClingManager.AV_TRANSPORT_SERVICE, "Pause", callback);
    }

    public void stop(ActionCallback callback) {
        // The device is marked not playing before Stop is sent, so it reads as stopped whether or
        // not Stop succeeds.
        Device device = ClingManager.getInstance().getSelectedDevice();
        if (device != null) {
            device.setPlaying(false);
        }
        invoke(ClingManager.AV_TRANSPORT_SERVICE, "Stop", callback);
    }

    /** Seeks to ms milliseconds from the start. */
    public void seek(int ms, ActionCallback callback) {
        // REL_TIME takes H:MM:SS; ms is cut to whole seconds first, e.g. 90500 ms gives 90 s,
        // which toTimeString formats as 00:01:30.
        invoke(ClingManager.AV_TRANSPORT_SERVICE, "Seek", callback, "Unit", "REL_TIME",
                "Target", ModelUtil.toTimeString(ms / 1000));
    }

    public void setMute(boolean mute, ActionCallback callback) {
        // Mute and volume go to the rendering control service on the Master channel; mute is sent
        // as the boolean "1" or "0".
        invoke(ClingManager.RENDERER_SERVICE, "SetMute", callback, "Channel", "Master",
                "DesiredMute", mute ? "1" : "0");
    }

    public void setVolume(int volume, ActionCallback callback) {
        // The volume is sent as given; a value its argument's datatype can't take fails in invoke
        // with InvalidValueException and reaches onFailure.
        invoke(ClingManager.RENDERER_SERVICE, "SetVolume", callback, "Channel", "Master",
                "DesiredVolume", String.valueOf(volume));
    }

    /** Asks for the position (GetPositionInfo): onResponse carries the answer. */
    public void getPlayStatus(ResponseCallback callback) {
        invoke(ClingManager.AV_TRANSPORT_SERVICE, "GetPositionInfo", callback);
    }

    private static String metadata(String url, String title) {
        try {
            DIDLContent content = new DIDLContent();
            content.addItem(new VideoItem("1", "0", title, null, new Res(new MimeType("video", "*"), null, url)));
            return new DIDLParser().generate(content);
        } catch (Exception e) {
            // Any error building the DIDL gives empty metadata, and the URI is still sent without
            // it.
            return "";
        }
    }

    /** Runs action actionName of the selected renderer's service type; inputs are name, value pairs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void invoke(ServiceType type, String actionName, final ActionCallback callback, String... inputs) {
        ControlPoint controlPoint = ClingManager.getInstance().getControlPoint();
        Device device = ClingManager.getInstance().getSelectedDevice();
        // Each lookup may come up empty: no selected device, no such service or no such action all
        // end in onFailure before anything is sent.
        Service service = device != null ? device.getDevice().findService(type) : null;
        Action action = service != null ? service.getAction(actionName) : null;
        if (controlPoint == null || action == null) {
            callback.onFailure(new ActionResponse(null, "no renderer for " + actionName));
            return;
        }
        ActionInvocation invocation = new ActionInvocation(action);
        try {
            // InstanceID 0 addresses the renderer's default instance and is set for every action.
            invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
            // inputs are read in pairs, e.g. "Unit", "REL_TIME" sets Unit; names must be input
            // arguments of this action, and each value is converted by that argument's datatype,
            // e.g. "30" to an unsigned integer.
            for (int i = 0; i < inputs.length; i += 2) {
                invocation.setInput(inputs[i], action.getInputArgument(inputs[i]).getDatatype().valueOf(inputs[i + 1]));
            }
        } catch (InvalidValueException e) {
            // A value that fails conversion is reported here, and the action is never sent.
            callback.onFailure(new ActionResponse(invocation, e.getMessage()));
            return;
        }
        // execute runs asynchronously; success and failure are called on jupnp worker threads.
        controlPoint.execute(new org.jupnp.controlpoint.ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                ActionResponse response = new ActionResponse(invocation, "ok");
                if (callback instanceof ResponseCallback) {
                    ((ResponseCallback) callback).onResponse(response);
                }
                callback.onSuccess(response);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // defaultMsg is the message jupnp builds from the failure.
                callback.onFailure(new ActionResponse(invocation, defaultMsg));
            }
        });
    }
}
