package contract;

import com.yixia.bb.education.business.mvp.BaseView;

/**
 * The screen that hosts the captcha: told when it opens and when it closes.
 */
public interface GeetestViewContract extends BaseView {
    void showGeetestDialogTask();

    void dismissGeetestDialogTask();
}
