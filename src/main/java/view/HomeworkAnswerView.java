/*
 * A view contract that shows a homework answer; the answer may be null, and implementations must
 * handle that.
 */
package view;

import android.support.annotation.Nullable;

import com.yixia.bb.education.business.model.HomeworkContentAnswer;
import com.yixia.bb.education.business.mvp.BaseView;

public interface HomeworkAnswerView extends BaseView {
    void showAnswer(@Nullable HomeworkContentAnswer homeworkContentAnswer);
}
