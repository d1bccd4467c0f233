package callback;

import ff.ActionResponse;

/**
 * For queries: onResponse carries the renderer's answer and comes before onSuccess.
 */
public interface ResponseCallback extends ActionCallback {
    void onResponse(ActionResponse response);
}
