package view;

import com.yixia.bb.education.business.mvp.BaseView;

/**
 * MVP view of a homework answer being handed in: upload progress, then the result.
 */
public interface UploadHomeworkView extends BaseView {
    void showUploadProgress(int uploaded, int total);
    void onHomeworkSent(boolean success);
    void onUploadFailed();
}
