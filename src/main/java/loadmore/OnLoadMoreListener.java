package loadmore;

/**
 * listener.OnLoadMoreListener under the name AbsListFragment imports.
 */
public interface OnLoadMoreListener extends listener.OnLoadMoreListener {
}
