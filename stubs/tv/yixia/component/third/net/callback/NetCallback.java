// Stand-in for the maker's HTTP client: the callback a request delivers to, turning the body text into T.
package tv.yixia.component.third.net.callback;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

public abstract class NetCallback<T> {

    /** The response body as T; runs on the network thread. */
    public abstract T parse(String body) throws Exception;

    public abstract void onSuccess(NetResponse<T> response);

    public abstract void onFailure(NetException exception);
}
