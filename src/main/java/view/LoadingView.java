package view;

import android.view.View;

import app.education.fragment.AbsListFragment;

import com.yixia.bb.education.business.mvp.BaseView;

public interface LoadingView extends BaseView {
    /**
     * success is a boxed Boolean, so callers can pass null.
     */
    void showResult(Boolean success, AbsListFragment.PageData pageData);
    void showMessage(Boolean success, String message);
    void showCount(int count);
    void setLoading(boolean loading);
    View getView();
}
