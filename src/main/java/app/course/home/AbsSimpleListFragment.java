package app.course.home;

import android.view.View;

/**
 * The day list of course and homework cards under the names its pages override: which page it
 * is, whether it pages, whether the footer shows, and the day picked on the calendar.
 */
public class AbsSimpleListFragment extends CourseListFragment {

    protected String changeDate;

    protected int getFromSource() {
        return 1;
    }

    @Override
    public int getCardViewType() {
        return getFromSource();
    }

    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return canLoadMore();
    }

    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    protected int getFootVisibility() {
        return canShowFootLoadMoreView();
    }
}
