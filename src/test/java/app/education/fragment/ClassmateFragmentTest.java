/*
 * Opens page 1 of EducationFragmentActivity with the arguments given, for the student set up by
 * the StandInStudent rule. With class id "101", the grid must show three classmates, each with a
 * name and its first character. Without a class id, the page must toast an error and finish.
 */
package app.education.fragment;

import static app.course.home.StandInStudent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.course.home.StandInStudent;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.activity.EducationFragmentActivity;

/** Page 1: every classmate of a class in a grid, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassmateFragmentTest {
    @Rule
    public final StandInStudent.Rule standIn = new StandInStudent.Rule();

    /**
     * startFragment only starts an activity; its recorded intent is built into the activity here.
     */
    private EducationFragmentActivity openPage(Bundle args) {
        EducationFragmentActivity.startFragment(RuntimeEnvironment.getApplication(), 1, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EducationFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheClassInAGrid() throws Exception {
        Bundle args = new Bundle();
        args.putString("Params_ClassId", "101");
        EducationFragmentActivity activity = openPage(args);
        RecyclerView grid = activity.findViewById(R.id.id_recycler_view);
        // Waits for both the data and the laid-out children; the item count alone does not mean
        // the views exist.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        // The second classmate: the full name, and its first character on its own.
        TextView name = grid.getChildAt(1).findViewById(R.id.item_text);
        TextView initial = grid.getChildAt(1).findViewById(R.id.item_first_name_tx);
        assertEquals("张小红", name.getText().toString());
        assertEquals("张", initial.getText().toString());
    }

    @Test
    public void aMissingClassIdClosesThePage() {
        // No "Params_ClassId"; the toast and finish are checked at once, with no wait.
        EducationFragmentActivity activity = openPage(new Bundle());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
