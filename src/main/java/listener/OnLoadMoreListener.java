package listener;

/**
 * Called when a list is scrolled to its end and may load its next page.
 */
public interface OnLoadMoreListener {
    void onLoadMoreTrigger();
 * LRecyclerView asks for the next page through this. Implementers override either name: CourseListFragment
 * onLoadMoreTrigger, AbsListFragment (as loadmore.OnLoadMoreListener) onLoadMore.
    default void onLoadMoreTrigger() {
        onLoadMore();
    }

    default void onLoadMore() {
    }
}
