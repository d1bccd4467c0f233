// Stand-in for the maker's HTTP client: a constants interface that presenters implement; no constant is read.
package tv.yixia.component.third.net.model;

public interface HttpConstants {
}
