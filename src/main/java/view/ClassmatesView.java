/*
 * A view contract that receives the classmate API response to display.
 */
package view;

import com.yixia.bb.education.business.model.ClassmateApi;
import com.yixia.bb.education.business.mvp.BaseView;

public interface ClassmatesView extends BaseView{
    void showClassmates(ClassmateApi body);
}
