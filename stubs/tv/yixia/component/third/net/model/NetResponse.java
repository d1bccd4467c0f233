// Stand-in for the maker's HTTP client: a successful response with its parsed body.
package tv.yixia.component.third.net.model;

public class NetResponse<T> {

    private final T body;

    public NetResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
