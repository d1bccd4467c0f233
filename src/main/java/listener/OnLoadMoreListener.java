package listener;

/**
 * LRecyclerView asks for the next page through this. Implementers override either name: CourseListFragment
 * onLoadMoreTrigger, AbsListFragment onLoadMore.
 */
public interface OnLoadMoreListener {
    default void onLoadMoreTrigger() {
        onLoadMore();
    }

    default void onLoadMore() {
    }
}
