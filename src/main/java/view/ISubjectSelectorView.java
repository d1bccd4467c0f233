package view;

import android.view.View;

import com.yixia.bb.education.business.mvp.BaseView;
import com.yixia.bb.education.business.model.SubjectInfo;

import java.util.List;

/**
 * MVP view that shows the subjects to filter by, or why they could not be loaded.
 */
public interface ISubjectSelectorView extends BaseView {
    View getView();

    void showSubjects(List<SubjectInfo> subjects);

    void showError(String message);
}
