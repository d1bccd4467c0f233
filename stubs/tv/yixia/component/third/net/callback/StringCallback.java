// Stand-in for the maker's HTTP client: delivers the body text as it came.
package tv.yixia.component.third.net.callback;

public abstract class StringCallback extends NetCallback<String> {

    @Override
    public String parse(String body) {
        return body;
    }
}
