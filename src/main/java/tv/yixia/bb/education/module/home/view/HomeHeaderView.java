/*
 * Builds the home page header: the logged-in student's class and school, a one-week course strip
 * with today selected, and a classmate preview with a count label. The owner calls initViews after
 * inflation, then bindStudentInfo, setClassmates and markCourseDays as data arrives. Taps on a day
 * or the calendar area open fragment 6 with a date argument. The more link opens fragment 1 with
 * the class id. After a failed classmate load, tapping the tip posts a retry event.
 */
package tv.yixia.bb.education.module.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonview.view.LowGridView;
import com.yixia.bb.education.business.model.ClassmateApi;
import com.yixia.bb.education.business.model.CourseCalendar;
import com.yixia.bb.education.business.model.CourseCalendarDate;
import com.yixia.bb.education.business.model.Student;
import com.yixia.bb.education.business.model.WeekDay;

import event.CardRetryEvent;

import user.UserHelper;

import app.config.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.bb.education.R;
import tv.yixia.bb.education.activity.EducationFragmentActivity;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * 首页的顶部
 */
public class HomeHeaderView extends FrameLayout implements View.OnClickListener, CourseCalendarAdapter.OnCalendarClickListener{

    private TextView classInfoText;
    private TextView schoolInfoText;
    private LinearLayout classmateInfoLayout;
    private TextView classmateInfoLabel;
    private TextView classmateNoTip;
    private LowGridView classmateGrid;
    private LinearLayout courseCalendarInfoLayout;
    private LowGridView courseCalendarGrid;

    private ClassmateAdapter classmateAdapter;
    private CourseCalendarAdapter calendarAdapter;
    private ClassmateApi classmateApi;
    /**
     * The week's cells, refilled in place by rebuildCalendar and edited by markCourseDays before
     * being handed to calendarAdapter.
     */
    private List<CourseCalendar> calendars;
    /**
     * This is true only after setClassmates(null). Only then does tapping the tip retry the
     * load.
     */
    private boolean classmateLoadFailed = false; //同学信息加载失败

    public HomeHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any other method, since it creates both adapters and the calendars list.
     */
    public void initViews() {
        classInfoText = findViewById(R.id.class_info_tv);
        schoolInfoText = findViewById(R.id.school_info_tv);
        classmateInfoLayout = findViewById(R.id.classmate_info_ll);
        classmateInfoLabel = findViewById(R.id.classmate_info_label_tv);
        classmateNoTip = findViewById(R.id.classmate_no_tip);
        classmateGrid = findViewById(R.id.classmate_grid_view);
        courseCalendarInfoLayout = findViewById(R.id.course_calendar_info_ll);
        courseCalendarGrid = findViewById(R.id.course_calendar_grid_view);

        classmateInfoLayout.setOnClickListener(this);
        courseCalendarInfoLayout.setOnClickListener(this);
        classmateAdapter = new ClassmateAdapter(getContext());
        classmateGrid.setAdapter(classmateAdapter);

        calendarAdapter = new CourseCalendarAdapter(getContext(), this);
        courseCalendarGrid.setAdapter(calendarAdapter);
        findViewById(R.id.classmate_info_more_tv).setOnClickListener(this);
        // The classmate layout, calendar layout, more link and tip all route to onClick, which
        // dispatches on view id.
        classmateNoTip.setOnClickListener(this);

        calendars = new ArrayList<>();
    }

    /**
     * When logged out nothing is bound, and the week strip is never built.
     */
    public void bindStudentInfo(){
        if(UserHelper.getInstance().isLoggedIn()){
            final Student student = UserHelper.getInstance().getUserInfo().student;
            classInfoText.setText(student.getClasses());
            schoolInfoText.setText(student.getSchool());
            rebuildCalendar();
        }
    }

    /**
     * 课表标记
     */
    public void markCourseDays(CourseCalendarDate dateData) {
        // Null or empty data leaves the existing marks unchanged; otherwise each cell is marked
        // only if its date is in the list.
        if(dateData != null && dateData.getCourseCalendars() != null && !dateData.getCourseCalendars().isEmpty()) {
            List<String> courseCalendars = dateData.getCourseCalendars();
            Map<String,String> markMap = new HashMap<>();
            for(String item : courseCalendars) {
                markMap.put(item, item);
            }

            for (CourseCalendar item : calendars) {
                if(markMap.containsKey(item.getDayDate())) {
                    item.setHasCourse(true);
                }else {
                    item.setHasCourse(false);
                }
            }

            calendarAdapter.setCalendars(calendars);
        }
    }

