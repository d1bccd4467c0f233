package httpcallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What an upload reports: the response is parsed on the network thread, then onResponse (with the
 * url the file went to) or onError arrives on the main thread. id is the request's id.
 */
public abstract class UploadCallback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, String url, int id);

    public abstract void onError(Call call, Exception e, int id);

    /** The address the file is about to be sent to; nothing by default. */
    public void onUploadUrl(String url) {
    }
}
