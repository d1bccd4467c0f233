// Stand-in for the maker's HTTP client: a POST whose body is a form, or JSON when the submit type or request type says so.
package tv.yixia.component.third.net.request;

import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import tv.yixia.component.third.net.utils.GsonWrapper;

public class PostRequest<T> extends BaseRequest<T> {

    /** The request types the app's presenters name REQUEST_TYPE_FORM and REQUEST_TYPE_JSON; any other leaves it to the submit type. */
    private static final int TYPE_FORM = 257;
    private static final int TYPE_JSON = 258;
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    private int requestType;
    private String submitType;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> addParams(Map<String, String> map) {
        return addObjectParams(map);
    }

    /** Values go into a form as text (a list as one field per item), or into the JSON body as they are (numbers, booleans, lists). */
    public PostRequest<T> addObjectParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> callBackInMainThread(boolean mainThread) {
        this.callBackInMainThread = mainThread;
        return this;
    }

    public PostRequest<T> requestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    /** The body's content type; one naming JSON sends a JSON object. */
    public PostRequest<T> submitType(String submitType) {
        this.submitType = submitType;
        return this;
    }

    @Override
    protected Request buildRequest(Map<String, Object> allParams) {
        boolean json = requestType == TYPE_JSON
                || (requestType != TYPE_FORM && submitType != null && submitType.toLowerCase().contains("json"));
        RequestBody body;
        if (json) {
            String type = submitType != null && submitType.toLowerCase().contains("json") ? submitType : JSON_CONTENT_TYPE;
            body = RequestBody.create(MediaType.parse(type), GsonWrapper.buildGson().toJson(allParams));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : allParams.entrySet()) {
                // a list goes as one field per item, under the same name
                Iterable<?> values = entry.getValue() instanceof Iterable
                        ? (Iterable<?>) entry.getValue() : Collections.singletonList(entry.getValue());
                for (Object value : values) {
                    form.add(entry.getKey(), String.valueOf(value));
                }
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
