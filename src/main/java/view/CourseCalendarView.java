/*
 * A view contract that receives course calendar date data to show.
 */
package view;

import com.yixia.bb.education.business.model.CourseCalendarDate;
import com.yixia.bb.education.business.mvp.BaseView;

public interface CourseCalendarView extends BaseView {

    void showCourseDate(CourseCalendarDate body);

}
