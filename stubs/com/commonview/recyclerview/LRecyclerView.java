// Stand-in for the maker's pull/load-more list (com.commonview.recyclerview): header views and a load-more footer.
package com.commonview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.commonview.recyclerview.view.LoadingFooter;

import listener.OnLoadMoreListener;

/**
 * It draws no pull-refresh header of its own: every caller switches it off and refreshes through a
 * SwipeRefreshLayout, so that switch and the header colours change nothing. When the last row comes into view
 * and the list is idle, the footer shows loading and the listener is asked for more, once, until
 * refreshComplete or setNoMore.
 */
public class LRecyclerView extends RecyclerView {

    private final LoadingFooter footView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean loadingMore;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footView = new LoadingFooter(context);
    }

    /** A HeaderViewAdapter gets the load-more footer as its last row. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof HeaderViewAdapter) {
            ((HeaderViewAdapter) adapter).setFooterView(footView);
        }
        super.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        ((HeaderViewAdapter) getAdapter()).addHeaderView(view);
    }

    public void addDecoration(ItemDecoration decoration, int index) {
        addItemDecoration(decoration, index);
    }

    public void setRefreshColors(int indicatorColorRes, int hintColorRes, int backgroundColorRes) {
    }

    public void setHeaderViewColor(int indicatorColorRes, int hintColorRes, int backgroundColorRes) {
        setRefreshColors(indicatorColorRes, hintColorRes, backgroundColorRes);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setFootViewVisibile(int visibility) {
        footView.setVisibility(visibility);
    }

    public View getFootView() {
        return footView;
    }

    /** Hints for loading, no more data and no network; null keeps the default. */
    public void setFooterHints(String loading, String noMore, String noNetwork) {
        footView.setHints(loading, noMore, noNetwork);
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        setFooterHints(loading, noMore, noNetwork);
    }

    /** Hint text size in sp and typeface style. */
    public void setFooterHintStyle(int textSizeSp, int typefaceStyle) {
        footView.setHintStyle(textSizeSp, typefaceStyle);
    }

    public void setProgressStyle(int textSizeSp, int typefaceStyle) {
        setFooterHintStyle(textSizeSp, typefaceStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footView.setState(noMore ? LoadingFooter.State.NoMore : LoadingFooter.State.Normal);
    }

    /** A page of pageSize items has arrived: the footer stops loading. */
    public void refreshComplete(int pageSize) {
        loadingMore = false;
        footView.setState(noMore ? LoadingFooter.State.NoMore : LoadingFooter.State.Normal);
    }

    public void moveToPosition(int position, boolean smooth) {
        if (smooth) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
    }

    public void release() {
        stopScroll();
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || noMore || loadingMore || onLoadMoreListener == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            loadingMore = true;
            footView.setState(LoadingFooter.State.Loading);
            onLoadMoreListener.onLoadMoreTrigger();
        }
    }
}
