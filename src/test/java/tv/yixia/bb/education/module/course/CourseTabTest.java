package tv.yixia.bb.education.module.course;

import static app.course.home.StandInStudent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.course.home.StandInStudent;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.navigation.MainActivity;
import tv.yixia.bb.education.widget.DateSelectorView;

/** The course tab: this month's unfinished courses, filtered by subject and by month, page by page. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    @Rule
    public final StandInStudent.Rule standIn = new StandInStudent.Rule();

    /** subject and title of each course card the list shows */
    private static List<String> rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.course_name_tv);
            if (name != null) {
                rows.add(((TextView) holder.itemView.findViewById(R.id.course_subject_tv)).getText() + ":" + name.getText());
            }
        }
        return rows;
    }

    @Test
    public void filtersBySubjectAndMonthAndLoadsTheNextPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_course).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getChildFragmentManager()
                .getFragments().size() == 2);
        UnfinishedCourseFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getChildFragmentManager().getFragments()) {
            if (f instanceof UnfinishedCourseFragment) {
                page = (UnfinishedCourseFragment) f;
            }
        }
        UnfinishedCourseFragment unfinished = page;
        ViewGroup chips = unfinished.getView().findViewById(R.id.grid_view);
        waitFor(() -> !rows(unfinished).isEmpty() && chips.getChildCount() == 4);

        // the next page, when this month has more than one
        List<String> first = rows(unfinished);
        if (first.size() == 6) {
            unfinished.onLoadMoreTrigger();
            waitFor(() -> rows(unfinished).size() > 6);
            assertEquals(rows(unfinished).size(), new HashSet<>(rows(unfinished)).size());
        }

        // a subject
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.tv_name);
            if ("数学".contentEquals(chip.getText())) {
                chip.performClick();
            }
        }
        waitFor(() -> !rows(unfinished).isEmpty() && rows(unfinished).stream().allMatch(r -> r.startsWith("数学:")));

        // a month: last month's unfinished maths courses, counted in the title
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        SubjectSelectorView selector = unfinished.getView().findViewById(R.id.subject_selector);
        selector.onDateClick(new DateSelectorView.DateInfo(lastMonth.getTime()));
        TextView title = selector.findViewById(R.id.tv_title);
        String month = (lastMonth.get(Calendar.MONTH) + 1) + "月待完成课程";
        waitFor(() -> title.getText().toString().startsWith(month));
        assertEquals(month + rows(unfinished).size() + "次", title.getText().toString());
        assertTrue(rows(unfinished).stream().allMatch(r -> r.startsWith("数学:")));
    }
}
