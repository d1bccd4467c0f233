package view;

import com.yixia.bb.education.business.mvp.BaseView;

/**
 * MVP view for paged lists with pull-to-refresh control.
 */
public interface PagedView extends BaseView {
    void showPage(int page, int size);
    void setRefreshEnabled(boolean enabled);
    void onRefreshDone();
}
