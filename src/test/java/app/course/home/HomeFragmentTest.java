/*
 * Opens MainActivity with the StandInStudent rule's student and takes the home tab by its fragment
 * tag. The tests read the header views and the card adapter's items directly. They cover the
 * header text and card order, a failed section's tip card retrying once the base URL works again,
 * and which player activity each kind of course card starts.
 */
package app.course.home;

import static app.course.home.StandInStudent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiUrls;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.navigation.MainActivity;
import tv.yixia.bb.player.LivePlayerActivity;
import tv.yixia.bb.player.VideoPlayerActivity;

/** The home tab: the student's class, classmates and week above today's course and homework cards. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final StandInStudent.Rule standIn = new StandInStudent.Rule();

    private HomeFragment openHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_0");
    }

    private static List<CardDataItemForEducation> cards(HomeFragment home) {
        return new ArrayList<CardDataItemForEducation>(home.cardAdapter.getCardItems());
    }

    /**
     * Creates and binds a holder for one position without any layout, so cards can be tapped
     * whether or not they would be on screen.
     */
    private static View bind(HomeFragment home, int position) {
        RecyclerView.ViewHolder holder = home.cardAdapter.onCreateViewHolder(home.recyclerView, home.cardAdapter.getItemViewType(position));
        home.cardAdapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Index of the first card whose course id matches; if there is none, the AssertionError names
     * the id.
     */
    private static int find(HomeFragment home, String courseId) {
        List<CardDataItemForEducation> cards = cards(home);
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getCourse() != null && courseId.equals(cards.get(i).getCourse().getCourseId())) {
                return i;
            }
        }
        throw new AssertionError("no card for course " + courseId);
    }

    @Test
    public void showsClassClassmatesWeekAndTodaysCards() throws Exception {
        HomeFragment home = openHome();
        View header = home.getView();
        GridView classmates = header.findViewById(R.id.classmate_grid_view);
        GridView week = header.findViewById(R.id.course_calendar_grid_view);
        // All three loads are asynchronous: the cards, exactly three classmates, and a week with
        // at least one marked day.
        waitFor(() -> !home.cardAdapter.isEmpty() && classmates.getAdapter().getCount() == 3 && marked(week) > 0);
        assertEquals("三年级二班", ((TextView) header.findViewById(R.id.class_info_tv)).getText().toString());
        assertEquals("实验小学", ((TextView) header.findViewById(R.id.school_info_tv)).getText().toString());
        assertEquals("同班同学（3）", ((TextView) header.findViewById(R.id.classmate_info_label_tv)).getText().toString());
        // today's courses under their label first, then today's homework under its own
        List<CardDataItemForEducation> cards = cards(home);
        // The list opens with a label of type 1 followed by a course; scanning back from the end
        // finds the last label, which must be of type 2.
        assertEquals(ECardType.EduLabelCardType.ordinal(), cards.get(0).getItemType());
        assertEquals(1, cards.get(0).getDateLabel().getType());
        assertEquals(ECardType.CourseCardType.ordinal(), cards.get(1).getItemType());
        int homeworkLabel = cards.size() - 1;
        while (cards.get(homeworkLabel).getItemType() != ECardType.EduLabelCardType.ordinal()) {
            homeworkLabel--;
        }
        assertEquals(2, cards.get(homeworkLabel).getDateLabel().getType());
        // The bound first label starts with the text for today's courses.
        assertTrue(((TextView) bind(home, 0).findViewById(R.id.education_date_label_tv)).getText().toString().startsWith("今日课程"));
    }

    private static int marked(GridView week) {
        int count = 0;
        for (int i = 0; i < week.getAdapter().getCount(); i++) {
            if (((com.yixia.bb.education.business.model.CourseCalendar) week.getAdapter().getItem(i)).isHasCourse()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aFailedSectionsTipCardRetries() throws Exception {
        // Pointed at port 1 before the page opens, so its requests fail and the course section
        // shows a tip card at position 1, after its label.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        HomeFragment home = openHome();
        waitFor(() -> !home.cardAdapter.isEmpty());
        assertEquals(ECardType.EduDataTipCardType.ordinal(), cards(home).get(1).getItemType());
        // Back on the rule's server, tapping the tip reloads the section until a course card
        // replaces the tip.
        ApiUrls.setBaseUrl(standIn.url());
        bind(home, 1).findViewById(R.id.education_no_data_tip).performClick();
        waitFor(() -> cards(home).get(1).getItemType() == ECardType.CourseCardType.ordinal());
    }

    @Test
    public void courseCardsOpenTheirPlayers() throws Exception {
        HomeFragment home = openHome();
        waitFor(() -> !home.cardAdapter.isEmpty());
        // on air: the live player
        bind(home, find(home, "302")).findViewById(R.id.course_study_status_tv).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check sees only the
        // intent from its own tap.
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        // recorded: the video player with the course's video
        bind(home, find(home, "305")).findViewById(R.id.course_study_status_tv).performClick();
        Intent recorded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), recorded.getComponent().getClassName());
        assertTrue(recorded.getStringExtra("url").endsWith("recorded-305.mp4"));
        // a finished live: its replay, after the live info comes back
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        bind(home, find(home, "303")).findViewById(R.id.course_study_status_tv).performClick();
        Intent[] replay = new Intent[1];
        // The replay starts only after the live info answer arrives, so this polls the started
        // activities; the array carries the intent out of the lambda.
        waitFor(() -> (replay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(VideoPlayerActivity.class.getName(), replay[0].getComponent().getClassName());
        assertTrue(replay[0].getStringExtra("url").endsWith("replay-303.mp4"));
    }
}
