package callback;

import ff.ActionResponse;

/**
 * Result of one action sent to the renderer. It arrives on a UPnP worker thread.
 */
public interface ActionCallback {
    void onSuccess(ActionResponse response);

    void onFailure(ActionResponse response);
}
