// Stand-in for the maker's HTTP client: what GET and POST share; sends over OkHttp with the app's common parameters and delivers to a NetCallback.
package tv.yixia.component.third.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.NetCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

public abstract class BaseRequest<T> {

    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected Object tag;
    protected boolean callBackInMainThread = true;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** The OkHttp request for the common parameters followed by the caller's. */
    protected abstract Request buildRequest(Map<String, Object> allParams);

    public void enqueue(NetCallback<?> callback) {
        send(callback);
    }

    private <R> void send(final NetCallback<R> callback) {
        Map<String, Object> all = new LinkedHashMap<>(NetGo.commonParams(url));
        all.putAll(params);
        Request.Builder builder = buildRequest(all).newBuilder();
        if (tag != null) {
            builder.tag(tag);
        }
        NetGo.client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, new NetException.Builder(NetException.CODE_NETWORK).setCause(e).build());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, new NetException.Builder(NetException.CODE_HTTP)
                                .setStatusCode(response.code()).build());
                        return;
                    }
                    final NetResponse<R> result = new NetResponse<>(callback.parse(body.string()));
                    if (!call.isCanceled()) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (IOException e) {
                    fail(callback, new NetException.Builder(NetException.CODE_NETWORK)
                            .setStatusCode(response.code()).setCause(e).build());
                } catch (Exception e) {
                    fail(callback, new NetException.Builder(NetException.CODE_PARSE)
                            .setStatusCode(response.code()).setCause(e).build());
                }
            }
        });
    }

    private void fail(final NetCallback<?> callback, final NetException exception) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(exception);
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (callBackInMainThread) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
