/*
 * Shows one month of course days, offset from the current month by monthOffset. The user can go
 * back any number of months and forward only as far as the current month. Course days are marked
 * from server data, and day or month changes are posted as CalendarDateEvent on the default
 * EventBus. init must run after the child views are inflated and before any other method. Every
 * change edits the shared calendars list and then hands it to the adapter again.
 */
package tv.yixia.bb.education.module.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonview.view.LowGridView;
import com.yixia.bb.education.business.model.CourseCalendar;
import com.yixia.bb.education.business.model.CourseCalendarDate;
import com.yixia.bb.education.business.model.WeekDay;

import events.CalendarDateEvent;

import app.config.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.bb.education.R;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 课表
 *
 */

public class CourseCalendarHeaderView extends FrameLayout implements View.OnClickListener,CourseCalendarAdapter.OnCalendarClickListener{

    private TextView monthLabel;
    private LowGridView calendarGrid;
    private ImageView previousMonthButton;
    private ImageView nextMonthButton;

    private CourseCalendarAdapter adapter;
    private List<CourseCalendar> calendars;
    /**
     * 0 is the current month and negative values are months back; it never goes above 0 because
     * the next button only increments while it is negative.
     */
    private int monthOffset = 0;
    /**
     * Time of the last accepted month-button click, used by the 200 ms guard in onClick.
     */
    private long lastClickTime;

    public CourseCalendarHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public CourseCalendarHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCalendarHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up child views, so it fails if called before the layout's children exist; every other
     * method depends on the fields set here.
     */
    public void init() {
        calendars = new ArrayList<>();
        monthLabel = findViewById(R.id.course_calendar_label_tv);
        previousMonthButton = findViewById(R.id.course_calendar_previous_month);
        nextMonthButton = findViewById(R.id.course_calendar_next_month);
        calendarGrid = findViewById(R.id.course_calendar_grid_view);
        previousMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        adapter = new CourseCalendarAdapter(getContext(), this);
        calendarGrid.setAdapter(adapter);
    }

    /**
     * dateStr must not be null; the cell whose dateTime equals it is shown as selected.
     */
    public void showDate(String dateStr) {
        monthLabel.setText(DateUtils.getMonthDayInfo(monthOffset).yearAndMonth);
        rebuildDays(dateStr);
    }

    /**
     * 课表标记
     */
    public void markCourseDays(CourseCalendarDate dateData) {
        // Null or empty data leaves the existing marks as they are instead of clearing them.
        if(dateData != null && dateData.getCourseCalendars() != null && !dateData.getCourseCalendars().isEmpty()) {
            List<String> courseCalendars = dateData.getCourseCalendars();
            // Used only as a set for fast lookup; a cell is marked when its date appears in the
            // list, and every other cell, including leading cells, is unmarked.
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

            adapter.setCalendars(calendars);
        }
    }


    private void rebuildDays(String selectDate) {
        List<WeekDay> days = DateUtils.getMonthCalendarDays(monthOffset);
        // Day cells are appended after whatever cells this returns, so those cells always come
        // first in the grid.
        List<CourseCalendar> cells = DateUtils.getChineseWeekdayCalendars();
        String currentDate = DateUtils.getCurrentDate();

        for (WeekDay day : days) {
            CourseCalendar courseCalendar =new CourseCalendar();
            // Only cells with a numeric day label are flagged clickable.
            courseCalendar.setCanClick(StringUtils.isNumber(day.day));
            courseCalendar.setDayDate(day.dateTime);
            courseCalendar.setSelected(selectDate.equals(day.dateTime));
            // Today's cell shows "今" instead of its number; hasCourse is reset only on the other
            // cells.
            if(currentDate.equals(day.dateTime)){
                courseCalendar.setDayNumber("今");
            }else{
                courseCalendar.setDayNumber(day.day);
                courseCalendar.setHasCourse(false);
            }
            cells.add(courseCalendar);
        }
        // The same list object is refilled, so markCourseDays and selectDay keep working on the
        // cells just built.
        calendars.clear();
        calendars.addAll(cells);
        adapter.setCalendars(calendars);
    }

    @Override
    public void onDaySelected(CourseCalendar calendar) {
        // Cells with an empty date post nothing and change no selection.
        if(!TextUtils.isEmpty(calendar.getDayDate())) {
            EventBus.getDefault().post(new CalendarDateEvent(calendar.getDayDate(), monthOffset));

            selectDay(calendar.getDayDate()); //选定日期
        }
    }

    /**
     * Selection is exclusive: only cells whose date equals dateTime end up selected.
     */
    private void selectDay(String dateTime) {
        for (CourseCalendar item : calendars) {
            item.setSelected(dateTime.equals(item.getDayDate()));
        }
        adapter.setCalendars(calendars);

    }

    @Override
    public void onClick(View v) {
        // A click within 200 ms of the last accepted one is dropped: with lastClickTime at 1000, a
        // click at 1150 is ignored and one at 1200 is accepted. The >= check keeps a clock that
        // moved backwards from blocking clicks.
        if (System.currentTimeMillis() >= lastClickTime && System.currentTimeMillis() - lastClickTime < 200) {
            if (DebugLog.isDebug()) {
                DebugLog.w("cardEvent","ignore, because click too fast");
            }
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if(v.getId()== R.id.course_calendar_previous_month) {
            monthOffset--;
            refreshMonth();
        } else if(v.getId() == R.id.course_calendar_next_month) {
            // Forward navigation stops at the current month.
            if(monthOffset < 0) {
                monthOffset++;
                refreshMonth();
            }
        }
    }

    /**
     * Relabels the month, rebuilds the cells with the month's default date selected, then tells
     * listeners about that date and the new offset.
     */
    private void refreshMonth() {
        WeekDay monthInfo = DateUtils.getMonthDayInfo(monthOffset);
        monthLabel.setText(monthInfo.yearAndMonth);
        rebuildDays(monthInfo.dateTime);
        EventBus.getDefault().post(new CalendarDateEvent(monthInfo.dateTime,monthOffset));

        selectDay(monthInfo.dateTime);
    }
}
