// Stand-in for the maker's HTTP client facade over OkHttp: builds requests, holds the common-parameter source, cancels by tag.
package tv.yixia.component.third.net;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import request.RequestParamsSource;
import tv.yixia.component.third.net.request.GetRequest;
import tv.yixia.component.third.net.request.PostRequest;

public final class NetGo {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static volatile RequestParamsSource paramsSource;

    private NetGo() {
    }

    /** The source whose parameters every later request carries. */
    public static void setRequestParamsSource(RequestParamsSource source) {
        paramsSource = source;
    }

    public static PostRequest<String> post(String url) {
        return new PostRequest<>(url);
    }

    public static GetRequest<String> get(String url) {
        return new GetRequest<>(url);
    }

    /** Cancels the queued and running requests with this tag; they call back nothing. The range is not used. */
    public static void cancel(Object tag, int requestRange) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static Map<String, String> commonParams(String url) {
        RequestParamsSource source = paramsSource;
        Map<String, String> params = source == null ? null : source.buildParams(url);
        return params == null ? Collections.<String, String>emptyMap() : params;
    }
}
