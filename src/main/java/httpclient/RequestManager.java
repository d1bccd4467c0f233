package httpclient;

import httpbuilder.UploadRequest;
import tv.yixia.component.third.net.NetGo;

/**
 * The upload client: uploads go through NetGo's OkHttp client and are cancelled by tag like its
 * requests.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public static UploadRequest post() {
        return new UploadRequest(NetGo.client());
    }

    public void cancelTag(Object tag) {
        NetGo.cancel(tag, 0);
    }
}
