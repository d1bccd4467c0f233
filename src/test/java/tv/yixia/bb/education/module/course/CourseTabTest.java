/*
 * Drives the main screen's course and homework tabs under Robolectric and reads each list by
 * binding every adapter position into a fresh view holder. firstPage taps a tab, waits for that
 * tab's fragment and its pager, and returns pager page 0 once it shows cards and four subject
 * chips. pagesAMonthAndFiltersBySubject then moves the month two back, loads the next page and
 * taps the maths chip, checking the title's count after each step. Both tests share these helpers,
 * so the two tabs are held to the same paging and filtering rules and differ only in card ids,
 * title label and unit.
 */
package tv.yixia.bb.education.module.course;

import static app.course.home.StandInStudent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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

import com.commonview.view.Tips;

import app.adapter.CourseFragmentAdapter;
import app.course.home.StandInStudent;
import app.education.fragment.AbsListFragment;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.activity.EducationFragmentActivity;
import tv.yixia.bb.education.navigation.MainActivity;
import tv.yixia.bb.education.widget.DateSelectorView;

/** The course and homework tabs: the lists still to do, filtered by month and by subject, page by page. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    /**
     * JUnit applies this rule around each test; the waitFor polling used throughout is imported
     * from the same StandInStudent class.
     */
    @Rule
    public final StandInStudent.Rule standIn = new StandInStudent.Rule();

    /** subject and title of each card the list shows, read from the card views with these ids */
    private static List<String> rows(CourseBaseFragment page, int subjectId, int nameId) {
        // getView() is null until the fragment's view exists, so firstPage checks it before the
        // first call here.
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position reads every item the adapter holds, whether or not
            // the RecyclerView has laid it out.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(nameId);
            // Items whose view lacks the name id are skipped, so the list holds cards only. A card
            // that has the name view is expected to have the subject view too.
            if (name != null) {
                // Each row reads "subject:title", and the maths check relies on that with
                // startsWith("数学:").
                rows.add(((TextView) holder.itemView.findViewById(subjectId)).getText() + ":" + name.getText());
            }
        }
        return rows;
    }

    /** A tap on the tab, and the first page of its pager once it shows this month's list and the subject chips. */
    private static CourseBaseFragment firstPage(MainActivity main, int tab, String tag, int subjectId, int nameId) throws Exception {
        main.findViewById(tab).performClick();
        // The tag names the tab's fragment: "main_tab_1" for courses and "main_tab_2" for homework
        // in these tests.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.course_pager);
        // The page comes from the pager's adapter rather than from the fragment manager.
        CourseBaseFragment page = (CourseBaseFragment) ((CourseFragmentAdapter) pager.getAdapter()).getItem(0);
        // Four chips is the subject count the data yields. Waiting for it as well means the chip
        // row is ready before the maths chip is searched for.
        waitFor(() -> page.getView() != null && !rows(page, subjectId, nameId).isEmpty()
                && ((ViewGroup) page.getView().findViewById(R.id.grid_view)).getChildCount() == 4);
        return page;
    }

    /**
     * Two months back, a month with more than a page in the stand-in's data: the first page, the next one, then
     * maths alone, each counted in the title.
     */
    private static void pagesAMonthAndFiltersBySubject(CourseBaseFragment page, int subjectId, int nameId, String label,
            String unit) throws Exception {
        Calendar month = Calendar.getInstance();
        // Calendar.add rolls across years, so in February this lands on December of the year
        // before.
        month.add(Calendar.MONTH, -2);
        SubjectSelectorView selector = page.getView().findViewById(R.id.subject_selector);
        // Choosing a DateInfo for that month makes the selector reload the list for it.
        selector.onDateClick(new DateSelectorView.DateInfo(month.getTime()));
        TextView title = selector.findViewById(R.id.tv_title);
        // Calendar months start at 0, hence the +1. For example, index 11 gives the prefix
        // "12月待完成课程".
        String prefix = (month.get(Calendar.MONTH) + 1) + "月" + label;
        // The title is prefix + count + unit, and the first page of this month holds 6 cards, e.g.
        // "12月待完成课程6次".
        waitFor(() -> title.getText().toString().equals(prefix + 6 + unit));
        assertEquals(6, rows(page, subjectId, nameId).size());

        // This triggers the next-page load directly instead of scrolling to the list's end.
        page.onLoadMoreTrigger();
        waitFor(() -> rows(page, subjectId, nameId).size() > 6);
        List<String> all = rows(page, subjectId, nameId);
        // A set the same size as the list means the second page added no card already shown.
        assertEquals(all.size(), new HashSet<>(all).size());
        // After the load, the title counts every card loaded, not just the first page.
        assertEquals(prefix + all.size() + unit, title.getText().toString());

        ViewGroup chips = page.getView().findViewById(R.id.grid_view);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares against getText()'s CharSequence without converting it to a
            // String.
            if ("数学".contentEquals(chip.getText())) {
                chip.performClick();
            }
        }
        // A shorter list is the sign that the subject filter has taken effect.
        waitFor(() -> rows(page, subjectId, nameId).size() < all.size());
        List<String> maths = rows(page, subjectId, nameId);
        // The filtered list must be non-empty and hold maths cards only.
        assertTrue(!maths.isEmpty() && maths.stream().allMatch(r -> r.startsWith("数学:")));
        assertEquals(prefix + maths.size() + unit, title.getText().toString());
    }

    @Test
    public void filtersBySubjectAndMonthAndLoadsTheNextPage() throws Exception {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CourseBaseFragment unfinished = firstPage(main, R.id.main_tab_course, "main_tab_1", R.id.course_subject_tv, R.id.course_name_tv);
        // The course tab's first pager page is the unfinished-course list.
        assertTrue(unfinished instanceof UnfinishedCourseFragment);
        pagesAMonthAndFiltersBySubject(unfinished, R.id.course_subject_tv, R.id.course_name_tv, "待完成课程", "次");

        // a next page that comes back empty leaves the cards shown
        int shown = rows(unfinished, R.id.course_subject_tv, R.id.course_name_tv).size();
        // An empty page is fed straight to showResult to cover a next page that returns nothing.
        AbsListFragment.PageData empty = new AbsListFragment.PageData();
        empty.setItems(new ArrayList<>());
        unfinished.showResult(false, empty);
        // The tip stays hidden, so no empty-state tip covers the cards already shown.
        assertEquals(Tips.TipType.HideTip, ((Tips) unfinished.getView().findViewById(R.id.tips_layout)).getCurrentTipType());
        assertEquals(shown, rows(unfinished, R.id.course_subject_tv, R.id.course_name_tv).size());
    }

    @Test
    public void homeworkTabListsTheHomeworkToDoOpensOneAndFiltersIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The homework tab goes through the same first-page wait, using its own card ids.
        CourseBaseFragment todo = firstPage(main, R.id.main_tab_homework, "main_tab_2", R.id.homework_subject_tv, R.id.homework_name_tv);

        // today's homework to do opens on the homework page
        RecyclerView list = todo.getView().findViewById(R.id.recycler_view);
        // The position found among the rows is reused as the adapter position to bind that card
        // again.
        int index = rows(todo, R.id.homework_subject_tv, R.id.homework_name_tv).indexOf("语文:背诵古诗两首");
        RecyclerView.ViewHolder card = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(index));
        list.getAdapter().onBindViewHolder(card, index);
        // Tapping the card's status view is what starts the homework page.
        card.itemView.findViewById(R.id.homework_study_status_tv).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EducationFragmentActivity.class.getName(), opened.getComponent().getClassName());
        // Page 3 and homework id "201" are the extras the opened activity receives for this card.
        assertEquals(3, opened.getIntExtra("page", 0));
        assertEquals("201", opened.getBundleExtra("args").getString("Params_homeworkId"));

        // The homework tab gets the same month, paging and subject checks, with its own label and
        // unit.
        pagesAMonthAndFiltersBySubject(todo, R.id.homework_subject_tv, R.id.homework_name_tv, "待完成作业", "份");
    }
}
