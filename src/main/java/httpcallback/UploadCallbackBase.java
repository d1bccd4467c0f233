package httpcallback;

import okhttp3.Response;

/**
 * An upload callback that hands on the response body as text.
 */
public abstract class UploadCallbackBase extends UploadCallback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
