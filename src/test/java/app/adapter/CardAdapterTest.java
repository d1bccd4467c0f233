/*
 * Robolectric tests of CardAdapter. The first test binds one item of each of five card types
 * through a HeaderViewAdapter in a measured RecyclerView and checks each view class and its text.
 * It also checks that a tap on a finished course's status reaches the click handler with that
 * item. The second test drives edit mode, selection and deletion on the adapter alone, with no
 * views.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.commonview.recyclerview.HeaderViewAdapter;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardType;
import com.yixia.bb.education.business.model.CourseCalendar;
import com.yixia.bb.education.business.model.EducationDateLabel;
import com.yixia.bb.education.business.model.tools.CardDataParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import edu.solnodex.click.CardClickHandler;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.card.view.CourseCardViewImpl;
import tv.yixia.bb.education.card.view.EduTipCardViewImpl;
import tv.yixia.bb.education.card.view.HomeworkCardViewImpl;
import tv.yixia.bb.education.card.view.LabelCardViewImpl;
import tv.yixia.bb.education.card.view.StudentCardViewImpl;

@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    /**
     * Epoch seconds now plus an offset, as a decimal string, the form the parsed items carry their
     * times in; for example, -7200 gives two hours ago.
     */
    private static String seconds(long fromNow) {
        return String.valueOf(System.currentTimeMillis() / 1000 + fromNow);
    }

    private static CardDataItemForEducation item(ECardType type) {
        return new CardDataItemForEducation(type);
    }

    @Test
    public void bindsEveryCardTypeAndAFinishedLiveCourseAsksItsProviderForTheLiveInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CardDataItemForEducation> asked = new ArrayList<>();
        CardAdapter adapter = new CardAdapter(activity, new CardClickHandler(activity) {
            @Override
            public void onLiveInfoRequested(CardDataItemForEducation item) {
                asked.add(item);
            }
        });
        // The course ran from two hours ago to one hour ago, so it has ended; the replay status
        // text and the tap asserted below depend on that.
        List<CardDataItemForEducation> items = new ArrayList<>(CardDataParseUtils.parseCourseData(
                "{\"code\":\"0\",\"data\":{\"list\":[{\"courseId\":\"7\",\"courseType\":1,\"courseTitle\":\"Fractions\","
                        + "\"startTime\":\"" + seconds(-7200) + "\",\"endTime\":\"" + seconds(-3600) + "\"}]}}"));
        // Homework due one day from now.
        items.addAll(CardDataParseUtils.parseHomeworkData("{\"code\":\"0\",\"data\":{\"list\":[{\"homeworkId\":\"9\","
                + "\"homeworkTitle\":\"Exercise 3\",\"status\":1,\"endTime\":\"" + seconds(86400) + "\"}]}}"));
        items.add(item(ECardType.StudentCardType));
        // Label of type 1, number 2, dated now; the expected text below is the today string, a
        // space, then the number string formatted with "2".
        CardDataItemForEducation label = item(ECardType.EduLabelCardType);
        EducationDateLabel dateLabel = new EducationDateLabel();
        dateLabel.setType(1);
        dateLabel.setNumber(2);
        dateLabel.setDateTime(seconds(0));
        label.setDateLabel(dateLabel);
        label.setSortOrder(1);
        items.add(label);
        CardDataItemForEducation tip = item(ECardType.EduDataTipCardType);
        CourseCalendar tipText = new CourseCalendar();
        tipText.setTipMsg("No homework today");
        tip.setCalendar(tipText);
        items.add(tip);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Positions and view types reach CardAdapter through the HeaderViewAdapter wrapper.
        list.setAdapter(new HeaderViewAdapter(adapter));
        activity.setContentView(list);
        adapter.setData(items);
        // A RecyclerView creates children only on layout; 480 by 4000 exactly is tall enough for
        // all five cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // One child per item, in item order.
        assertEquals(5, list.getChildCount());
        View course = list.getChildAt(0);
        assertTrue(course instanceof CourseCardViewImpl);
        assertEquals("Fractions", text(course, R.id.course_name_tv));
        assertEquals("回放", text(course, R.id.course_study_status_tv));
        assertTrue(list.getChildAt(1) instanceof HomeworkCardViewImpl);
        assertEquals("Exercise 3", text(list.getChildAt(1), R.id.homework_name_tv));
        assertTrue(list.getChildAt(2) instanceof StudentCardViewImpl);
        assertTrue(list.getChildAt(3) instanceof LabelCardViewImpl);
        assertEquals(activity.getString(R.string.edu_course_today) + " " + activity.getString(R.string.edu_course_number, "2"),
                text(list.getChildAt(3), R.id.education_date_label_tv));
        assertTrue(list.getChildAt(4) instanceof EduTipCardViewImpl);
        assertEquals("No homework today", text(list.getChildAt(4), R.id.education_no_data_tip));

        // Tapping the status of the ended course must call onLiveInfoRequested with the very item
        // from the list.
        course.findViewById(R.id.course_study_status_tv).performClick();
        assertEquals(1, asked.size());
        assertSame(items.get(0), asked.get(0));

        // the same cards bound to items without their course or homework ignore a tap
        ((CourseCardViewImpl) course).bindCardData(item(ECardType.CourseCardType));
        course.findViewById(R.id.course_study_status_tv).performClick();
        ((HomeworkCardViewImpl) list.getChildAt(1)).bindCardData(item(ECardType.HomeWorkCardType));
        list.getChildAt(1).findViewById(R.id.homework_study_status_tv).performClick();
        // Still one, so neither tap on the emptied cards reached the handler.
        assertEquals(1, asked.size());
    }

    /**
     * Edit mode flags, select all and none, and deletion of marked items, with no view created.
     */
    @Test
    public void editModeMarksTheItemsAndSelectionPicksAndDeletesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardAdapter adapter = new CardAdapter(activity, new CardClickHandler(activity));
        // Before any data, getSelectedItems is null rather than an empty list.
        assertNull(adapter.getSelectedItems());
        adapter.enterEditMode();
        assertTrue(adapter.isEditMode());

        List<CardDataItemForEducation> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(item(ECardType.StudentCardType));
        }
        adapter.setData(items);
        adapter.selectAll();
        assertEquals(3, adapter.getSelectedItems().size());
        adapter.deselectAll();
        assertTrue(adapter.getSelectedItems().isEmpty());

        // deleteSelected acts on the items' own selected flag; removing the middle one of three
        // leaves the other two in their order.
        items.get(1).setSelected(true);
        adapter.deleteSelected();
        assertEquals(List.of(items.get(0), items.get(2)), adapter.getCardItems());
        adapter.exitEditMode();
        assertFalse(adapter.isEditMode());
        // clearAll leaves the adapter empty.
        adapter.clearAll();
        assertTrue(adapter.isEmpty());
    }

    /**
     * The view under the id must be a TextView, or the cast throws.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
