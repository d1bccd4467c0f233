package listener;

/**
 * Called when a list is scrolled to its end and may load its next page.
 */
public interface OnLoadMoreListener {
    void onLoadMoreTrigger();
}
