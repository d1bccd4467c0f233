package view;

import android.view.View;

import app.education.fragment.AbsListFragment;

import com.yixia.bb.education.business.mvp.BaseView;

public interface LoadingView extends BaseView {
    /**
     * refresh is a boxed Boolean, so callers can pass null.
     */
    void showResult(Boolean refresh, AbsListFragment.PageData pageData);
    void showMessage(Boolean refresh, String message);
    void showLoadState(int state);
    void setLoading(boolean loading);
    View getView();
}
