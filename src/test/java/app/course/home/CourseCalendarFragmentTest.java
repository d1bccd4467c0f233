/*
 * Opens page 6 of EducationFragmentActivity for the student set up by the StandInStudent rule and
 * waits for its first cards. It then moves the calendar back one month and waits for the grid to
 * mark a course day. Finally it taps that day and waits until every course card starts on that
 * date.
 */
package app.course.home;

import static app.course.home.StandInStudent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardType;
import com.yixia.bb.education.business.model.CourseCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneId;

import app.config.DateUtils;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.activity.EducationFragmentActivity;

/** Page 6: the month calendar with its course days, and the courses of a tapped day. */
@RunWith(RobolectricTestRunner.class)
public class CourseCalendarFragmentTest {
    @Rule
    public final StandInStudent.Rule standIn = new StandInStudent.Rule();

    @Test
    public void movesAMonthBackAndListsATappedDay() throws Exception {
        // startFragment only starts an activity; its intent is taken from the application shadow
        // and built here.
        EducationFragmentActivity.startFragment(RuntimeEnvironment.getApplication(), 6, new Bundle());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EducationFragmentActivity activity = Robolectric.buildActivity(EducationFragmentActivity.class, intent).setup().get();
        CourseCalendarFragment page = (CourseCalendarFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Answers arrive on other threads; waitFor keeps running the main looper until the cards
        // are in.
        waitFor(() -> !page.cardAdapter.isEmpty());

        page.getView().findViewById(R.id.course_calendar_previous_month).performClick();
        GridView grid = page.getView().findViewById(R.id.course_calendar_grid_view);
        // The label must show the year and month that DateUtils gives for an offset of -1.
        assertEquals(DateUtils.getMonthDayInfo(-1).yearAndMonth,
                ((TextView) page.getView().findViewById(R.id.course_calendar_label_tv)).getText().toString());
        // One-slot array, so the lambda can hand back the index it found.
        int[] marked = {-1};
        waitFor(() -> (marked[0] = firstMarked(grid)) >= 0);

        // The tapped day must fall in the previous month: its start has to equal the first seven
        // characters of that month's dateTime, which assumes both use the same date form.
        String day = ((CourseCalendar) grid.getAdapter().getItem(marked[0])).getDayDate();
        assertTrue(day.startsWith(DateUtils.getMonthDayInfo(-1).dateTime.substring(0, 7)));
        // getView builds a fresh, unattached item view; its click still reaches the adapter's
        // listener.
        grid.getAdapter().getView(marked[0], null, grid).findViewById(R.id.course_calendar_item_ll).performClick();
        waitFor(() -> hasCourseOn(page, day));
    }

    private static int firstMarked(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((CourseCalendar) grid.getAdapter().getItem(i)).isHasCourse()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only if there is at least one course card and each one starts on the given day; start
     * times are epoch seconds turned into an ISO local date in the system zone.
     */
    private static boolean hasCourseOn(CourseCalendarFragment page, String day) {
        boolean found = false;
        for (Object item : page.cardAdapter.getCardItems()) {
            CardDataItemForEducation card = (CardDataItemForEducation) item;
            if (card.getItemType() == ECardType.CourseCardType.ordinal()) {
                String date = Instant.ofEpochSecond(Long.parseLong(card.getCourse().getStartTime()))
                        .atZone(ZoneId.systemDefault()).toLocalDate().toString();
                if (!date.equals(day)) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }
}