    private void rebuildCalendar() {
        // The week's day cells are appended after the cells from getChineseWeekdayCalendars.
        List<WeekDay> days = DateUtils.getCurrentWeekDays();
        List<CourseCalendar> cells = DateUtils.getChineseWeekdayCalendars();
        String currentDay = DateUtils.getCurrentDay();

        for (WeekDay day : days) {
            CourseCalendar courseCalendar =new CourseCalendar();
            courseCalendar.setCanClick(StringUtils.isNumber(day.day));
            courseCalendar.setDayDate(day.dateTime);
            // Today is matched by the day label alone, not the full date; that cell shows "今" and
            // starts selected, and every other cell starts unselected.
            if(currentDay.equals(day.day)){
                courseCalendar.setDayNumber("今");
                courseCalendar.setSelected(true);
            }else{
                courseCalendar.setDayNumber(day.day);
                courseCalendar.setSelected(false);
            }

            cells.add(courseCalendar);
        }

        calendars.clear();
        calendars.addAll(cells);
        calendarAdapter.setCalendars(calendars);
    }

    /**
     * 设置辅导到的班级信息
     */
    public void setClassmates(ClassmateApi classmateApi){
        this.classmateApi = classmateApi;

        if(this.classmateApi !=null){
            // The count is passed as a string: 3 students gives "3", and a null list gives "0".
            classmateInfoLabel.setText(getContext().getString(R.string.home_classmate_number, this.classmateApi.getStudents() != null ? this.classmateApi.getStudents().size() + "" : 0 + ""));
            // The label shows the full count, while the grid may show fewer because
            // ClassmateAdapter caps its cells by screen width.
            if(this.classmateApi.getStudents() != null && this.classmateApi.getStudents().size() > 0){
                classmateGrid.setVisibility(View.VISIBLE);
                classmateNoTip.setVisibility(View.GONE);
                classmateAdapter.setStudents(this.classmateApi.getStudents());
            }else{
                // An empty class shows the empty tip, and the flag below is cleared so tapping it
                // does not retry.
                classmateNoTip.setVisibility(View.VISIBLE);
                classmateNoTip.setText(getContext().getString(R.string.home_classmate_empty));
                classmateGrid.setVisibility(View.GONE);
            }
            classmateLoadFailed = false;

        }else{
            // A null argument is treated as a failed load: the count shows "0" and the tip
            // switches to its retry text.
            classmateInfoLabel.setText(getContext().getString(R.string.home_classmate_number, "0"));
            classmateLoadFailed = true;
            classmateNoTip.setText(getContext().getString(R.string.tip_click_to_retry));
            classmateNoTip.setVisibility(View.VISIBLE);
            classmateGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDaySelected(CourseCalendar calendar) {
        // Any tapped day, with no check of its clickable flag, opens the date page for that cell's
        // date.
        openChangeDate(calendar.getDayDate());
    }

    private void openChangeDate(String dateStr) {
        // With no user info or student the tap does nothing.
        if(UserHelper.getInstance().getUserInfo() != null
                && UserHelper.getInstance().getUserInfo().student != null) {
            final Bundle args = new Bundle();
            args.putString("Params_ChangeDate", dateStr);
            EducationFragmentActivity.startFragment(getContext(), 6, args);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.classmate_info_more_tv){
            // Returns silently when the user, the student or the class id is missing.
            if(UserHelper.getInstance().getUserInfo() == null
                    || UserHelper.getInstance().getUserInfo().student == null
                    || UserHelper.getInstance().getUserInfo().student.getClassId() == null) {
                return;
            }
            //班级ID
            String classId = UserHelper.getInstance().getUserInfo().student.getClassId();
            final Bundle args = new Bundle();
            args.putString("Params_ClassId", classId);
            EducationFragmentActivity.startFragment(getContext(), 1, args);
        }else if(v.getId() == R.id.course_calendar_info_ll){
            // Tapping the calendar area passes an empty date string.
            openChangeDate("");
        }else if(v.getId() == R.id.classmate_no_tip){
            // When the tip shows the empty-class text, tapping it does nothing.
            if (classmateLoadFailed) {
                // The text stays on loading until the next setClassmates call replaces it.
                EventBus.getDefault().post(new CardRetryEvent(1, 1));
                classmateNoTip.setText(getContext().getString(R.string.loading));
            }
        }
    }
}
