/*
 * Builds and sends a multipart form upload through OkHttp. Files become parts as they are added,
 * while text fields wait in a map; execute merges them, enqueues the POST and reports to the
 * callback. Parsing runs on OkHttp's thread, and results and errors are posted to the main thread.
 */
package httpbuilder;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import httpcallback.UploadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A multipart POST of form fields and files: url, params and files are set, then build() and
 * execute(callback) send it.
 */
public class UploadRequest {

    private final OkHttpClient client;
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Text fields join this builder only in execute, so they always come after every file part.
     */
    private final MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private String url;
    private Object tag;
    private int id;

    public UploadRequest(OkHttpClient client) {
        this.client = client;
    }

    public UploadRequest url(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public UploadRequest id(int id) {
        this.id = id;
        return this;
    }

    /**
     * Keys already present are overwritten, and the map keeps the order in which fields were first
     * added.
     */
    public UploadRequest params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public UploadRequest addFile(String name, String fileName, File file) {
        // The part type is guessed from the name's extension, so "a.png" gives image/png; unknown
        // extensions fall back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(fileName);
        files.addFormDataPart(name, fileName,
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        return this;
    }

    /** The request is complete; execute sends it. */
    public UploadRequest build() {
        return this;
    }

    public <T> void execute(final UploadCallback<T> callback) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            files.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        // The handler is bound to the main looper, so callbacks land on the UI thread whichever
        // thread called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).post(files.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // Try-with-resources closes the response on every path, including the early return
                // for a status outside 200 to 299.
                try (Response closing = response) {
                    if (!response.isSuccessful()) {
                        fail(call, new IOException("upload failed, HTTP " + response.code()));
                        return;
                    }
                    // The callback reads the body here, off the main thread; only the parsed
                    // result crosses over.
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, url, id);
                        }
                    });
                } catch (Exception e) {
                    // An exception from parseNetworkResponse is reported through onError, just
                    // like a network failure.
                    fail(call, e);
                }
            }

            private void fail(final Call call, final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
